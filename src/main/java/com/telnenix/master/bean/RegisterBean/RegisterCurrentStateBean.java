/*
 * Holds a list of entries, each pairing a title with an int id. The ids in the other register
 * beans are strings, but this one reads as 0 when absent.
 */
package com.telnenix.master.bean.RegisterBean;

import java.io.Serializable;
import java.util.List;

public class RegisterCurrentStateBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String title;
        private int id;

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }
    }
}
