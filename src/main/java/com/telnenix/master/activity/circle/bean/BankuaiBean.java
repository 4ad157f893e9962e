/*
 * Response envelope holding a status code, a message and a list of entries, each with an id and a
 * name. There are only getters, so values cannot be set from other code except by reflection.
 */
package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class BankuaiBean implements Serializable {

    private int code;
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * One entry of the data list: an id and a display name, both kept as strings.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
