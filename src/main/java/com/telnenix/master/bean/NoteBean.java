package com.telnenix.master.bean;

import java.util.List;

public class NoteBean {

    private String code;
    private List<String> data;
    private String message;

    public String getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
