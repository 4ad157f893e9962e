/*
 * Holds per-question statistics as a code and a list of DataBean. Each DataBean is keyed by
 * question_id and carries right and wrong counts, comment, praise, note and collection values, and
 * a nested AnswerBean with its own pair of counts. The note, collection and collection-count
 * values can be changed through setters; the rest stay as loaded. QuestionBean.DataBean keeps a
 * reference to one of these objects through setmStaticsData.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionDataStaticSetListBean implements Serializable {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * This question_id and the one in QuestionBean.DataBean are both Strings, so lining them up
     * needs equals rather than ==.
     */
    public static class DataBean implements Serializable {

        private int isNotAll;
        private int right_count;
        private int wrong_count;
        /**
         * is_comment and is_praise are ints here but Strings in QuestionBean.DataBean.
         */
        private int is_comment;
        private int is_praise;
        private int is_note;
        private int is_collection;
        private int collection_count;
        private String comment_count;
        /**
         * Null when the response has no answer block; its counters are separate fields from
         * right_count and wrong_count above, so the two pairs can differ.
         */
        private DataBean.AnswerBean answer;
        private String question_id;

        public void setIsNotAll(int isNotAll) {
            this.isNotAll = isNotAll;
        }

        public int getRight_count() {
            return right_count;
        }

        public int getWrong_count() {
            return wrong_count;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public int getIs_note() {
            return is_note;
        }

        public void setIs_note(int is_note) {
            this.is_note = is_note;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public int getCollection_count() {
            return collection_count;
        }

        public void setCollection_count(int collection_count) {
            this.collection_count = collection_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public DataBean.AnswerBean getAnswer() {
            return answer;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public static class AnswerBean implements Serializable {

            private int right_count;
            private int wrong_count;

            public int getRight_count() {
                return right_count;
            }

            public void setRight_count(int right_count) {
                this.right_count = right_count;
            }

            public int getWrong_count() {
                return wrong_count;
            }

            public void setWrong_count(int wrong_count) {
                this.wrong_count = wrong_count;
            }
        }
    }
}
