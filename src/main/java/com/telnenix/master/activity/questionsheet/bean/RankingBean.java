/*
 * Serializable shape of a ranking reply: a status code, then a data block with the user's own
 * score, exam time, number of tests and own rank, a share image and link, and a ranked list. Each
 * ranked entry gives a user's avatar, nickname, score, exam time and user id, all as strings.
 */
package com.telnenix.master.activity.questionsheet.bean;

import java.io.Serializable;
import java.util.List;

public class RankingBean implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Score and own_rank are strings, so any arithmetic or sorting on them has to parse them
         * first.
         */
        private String score;
        private String exam_time;
        private int number_of_test;
        private String own_rank;
        private List<DataBean.RankBean> ranking;
        private String share_img;
        private String share_url;
        private List<DataBean.RankBean> rank;

        public String getScore() {
            return score;
        }

        public String getExam_time() {
            return exam_time;
        }

        /**
         * number_of_test is the one numeric field in data.
         */
        public int getNumber_of_test() {
            return number_of_test;
        }

        public String getOwn_rank() {
            return own_rank;
        }

        public List<DataBean.RankBean> getRanking() {
            return ranking;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getShare_url() {
            return share_url;
        }

        public static class RankBean implements Serializable {

            private String avatar;
            private String exam_time;
            private String nickname;
            private String score;
            private String user_id;

            public String getAvatar() {
                return avatar;
            }

            public String getExam_time() {
                return exam_time;
            }

            public String getNickname() {
                return nickname;
            }

            public String getScore() {
                return score;
            }

            public String getUser_id() {
                return user_id;
            }
        }
    }
}
