package com.telnenix.master.bean;

public class CustomerInfoBean {

    private String link;
    private String work_id;

    public String getLink() {
        return link;
    }

    public String getWork_id() {
        return work_id;
    }
}
