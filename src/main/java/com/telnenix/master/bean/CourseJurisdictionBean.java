/*
 * Nesting only: the outer class and DataBeanX declare no fields, and WaysBean carries description,
 * icon and title Strings, each read through a getter.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class CourseJurisdictionBean implements Serializable {

    public static class DataBeanX implements Serializable {

        public static class WaysBean implements Serializable {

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
