package com.telnenix.master.event;

import java.io.Serializable;

/** Which question list an event is about: subject name, chapter name, list type and its id. */
public class QuestionEventBean implements Serializable {
    private String name;
    private String childName;
    private String type;
    private String sid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
