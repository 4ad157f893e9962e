package com.telnenix.master.bean;

import java.util.List;

public class notifityBean {

    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }

    public static class DataBean {

        private String target_params;
        private String title;
        private String content;
        private String jpush_type;
        private String created_at;
        private String jpush;
        private String cover;

        public String getTarget_params() {
            return target_params;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getJpush_type() {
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
    }
}
