/*
 * Holds a two-level list of question sets: a root with a list of groups, and each group has an id,
 * a title, an is_more flag and its own list of units. Each unit carries an activity id, an exam
 * id, a cover image, a series, a title, an int type and an int permission value. The class never
 * fills its fields itself, so they keep Java defaults (null or 0) unless filled from outside. Only
 * a group's unit list and a unit's permission have setters.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionSetListBean implements Serializable {

    /**
     * Null until filled from outside, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private int is_more;
        private String title;
        private List<DataBean.UnitBean> unit;

        public String getId() {
            return id;
        }

        public int getIs_more() {
            return is_more;
        }

        public String getTitle() {
            return title;
        }

        public List<DataBean.UnitBean> getUnit() {
            return unit;
        }

        /**
         * Stores the passed list by reference, so later changes to that list show through this
         * group.
         */
        public void setUnit(List<DataBean.UnitBean> unit) {
            this.unit = unit;
        }

        public static class UnitBean implements Serializable {

            private String activity_id;
            private String cover_img;
            private String exam_id;
            private String id;
            private int permission;
            private String series;
            private String title;
            private int type;

            public String getActivity_id() {
                return activity_id;
            }

            public String getCover_img() {
                return cover_img;
            }

            public String getExam_id() {
                return exam_id;
            }

            public String getId() {
                return id;
            }

            public int getPermission() {
                return permission;
            }

            /**
             * The only writable unit field, so a caller can change one unit's access value in
             * place without rebuilding the list.
             */
            public void setPermission(int permission) {
                this.permission = permission;
            }

            public String getSeries() {
                return series;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }
        }
    }
}
