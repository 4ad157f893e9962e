package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CropCupBean implements Serializable {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
