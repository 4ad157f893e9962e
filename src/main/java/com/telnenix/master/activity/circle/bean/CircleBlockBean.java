package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleBlockBean implements Serializable {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        public static class MajorBean implements Serializable {

            private int id;
            private int is_select;
            private String title;

            public int getId() {
                return id;
            }

            public int getIs_select() {
                return is_select;
            }

            public void setIs_select(int is_select) {
                this.is_select = is_select;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
