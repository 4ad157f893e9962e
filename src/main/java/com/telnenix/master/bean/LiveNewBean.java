/*
 * Holds a course-style payload as a tree of Serializable value objects. The outer bean wraps one
 * DataBeanX, which carries comment and description text plus lists of ChapterBean and
 * TeachersBean, and each ChapterBean holds its own list of VideoBean. Readers walk the tree
 * top-down through the getters, and each getter returns the stored reference itself, so a list
 * taken from a getter is the bean's own list. Only ChapterBean.itemClick can be changed through
 * this API; every other value keeps what was placed in it when the tree was filled.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class LiveNewBean implements Serializable {

    /**
     * Stays null until filled from outside, so callers must check getData() before walking down
     * the tree.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Carries chapter as a single String, whereas DataBeanX holds chapter as a list of
     * ChapterBean.
     */
    public static class DataBean implements Serializable {

        private String chapter;

        public String getChapter() {
            return chapter;
        }
    }

    /**
     * Every nested type also implements Serializable, because Java serialization needs every
     * object reachable from a serialized LiveNewBean to be serializable.
     */
    public static class DataBeanX implements Serializable {

        private List<DataBeanX.ChapterBean> chapter;
        private String comment;
        private String description;
        private List<DataBeanX.TeachersBean> teachers;

        public List<DataBeanX.ChapterBean> getChapter() {
            return chapter;
        }

        public String getComment() {
            return comment;
        }

        public String getDescription() {
            return description;
        }

        public List<DataBeanX.TeachersBean> getTeachers() {
            return teachers;
        }

        public static class ChapterBean implements Serializable {

            /**
             * An int, so a chapter that was never set reads 0; setItemClick is the only setter in
             * this file.
             */
            private int itemClick;
            /**
             * see_count and video_count are Strings while VideoBean.see is an int, so any total
             * that mixes them needs parsing first.
             */
            private String see_count;
            private String title;
            private List<DataBeanX.ChapterBean.VideoBean> video;
            private String video_count;

            public int getItemClick() {
                return itemClick;
            }

            public void setItemClick(int itemClick) {
                this.itemClick = itemClick;
            }

            public String getSee_count() {
                return see_count;
            }

            public String getTitle() {
                return title;
            }

            public List<DataBeanX.ChapterBean.VideoBean> getVideo() {
                return video;
            }

            public String getVideo_count() {
                return video_count;
            }

            public static class VideoBean implements Serializable {

                private String duration;
                private String num;
                private int see;
                private String title;
                private String id;

                public String getDuration() {
                    return duration;
                }

                public String getNum() {
                    return num;
                }

                public int getSee() {
                    return see;
                }

                public String getTitle() {
                    return title;
                }

                public String getId() {
                    return id;
                }
            }
        }

        public static class TeachersBean implements Serializable {

            private String description;
            private String identity;
            private String img;
            private String name;

            public String getDescription() {
                return description;
            }

            public String getIdentity() {
                return identity;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }
        }
    }
}
