/*
 * Holds a code and a list of feedback questions, each with an id, a title and a mutable selected
 * flag.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class FeedBackQuestionBean implements Serializable {

    private int code;
    private List<FeedBackQuestionDataBean> data;

    public int getCode() {
        return code;
    }

    public List<FeedBackQuestionDataBean> getData() {
        return data;
    }

    public static class FeedBackQuestionDataBean implements Serializable {

        private String id;
        private String title;
        /**
         * selected is false until set; nothing here clears other entries, so single choice is up
         * to the caller.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
