package com.telnenix.master.bean.RegisterBean;

import java.util.List;

public class GradUateTimeBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
