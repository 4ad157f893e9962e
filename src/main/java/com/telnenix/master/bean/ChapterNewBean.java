/*
 * Holds a code and a list of chapters, each with its own list of child sections; both levels carry
 * done, right, error and total counts as Strings. Both levels have setters on their count fields,
 * so the tree can be edited after it is built. Each setter writes only its own field, and nothing
 * here keeps a chapter's counts in step with its children's. All types are Serializable, so the
 * tree can pass through Java serialization.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class ChapterNewBean implements Serializable {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * itemClick and permission are ints with setters, so they read 0 until set or filled from
     * outside.
     */
    public static class DataBean implements Serializable {

        private String activity_id;
        private String chapter_id;
        private List<DataBean.ChildrenBean> children;
        /**
         * Counts such as done and total are text; summing or comparing them needs parsing, which
         * fails on null or non-numeric values, and "10" compares below "9" as a String.
         */
        private String done;
        private String error_count;
        private int itemClick;
        private int permission;
        private String question_type;
        private String right_count;
        private String title;
        private String total;
        private int mDoNormal;

        public String getActivity_id() {
            return activity_id;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public List<DataBean.ChildrenBean> getChildren() {
            return children;
        }

        /**
         * Replaces the list reference; the old list is neither changed nor copied.
         */
        public void setChildren(List<DataBean.ChildrenBean> children) {
            this.children = children;
        }

        public String getDone() {
            return done;
        }

        public void setDone(String done) {
            this.done = done;
        }

        public String getError_count() {
            return error_count;
        }

        public void setError_count(String error_count) {
            this.error_count = error_count;
        }

        public int getItemClick() {
            return itemClick;
        }

        public void setItemClick(int itemClick) {
            this.itemClick = itemClick;
        }

        public int getPermission() {
            return permission;
        }

        public void setPermission(int permission) {
            this.permission = permission;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public String getRight_count() {
            return right_count;
        }

        public void setRight_count(String right_count) {
            this.right_count = right_count;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal() {
            return total;
        }

        public void setmDoNormal(int mDoNormal) {
            this.mDoNormal = mDoNormal;
        }

        /**
         * A child section keeps the same count fields as its chapter plus its own id, and carries
         * a chapter_id String but no reference back to the chapter object.
         */
        public static class ChildrenBean implements Serializable {

            private String done;
            private String error_count;
            private String right_count;
            private String title;
            private String total;
            private String chapter_id;
            private String id;

            public String getDone() {
                return done;
            }

            public void setDone(String done) {
                this.done = done;
            }

            public String getError_count() {
                return error_count;
            }

            public void setError_count(String error_count) {
                this.error_count = error_count;
            }

            public String getRight_count() {
                return right_count;
            }

            public void setRight_count(String right_count) {
                this.right_count = right_count;
            }

            public String getTitle() {
                return title;
            }

            public String getTotal() {
                return total;
            }

            public String getChapter_id() {
                return chapter_id;
            }

            public String getId() {
                return id;
            }
        }
    }
}
