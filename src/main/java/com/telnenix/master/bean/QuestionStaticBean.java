/*
 * Wraps one response: an int code, a message and a data block of answer statistics and per-user
 * flags for one item. The block holds answer and right counts, a right rate, a collection count,
 * collection, comment, note and praise flags, and a list of labels typed by BiaoqianBeab.DataBean.
 * Of the data fields, only the collection flag, the note flag and the label list have setters, so
 * those are the values callers may change in place after load.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionStaticBean implements Serializable {

    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {

        private int answer_count;
        /**
         * answer_count and right_count are ints, but collection_count and right_rate are strings,
         * so callers must parse these two before doing arithmetic with them.
         */
        private String collection_count;
        private int is_collection;
        private int is_comment;
        private int is_note;
        private int is_praise;
        private List<BiaoqianBeab.DataBean> label;
        private int right_count;
        private String right_rate;
        private String id;

        public int getAnswer_count() {
            return answer_count;
        }

        public String getCollection_count() {
            return collection_count;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public int getIs_note() {
            return is_note;
        }

        public void setIs_note(int is_note) {
            this.is_note = is_note;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public List<BiaoqianBeab.DataBean> getLabel() {
            return label;
        }

        public void setLabel(List<BiaoqianBeab.DataBean> label) {
            this.label = label;
        }

        public int getRight_count() {
            return right_count;
        }

        public String getRight_rate() {
            return right_rate;
        }

        public String getId() {
            return id;
        }
    }
}
