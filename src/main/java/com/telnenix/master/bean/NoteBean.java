/*
 * Holds a code, a message and one DataBean with a single content string. NoteNewBean has the same
 * shape but is a separate type, so neither can be assigned to the other.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class NoteBean implements Serializable {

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

        private String content;

        public String getContent() {
            return content;
        }
    }
}
