/*
 * Holds an envelope with string code, message and server_time around a DataBean that carries
 * is_force, its own message and code, and app_url. Every field, including is_force, is a String,
 * so any check on it is a string comparison done by the caller.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class FourceBean implements Serializable {

    private String code;
    private DataBean data;
    private String message;
    private String server_time;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    /**
     * Its code and message are separate fields from the outer ones of the same names, so setting
     * one pair leaves the other untouched.
     */
    public static class DataBean implements Serializable {

        private String is_force;
        private String message;
        private String code;
        private String app_url;

        public String getApp_url() {
            return app_url;
        }

        public String getCode() {
            return code;
        }

        public String getIs_force() {
            return is_force;
        }

        public String getMessage() {
            return message;
        }

        public void setApp_url(String app_url) {
            this.app_url = app_url;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
