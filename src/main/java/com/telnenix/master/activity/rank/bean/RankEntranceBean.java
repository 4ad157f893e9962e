/*
 * Read-only ranking response: a code and one DataBean. The DataBean holds the user's own rank and
 * grade texts, the participant count, descriptions, a share block and a list of ranked entries.
 * Every value except code is a string or a nested bean, so numbers such as own_rank, participants
 * and total are text and must be parsed before any arithmetic. All nested classes are
 * Serializable, so the whole tree can be serialized together.
 */
package com.telnenix.master.activity.rank.bean;

import java.io.Serializable;
import java.util.List;

public class RankEntranceBean implements Serializable {

    private int code;
    /**
     * A single object here, not a list as in the other response beans; it is null when never
     * filled.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String authentication;
        private String description1;
        /**
         * description1 and description_1, and likewise the 2 pair, are separate fields with
         * separate getters whose names differ only by the underscore.
         */
        private String description2;
        private String description_1;
        private String description_2;
        private String own_grade_info;
        private String own_grade_tip;
        private String own_rank;
        private String own_rank_info;
        private String participants;
        /**
         * share and ranks are typed with the DataBean. prefix, which names the nested classes
         * declared below.
         */
        private DataBean.ShareBean share;
        private List<DataBean.RanksBean> ranks;

        public String getAuthentication() {
            return authentication;
        }

        public String getDescription1() {
            return description1;
        }

        public String getDescription2() {
            return description2;
        }

        public String getDescription_1() {
            return description_1;
        }

        public String getDescription_2() {
            return description_2;
        }

        public String getOwn_grade_info() {
            return own_grade_info;
        }

        public String getOwn_grade_tip() {
            return own_grade_tip;
        }

        public String getOwn_rank() {
            return own_rank;
        }

        public String getOwn_rank_info() {
            return own_rank_info;
        }

        public String getParticipants() {
            return participants;
        }

        public DataBean.ShareBean getShare() {
            return share;
        }

        public List<DataBean.RanksBean> getRanks() {
            return ranks;
        }

        /**
         * One row of the ranking list. total is a string, so comparing it as text puts 10 before
         * 9.
         */
        public static class RanksBean implements Serializable {

            private String authentication;
            private String avatar;
            private String description;
            private String grade_info;
            private String grade_tip;
            private String nickname;
            private String total;
            private String user_id;

            public String getAuthentication() {
                return authentication;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getDescription() {
                return description;
            }

            public String getGrade_info() {
                return grade_info;
            }

            public String getGrade_tip() {
                return grade_tip;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTotal() {
                return total;
            }

            public String getUser_id() {
                return user_id;
            }
        }

        /**
         * Uses share_-prefixed fields, unlike ScoreDataBean.ShareBean with desc, img, title and
         * url, so the two types are not interchangeable.
         */
        public static class ShareBean implements Serializable {

            private String share_url;
            private String share_title;
            private String share_content;
            private String share_img;

            public String getShare_url() {
                return share_url;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_content() {
                return share_content;
            }

            public String getShare_img() {
                return share_img;
            }
        }
    }
}
