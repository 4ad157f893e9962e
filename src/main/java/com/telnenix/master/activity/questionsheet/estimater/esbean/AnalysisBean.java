package com.telnenix.master.activity.questionsheet.estimater.esbean;

import java.io.Serializable;

public class AnalysisBean implements Serializable {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        public static class ListBean implements Serializable {

            private String score;
            private String stay_score;
            private String title;
            private int type;

            public String getScore() {
                return score;
            }

            public String getStay_score() {
                return stay_score;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }
        }
    }
}
