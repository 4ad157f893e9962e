/*
 * Holds one DataBean with a list of chapters, comment and description text, and a teachers list
 * typed by LiveNewBean's nested TeachersBean. With getters only, fields stay null or 0 unless
 * filled from outside.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class LiveBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<DataBean.ChapterBean> chapter;
        private String comment;
        private String description;
        /**
         * Reuses LiveNewBean.DataBeanX.TeachersBean, so a change to that class changes this list's
         * element type too; writing this object by Java serialization needs that type to be
         * Serializable as well.
         */
        private List<LiveNewBean.DataBeanX.TeachersBean> teachers;

        public List<DataBean.ChapterBean> getChapter() {
            return chapter;
        }

        public String getComment() {
            return comment;
        }

        public String getDescription() {
            return description;
        }

        public List<LiveNewBean.DataBeanX.TeachersBean> getTeachers() {
            return teachers;
        }

        /**
         * Mirrors the live fields of CourseChapterBean (ids, status, start time and its text form)
         * without its click state, sort, counts or video list.
         */
        public static class ChapterBean implements Serializable {

            private String app_id;
            private String app_secret;
            /**
             * live_status and start_live_time are ints that read 0 when absent.
             */
            private int live_status;
            private String live_time_str;
            private String room_id;
            private int start_live_time;
            private String title;
            private String user_id;
            private String video_id;

            public String getApp_id() {
                return app_id;
            }

            public String getApp_secret() {
                return app_secret;
            }

            public int getLive_status() {
                return live_status;
            }

            public String getLive_time_str() {
                return live_time_str;
            }

            public String getRoom_id() {
                return room_id;
            }

            public int getStart_live_time() {
                return start_live_time;
            }

            public String getTitle() {
                return title;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getVideo_id() {
                return video_id;
            }
        }
    }
}
