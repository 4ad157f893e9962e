package com.telnenix.master.bean;

public class CourseCombineDirectoryInfo {

    private String data;

    public String getData() {
        return data;
    }
}
