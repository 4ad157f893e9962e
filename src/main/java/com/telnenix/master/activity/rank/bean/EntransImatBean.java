/*
 * Holds a list of lists of entries, each with an int id, a name, a score string and an int type.
 * score and type can be changed after the entries are read.
 */
package com.telnenix.master.activity.rank.bean;

import java.io.Serializable;
import java.util.List;

public class EntransImatBean implements Serializable {

    /**
     * The outer list groups the inner lists. Either level may be null if never filled.
     */
    private List<List<DataBean>> data;

    public List<List<DataBean>> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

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
