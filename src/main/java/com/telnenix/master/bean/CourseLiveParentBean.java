package com.telnenix.master.bean;

public class CourseLiveParentBean {

    public static class LiveDataBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
