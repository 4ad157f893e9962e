/*
 * The result of creating an order, read only through getters: data wraps a single sign string, and
 * getData returns null if no data was filled in.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;

public class CreateOrderBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
