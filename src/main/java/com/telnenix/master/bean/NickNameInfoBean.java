package com.telnenix.master.bean;

public class NickNameInfoBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
