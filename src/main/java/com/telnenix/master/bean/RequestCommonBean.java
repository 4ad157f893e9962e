/*
 * Wraps a response of an int code, a message and a data block of three strings: a second code, a
 * url and a modified_desc. The outer code is an int and the inner one a string, so the two cannot
 * be compared directly.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class RequestCommonBean implements Serializable {

    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {

        private String code;
        private String url;
        private String modified_desc;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        public String getModified_desc() {
            return modified_desc;
        }
    }
}
