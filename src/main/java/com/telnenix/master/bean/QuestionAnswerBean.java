package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionAnswerBean implements Serializable {

    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
