/*
 * Holds a list of lists of id/title entries, so each inner list is a separate group of entries.
 * Only getters exist, so values arrive only through reflection.
 */
package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleBankuaiListBean implements Serializable {

    private List<List<DataBean>> data;

    public List<List<DataBean>> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
