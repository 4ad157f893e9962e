/*
 * Response shape for per-question statistics: a code and a list of entries. Each entry gives a
 * question id, a comment count as a string, and right and wrong counts as ints. The class has
 * getters only.
 */
package com.telnenix.master.activity.questionsheet.estimater.esbean;

import java.io.Serializable;
import java.util.List;

public class StatDataBean implements Serializable {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String comment_count;
        private String question_id;
        /**
         * The counts are ints and default to 0, while comment_count is a string that may be null.
         */
        private int right_count;
        private int wrong_count;

        public String getComment_count() {
            return comment_count;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public int getRight_count() {
            return right_count;
        }

        public int getWrong_count() {
            return wrong_count;
        }
    }
}
