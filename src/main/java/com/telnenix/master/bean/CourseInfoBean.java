package com.telnenix.master.bean;

import java.io.Serializable;

public class CourseInfoBean implements Serializable {

    private String data;

    public String getData() {
        return data;
    }
}
