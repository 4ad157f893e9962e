/*
 * A serializable type with one empty nested DataBean; neither class holds any fields.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;

public class CommodityEvaluationBean implements Serializable {

    public static class DataBean implements Serializable {
    }
}
