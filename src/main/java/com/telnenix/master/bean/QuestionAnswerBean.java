package com.telnenix.master.bean;

import java.util.List;

public class QuestionAnswerBean {

    private String code;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
