package com.telnenix.master.bean;

import java.util.List;

public class PraiseNumberBean {

    private int code;
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        private String follow_user;
        private String praise_number;
        private String to_follow_user;

        public String getFollow_user() {
            return follow_user;
        }

        public String getPraise_number() {
            return praise_number;
        }

        public String getTo_follow_user() {
            return to_follow_user;
        }
    }
}
