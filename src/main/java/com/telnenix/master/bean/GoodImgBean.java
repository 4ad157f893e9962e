/*
 * Holds one image url String with a getter and setter; it is null until set.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class GoodImgBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
