package com.telnenix.master.bean;

import java.util.List;

public class LiveNewBean {

    private String data;

    public String getData() {
        return data;
    }

    public static class DataBeanX {

        public static class ChapterBean {

            private int itemClick;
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

            public static class VideoBean {

                private String duration;
                private String num;
                private int see;
                private String title;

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
            }
        }

        public static class TeachersBean {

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
