package com.telnenix.master.activity.questionsheet.estimater.esbean;

import java.util.List;

public class StatDataBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String comment_count;
        private String question_id;
        private String right_count;
        private String wrong_count;

        public String getComment_count() {
            return comment_count;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getRight_count() {
            return right_count;
        }

        public String getWrong_count() {
            return wrong_count;
        }
    }
}
