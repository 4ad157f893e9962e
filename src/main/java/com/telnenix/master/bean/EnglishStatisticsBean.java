/*
 * Plain holder of a title, the correct and score strings, and a list of strings, all filled in
 * through setters.
 */
package com.telnenix.master.bean;

import java.util.ArrayList;
import java.util.List;

public class EnglishStatisticsBean {
    private String correct;
    /**
     * Starts as an empty ArrayList, so getList returns a usable list until setList replaces it,
     * possibly with null.
     */
    private List<String> list =new ArrayList<>();

    private String score;
    private String title;

    public String getCorrect() {
        return correct;
    }

    public List<String> getList() {
        return list;
    }

    public String getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
