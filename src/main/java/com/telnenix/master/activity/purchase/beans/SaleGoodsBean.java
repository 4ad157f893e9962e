/*
 * A write-only serializable sale line holding the goods id, price, quantity and unit id, all as
 * Strings set through setters. No getters exist, so the values can only be read back through
 * serialization or reflection.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;

public class SaleGoodsBean implements Serializable {

    private String goods_id;
    private String price;
    private String quantity;
    private String unit_id;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }
}
