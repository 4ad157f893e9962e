/*
 * Holds an int code and a list of notifications. Each notification has title, content, cover,
 * creation time and jpush strings, an int jpush_type, and a nested target_params block with its
 * own title and content.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class notifityBean implements Serializable {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private DataBean.Target_paramsBean target_params;
        private String title;
        private String content;
        /**
         * jpush_type is an int while jpush is a string, so a missing jpush_type reads as 0 rather
         * than null.
         */
        private int jpush_type;
        private String created_at;
        private String jpush;
        private String cover;

        public DataBean.Target_paramsBean getTarget_params() {
            return target_params;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getJpush_type() {
            return jpush_type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getJpush() {
            return jpush;
        }

        public String getCover() {
            return cover;
        }

        /**
         * Its title and content are written through setters, and this class offers no getter to
         * read them back.
         */
        public static class Target_paramsBean implements Serializable {

            private String title;
            private String content;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
