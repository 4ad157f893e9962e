package com.telnenix.master.activity.circle.bean;

import java.util.List;

public class CircleBlockBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public static class DataBean {

        public static class MajorBean {

            private int id;
            private int is_select;
            private String title;

            public int getId() {
                return id;
            }

            public int getIs_select() {
                return is_select;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
