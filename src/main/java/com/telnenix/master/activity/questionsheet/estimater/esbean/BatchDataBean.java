package com.telnenix.master.activity.questionsheet.estimater.esbean;

import java.io.Serializable;
import java.util.List;

public class BatchDataBean implements Serializable {

    private int code;
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {

        private String answer;
        private String is_right;
        private String question_id;
        private List<String> topic;

        public String getAnswer() {
            return answer;
        }

        public String getIs_right() {
            return is_right;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public List<String> getTopic() {
            return topic;
        }
    }
}
