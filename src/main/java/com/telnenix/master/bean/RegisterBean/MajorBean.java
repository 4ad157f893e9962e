/*
 * Wraps a response of an int code, a message and a list of majors. Each major has a major id, a
 * title and a field named have; all three are strings and can only be read.
 */
package com.telnenix.master.bean.RegisterBean;

import java.io.Serializable;
import java.util.List;

public class MajorBean implements Serializable {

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

    public static class DataBean implements Serializable {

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
