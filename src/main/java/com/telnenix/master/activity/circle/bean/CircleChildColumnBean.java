/*
 * Response envelope with a code, a message and a list of titled groups. Each group holds child
 * items with an id, a title and a settable is_Select flag.
 */
package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleChildColumnBean implements Serializable {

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

    /**
     * One titled group. Its children list may be read as returned; code only changes a child's
     * is_Select.
     */
    public static class DataBean implements Serializable {

        private List<DataBean.ChildrenBean> children;
        private String title;

        public List<DataBean.ChildrenBean> getChildren() {
            return children;
        }

        public String getTitle() {
            return title;
        }

        public static class ChildrenBean implements Serializable {

            private int id;
            private int is_Select;
            private String title;

            public int getId() {
                return id;
            }

            public int getIs_Select() {
                return is_Select;
            }

            /**
             * The only setter in this file, so a child's selection is the one value code can
             * change.
             */
            public void setIs_Select(int is_Select) {
                this.is_Select = is_Select;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
