package com.telnenix.master.activity.rank.bean;

public class ScoreBean {

    private String id;
    private String score;

    public void setId(String id) {
        this.id = id;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public static class DataBean {
    }
}
