/*
 * Holds an answer-check response: a code and a list of DataBean, each with a question id, re_do
 * and answer text, and a list of TopicsBean with per-topic results. Every getter returns the
 * stored reference, and the file has no setters, so values stay as received.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionAnswerBean implements Serializable {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String question_id;
        private String re_do;
        private String answer;
        private List<DataBean.TopicsBean> topics;

        public String getQuestion_id() {
            return question_id;
        }

        public String getRe_do() {
            return re_do;
        }

        public String getAnswer() {
            return answer;
        }

        public List<DataBean.TopicsBean> getTopics() {
            return topics;
        }

        public static class TopicsBean implements Serializable {

            private String size;
            private String topic_id;
            private String answer;
            private List<String> answer_img;
            /**
             * Both flags are ints and read 0 when absent; answer_img may be null rather than an
             * empty list if the response left it out.
             */
            private int is_right;
            private int is_answer;

            public String getTopic_id() {
                return topic_id;
            }

            public String getAnswer() {
                return answer;
            }

            public List<String> getAnswer_img() {
                return answer_img;
            }

            public int getIs_right() {
                return is_right;
            }

            public int getIs_answer() {
                return is_answer;
            }
        }
    }
}
