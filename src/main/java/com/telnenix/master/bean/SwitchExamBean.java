/*
 * Holds a list of exam entries. Each has exam_type, title and type as strings, three int flags for
 * showing the bbs, course and shop menus, and a boolean select. Only select has a setter, and it
 * is false until set.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class SwitchExamBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String exam_type;
        /**
         * The menu flags are ints rather than booleans, so callers compare them with a number; a
         * missing value reads as 0.
         */
        private int is_show_menu_bbs;
        private int is_show_menu_course;
        private int is_show_menu_shop;
        private String title;
        private String type;
        private boolean select;

        public String getExam_type() {
            return exam_type;
        }

        public int getIs_show_menu_bbs() {
            return is_show_menu_bbs;
        }

        public int getIs_show_menu_course() {
            return is_show_menu_course;
        }

        public int getIs_show_menu_shop() {
            return is_show_menu_shop;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
