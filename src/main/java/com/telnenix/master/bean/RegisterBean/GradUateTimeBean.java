/*
 * Holds data as a plain list of strings, each used as it is; the nested type wraps a single string
 * id.
 */
package com.telnenix.master.bean.RegisterBean;

import java.io.Serializable;
import java.util.List;

public class GradUateTimeBean implements Serializable {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String id;

        public String getId() {
            return id;
        }
    }
}
