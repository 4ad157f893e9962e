/*
 * Groups a title, a dec string and a list of T items. The fields are public and also have getters
 * and setters, so either route reads and writes the same values.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A titled section of items with a short description, for sectioned lists.
 */
public class SubDataConversionBean<T> implements Serializable {

    public String title;
    public String dec;
    /**
     * T is not bound to Serializable, so Java serialization fails at run time if an item is not
     * serializable.
     */
    public List<T> dataList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }
}
