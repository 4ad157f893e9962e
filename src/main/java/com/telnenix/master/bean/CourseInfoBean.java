package com.telnenix.master.bean;

public class CourseInfoBean {

    private String data;

    public String getData() {
        return data;
    }
}
