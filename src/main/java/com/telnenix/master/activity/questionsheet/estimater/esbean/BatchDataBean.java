/*
 * Read-only nested response shape: a numeric code, a message and a list of per-question entries.
 * Each entry has its own answer, a right flag and a list of topic entries. Nothing in these
 * classes assigns a field, so values stay null or zero unless filled from outside the class. All
 * three levels are Serializable, so a whole result can go through Java serialization together.
 */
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
        /**
         * Typed with the nested TopicBean declared below. The list is null when never filled, so
         * callers that iterate it need to check first.
         */
        private List<DataBean.TopicBean> topic;

        public String getAnswer() {
            return answer;
        }

        public String getIs_right() {
            return is_right;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public List<DataBean.TopicBean> getTopic() {
            return topic;
        }

        public static class TopicBean implements Serializable {

            private String topic_id;
            /**
             * answer_img is a list of strings and may be null. The other TopicBean fields are
             * strings, including the is_ flags, so they must be compared as text, not as booleans.
             */
            private List<String> answer_img;
            private String answer;
            private String score;
            private String is_score;
            private String is_answer;
            private String is_right;

            public String getTopic_id() {
                return topic_id;
            }

            public List<String> getAnswer_img() {
                return answer_img;
            }

            public String getAnswer() {
                return answer;
            }

            public String getScore() {
                return score;
            }

            public String getIs_score() {
                return is_score;
            }

            public String getIs_answer() {
                return is_answer;
            }

            public String getIs_right() {
                return is_right;
            }
        }
    }
}
