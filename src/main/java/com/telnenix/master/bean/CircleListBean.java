package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a list response with code, message, time and a list of entries; code and data have
 * setters, so a response can be built or altered locally.
 */
public class CircleListBean implements Serializable {

    private int code;
    private List<DataBean> data;
    private String message;
    private String time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public static class DataBean implements Serializable {

        /**
         * comment_count and comment_time are Strings, so ordering or arithmetic on them needs
         * parsing first.
         */
        private String comment_count;
        private String comment_time;
        /**
         * A list of image strings that stays null if never filled, so callers check for null and
         * emptiness before indexing.
         */
        private List<String> icon_img;
        private String id;
        private String theme_id;
        private String title;
        private String type;

        public String getComment_count() {
            return comment_count;
        }

        public String getComment_time() {
            return comment_time;
        }

        public List<String> getIcon_img() {
            return icon_img;
        }

        public String getId() {
            return id;
        }

        public String getTheme_id() {
            return theme_id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
