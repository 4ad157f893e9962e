package com.telnenix.master.bean;

import java.util.List;

public class BiaoqianBeab {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String color;
        private int count;
        private int id;
        private List<String> label;
        private String user_label;

        public String getColor() {
            return color;
        }

        public int getCount() {
            return count;
        }

        public int getId() {
            return id;
        }

        public List<String> getLabel() {
            return label;
        }

        public String getUser_label() {
            return user_label;
        }
    }
}
