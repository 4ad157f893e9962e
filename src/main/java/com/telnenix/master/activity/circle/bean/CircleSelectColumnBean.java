/*
 * Holds a flat list of entries, each with an int id, a title and an int is_Select flag. is_Select
 * is the only field with a setter, so it is the one value code can change.
 */
package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleSelectColumnBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private int is_Select;
        private String title;

        public int getId() {
            return id;
        }

        public int getIs_Select() {
            return is_Select;
        }

        public void setIs_Select(int is_Select) {
            this.is_Select = is_Select;
        }

        public String getTitle() {
            return title;
        }
    }
}
