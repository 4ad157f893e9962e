package com.telnenix.master.bean;

import java.io.Serializable;

public class CourseCombineDirectoryInfo implements Serializable {

    private String data;

    public String getData() {
        return data;
    }
}
