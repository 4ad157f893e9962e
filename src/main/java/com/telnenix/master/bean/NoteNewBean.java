package com.telnenix.master.bean;

import java.io.Serializable;

public class NoteNewBean implements Serializable {

    private int code;
    private String data;
    private String message;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
