/*
 * Holds one response: an integer code plus a single DataBean of activity details. Every nested
 * type is Serializable, so the whole tree can go through Java serialization. The outer class and
 * DataBean expose getters only, so in the shown code their fields keep Java defaults (null or 0)
 * unless filled from outside. ShareInfoBean is the one nested type with setters, so it can be
 * built or edited in place. No serialVersionUID is declared, so the JVM derives one from each
 * class's shape, and any member change alters it.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class ActivityBean implements Serializable {

    /**
     * Stays 0 when absent from the source data, since an int has no null state, so a 0 that was
     * sent cannot be told from a missing one.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every value here, including score, ranking, right_rate and number_of_test, is a String, so
     * numeric use needs parsing, and Integer.parseInt throws NumberFormatException on null or
     * non-numeric text.
     */
    public static class DataBean implements Serializable {

        private String activity_description;
        private String goods_id;
        private String name;
        private String poster_html;
        private String purchase_description;
        private String is_select;
        private String pass;
        private String exam_time;
        private String own_rank;
        private String number_of_test;
        private String share_url;
        private String share_img;
        private String ranking;
        private String score;
        private String title;
        /**
         * Holds a ShareBean, which carries only an image; the richer ShareInfoBean below is a
         * distinct type.
         */
        private DataBean.ShareBean share;
        /**
         * Despite the name, list is a single String, not a collection.
         */
        private String list;
        private String right_rate;

        public String getActivity_description() {
            return activity_description;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getName() {
            return name;
        }

        public String getPoster_html() {
            return poster_html;
        }

        public String getPurchase_description() {
            return purchase_description;
        }

        public String getIs_select() {
            return is_select;
        }

        public String getPass() {
            return pass;
        }

        public String getExam_time() {
            return exam_time;
        }

        public String getOwn_rank() {
            return own_rank;
        }

        public String getNumber_of_test() {
            return number_of_test;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getRanking() {
            return ranking;
        }

        public String getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public DataBean.ShareBean getShare() {
            return share;
        }

        public String getList() {
            return list;
        }

        public String getRight_rate() {
            return right_rate;
        }

        public static class ShareBean implements Serializable {

            private String img;

            public String getImg() {
                return img;
            }
        }

        /**
         * Has setters for every field but share_popup, which stays null unless set from outside;
         * share_type is an int and reads 0 when never set.
         */
        public static class ShareInfoBean implements Serializable {

            private String share_content;
            private String share_img;
            private String share_popup;
            private String share_title;
            private int share_type;
            private String share_url;

            public String getShare_content() {
                return share_content;
            }

            public void setShare_content(String share_content) {
                this.share_content = share_content;
            }

            public String getShare_img() {
                return share_img;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            public String getShare_popup() {
                return share_popup;
            }

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public int getShare_type() {
                return share_type;
            }

            public void setShare_type(int share_type) {
                this.share_type = share_type;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }
        }
    }
}
