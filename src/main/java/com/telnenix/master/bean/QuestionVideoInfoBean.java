/*
 * Wraps a data block that describes one video item: an activity id, a vid, a user uuid, an id, an
 * int permission value, a free watching time, and strings named akId, akSecret and st. Only the
 * permission value has a setter; the other fields can only be read after load.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class QuestionVideoInfoBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String activity_id;
        private String akId;
        private String akSecret;
        /**
         * An int, so it reads as 0 when the source supplies no value.
         */
        private int free_watch_time;
        private int is_permission;
        private String st;
        private String vid;
        private String user_uuid;
        private String id;

        public String getActivity_id() {
            return activity_id;
        }

        public String getAkId() {
            return akId;
        }

        public String getAkSecret() {
            return akSecret;
        }

        public int getFree_watch_time() {
            return free_watch_time;
        }

        public int getIs_permission() {
            return is_permission;
        }

        public void setIs_permission(int is_permission) {
            this.is_permission = is_permission;
        }

        public String getSt() {
            return st;
        }

        public String getVid() {
            return vid;
        }

        public String getUser_uuid() {
            return user_uuid;
        }

        public String getId() {
            return id;
        }
    }
}
