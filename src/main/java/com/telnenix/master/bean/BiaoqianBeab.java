/*
 * Wraps a code and a list of label entries that sort by their id text.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class BiaoqianBeab implements Serializable {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable, Comparable<DataBean> {

        private String color;
        private int count;
        private String id;
        private String label;
        private String user_label;

        /**
         * Compares ids as text, not numbers: "10" sorts before "9" because '1' is below '9'.
         * String.valueOf turns a null id into "null", so it sorts after digit ids instead of
         * throwing. Two beans with equal ids compare as 0.
         */
        @Override
        public int compareTo(DataBean other) {
            return String.valueOf(id).compareTo(String.valueOf(other.id));
        }

        public String getColor() {
            return color;
        }

        public int getCount() {
            return count;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getUser_label() {
            return user_label;
        }

        public void setUser_label(String user_label) {
            this.user_label = user_label;
        }
    }
}
