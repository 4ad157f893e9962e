/*
 * Holds a link and a work_id String, read through getters only; both stay null unless filled.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class CustomerInfoBean implements Serializable {

    private String link;
    private String work_id;

    public String getLink() {
        return link;
    }

    public String getWork_id() {
        return work_id;
    }
}
