package com.telnenix.master.activity.purchase.beans;

public class CommodityEvaluationBean {

    public static class DataBean {
    }
}
