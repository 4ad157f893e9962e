/*
 * Holds a code and one DataBean that says whether a nickname change is allowed, along with a text
 * description.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class NickNameInfoBean implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private boolean can_modified;
        private String modified_desc;

        /**
         * A get-prefixed boolean getter that returns false when the field was never set.
         */
        public boolean getCan_modified() {
            return can_modified;
        }

        public String getModified_desc() {
            return modified_desc;
        }
    }
}
