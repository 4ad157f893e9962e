package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;

public class ShopAreaBean implements Serializable {

    private DataBean data;

    public static class DataBean implements Serializable {

        private String area_id;
        private String title;
    }
}
