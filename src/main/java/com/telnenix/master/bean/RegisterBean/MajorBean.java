package com.telnenix.master.bean.RegisterBean;

public class MajorBean {

    private String code;
    private DataBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        private String have;
        private String major_id;
        private String title;

        public String getHave() {
            return have;
        }

        public String getMajor_id() {
            return major_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
