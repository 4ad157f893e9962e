/*
 * Holds a code, a message and a list of entries that each carry only a user_uuid String; with
 * getters only, values stay null or 0 unless filled from outside.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class ContactBean implements Serializable {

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

        private String user_uuid;

        public String getUser_uuid() {
            return user_uuid;
        }
    }
}
