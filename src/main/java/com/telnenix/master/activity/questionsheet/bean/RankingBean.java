package com.telnenix.master.activity.questionsheet.bean;

public class RankingBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public static class DataBean {

        public static class RankBean {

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
