package com.telnenix.master.bean;

import java.io.Serializable;

public class NickNameInfoBean implements Serializable {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
