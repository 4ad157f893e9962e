/*
 * A read-only record of four strings for a teacher, id, identity, img and name, none of which has
 * a setter.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class TeacherInfoBean implements Serializable {

    private String id;
    private String identity;
    private String img;
    private String name;

    public String getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
