/*
 * Holds one DataBean of playback details, with int fields see, pass, number_watched and
 * free_watch_time alongside several String ids, all read through getters only.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class CourseInfoBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * The int fields read 0 when absent, so a 0 for see or pass cannot be told apart from a
         * missing value.
         */
        private int see;
        private String course_id;
        private String chapter_id;
        private String vid;
        private String akId;
        private String akSecret;
        private String st;
        private int pass;
        /**
         * id is a String here, while CourseChapterBean holds its id as an int.
         */
        private String id;
        private int number_watched;
        private int free_watch_time;

        public int getSee() {
            return see;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public String getVid() {
            return vid;
        }

        public String getAkId() {
            return akId;
        }

        public String getAkSecret() {
            return akSecret;
        }

        public String getSt() {
            return st;
        }

        public int getPass() {
            return pass;
        }

        public String getId() {
            return id;
        }

        public int getNumber_watched() {
            return number_watched;
        }

        public int getFree_watch_time() {
            return free_watch_time;
        }
    }
}
