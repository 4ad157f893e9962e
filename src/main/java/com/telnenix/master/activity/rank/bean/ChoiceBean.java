/*
 * Read-only list of choices, each an id and a name as strings. getData returns null when no list
 * has been set.
 */
package com.telnenix.master.activity.rank.bean;

import java.io.Serializable;
import java.util.List;

public class ChoiceBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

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
