/*
 * Write-only id and score pair, both strings. The nested DataBean declares no members.
 */
package com.telnenix.master.activity.rank.bean;

import java.io.Serializable;

public class ScoreBean implements Serializable {

    private String id;
    private String score;

    public void setId(String id) {
        this.id = id;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public static class DataBean implements Serializable {
    }
}
