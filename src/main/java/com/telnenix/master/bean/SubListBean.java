/*
 * Wraps a response of an int code, a message and a list of subjects. Each subject has a title and
 * int id, is_show, is_years, is_select and sort values; is_select is the only one that can be
 * written after load.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class SubListBean implements Serializable {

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

    public static class DataBean implements Serializable, Comparable<DataBean> {

        private int id;
        private int is_show;
        private int is_years;
        private String title;
        private int is_select;
        private int sort;

        /** In the order the server gives (sort: the user's saved order of the chosen subjects). */
        @Override
        public int compareTo(DataBean other) {
            // Orders ascending by sort, so sorts 3, 1, 2 come out as 1, 2, 3 and equal sorts
            // compare as 0. Integer.compare avoids the overflow that a subtraction could hit.
            return Integer.compare(sort, other.sort);
        }

        public int getId() {
            return id;
        }

        public int getIs_show() {
            return is_show;
        }

        public int getIs_years() {
            return is_years;
        }

        public String getTitle() {
            return title;
        }

        public int getIs_select() {
            return is_select;
        }

        public void setIs_select(int is_select) {
            this.is_select = is_select;
        }
    }
}
