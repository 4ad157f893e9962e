package com.telnenix.master.bean.RegisterBean;

public class RegisterSchoolBean {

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

        private String school_id;
        private String title;

        public String getSchool_id() {
            return school_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
