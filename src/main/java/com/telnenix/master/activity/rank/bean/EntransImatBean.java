package com.telnenix.master.activity.rank.bean;

public class EntransImatBean {

    private String data;

    public String getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String score;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
