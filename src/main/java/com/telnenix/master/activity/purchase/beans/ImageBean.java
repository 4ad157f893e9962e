/*
 * Holds a pair of image strings in public fields, so they can be set directly or through setters
 * that return this for chaining.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;

public class ImageBean implements Serializable {

    public String big_img;
    public String small_img;

    public String getBig_img() {
        return this.big_img;
    }

    public String getSmall_img() {
        return this.small_img;
    }

    public ImageBean setBig_img(String big_img) {
        this.big_img = big_img;
        return this;
    }

    public ImageBean setSmall_img(String small_img) {
        this.small_img = small_img;
        return this;
    }
}
