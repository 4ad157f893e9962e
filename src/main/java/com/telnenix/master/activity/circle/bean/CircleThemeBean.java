/*
 * Holds a string id, a title and an int selected flag. selected is the only field with a setter.
 */
package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;

public class CircleThemeBean implements Serializable {

    private String id;
    private int selected;
    private String title;

    public String getId() {
        return id;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }
}
