/*
 * Holds three lists of the same MajorBean type, named custom, common and major. In each item,
 * is_select is the only field with a setter, so it is the only value other code can change after
 * parsing.
 */
package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleBlockBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<MajorBean> custom;
        private List<MajorBean> common;
        private List<MajorBean> major;

        public List<MajorBean> getCustom() {
            return custom;
        }

        public List<MajorBean> getCommon() {
            return common;
        }

        public List<MajorBean> getMajor() {
            return major;
        }

        /**
         * One item with an int id, an int pid, a title and an int is_select flag.
         */
        public static class MajorBean implements Serializable {

            private int id;
            private int pid;
            private int is_select;
            private String title;

            public int getId() {
                return id;
            }

            public int getPid() {
                return pid;
            }

            public int getIs_select() {
                return is_select;
            }

            /**
             * Lets code flip an item's selection in memory; the other fields stay as parsed.
             */
            public void setIs_select(int is_select) {
                this.is_select = is_select;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
