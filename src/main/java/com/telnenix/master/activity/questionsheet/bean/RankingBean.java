package com.telnenix.master.activity.questionsheet.bean;

import java.io.Serializable;

public class RankingBean implements Serializable {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public static class DataBean implements Serializable {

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
