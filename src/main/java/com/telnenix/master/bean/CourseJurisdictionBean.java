package com.telnenix.master.bean;

public class CourseJurisdictionBean {

    public static class DataBeanX {

        public static class WaysBean {

            private String description;
            private String icon;
            private String title;

            public String getDescription() {
                return description;
            }

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
