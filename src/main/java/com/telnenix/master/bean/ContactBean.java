package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class ContactBean implements Serializable {

    private int code;
    private List<String> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
