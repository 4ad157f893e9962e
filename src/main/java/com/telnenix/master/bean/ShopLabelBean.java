/*
 * Holds a list of labels, each with a string id and name and an int isSelected. isSelected is the
 * only writable field, so a selection can be toggled on the item in place; it reads 0 unless set.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class ShopLabelBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int isSelected;
        private String label_id;
        private String label_name;

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public String getLabel_id() {
            return label_id;
        }

        public String getLabel_name() {
            return label_name;
        }
    }
}
