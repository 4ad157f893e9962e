/*
 * Plain holder for a content string and an id string, both with getters and setters.
 */
package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;

public class CircleItemBean implements Serializable {

    private String content;
    private String id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
