/*
 * Holds a response carrying a status code, a message and a list of schools, each with an id and a
 * title; there are getters but no setters.
 */
package com.telnenix.master.bean.RegisterBean;

import java.io.Serializable;
import java.util.List;

public class RegisterSchoolBean implements Serializable {

    private int code;
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    /**
     * Returns null while no list has been set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * One school entry, whose id is kept as text.
     */
    public static class DataBean implements Serializable {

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
