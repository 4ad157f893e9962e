package com.telnenix.master.bean.RegisterBean;

import java.io.Serializable;
import java.util.List;

public class GradUateTimeBean implements Serializable {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
