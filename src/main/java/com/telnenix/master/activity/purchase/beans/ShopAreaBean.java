package com.telnenix.master.activity.purchase.beans;

public class ShopAreaBean {

    private DataBean data;

    public static class DataBean {

        private String area_id;
        private String title;
    }
}
