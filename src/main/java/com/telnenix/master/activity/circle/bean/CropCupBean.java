package com.telnenix.master.activity.circle.bean;

import java.util.List;

public class CropCupBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
