/*
 * A read-only list of areas, each with a String id and title; getData stays null if the result had
 * no list.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;
import java.util.List;

public class ShopAreaBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String area_id;
        private String title;

        public String getArea_id() {
            return area_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
