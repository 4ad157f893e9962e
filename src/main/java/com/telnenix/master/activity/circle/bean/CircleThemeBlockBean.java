/*
 * The outer class declares no fields of its own. Its nested DataBean holds a list of blocks, each
 * with a title and an id, both read through getters only.
 */
package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleThemeBlockBean implements Serializable {

    public static class DataBean implements Serializable {

        /**
         * List of blocks, each readable only through its getters.
         */
        private List<DataBean.BlockBean> block;

        public List<DataBean.BlockBean> getBlock() {
            return block;
        }

        public static class BlockBean implements Serializable {

            private String title;
            private String id;

            public String getTitle() {
                return title;
            }

            public String getId() {
                return id;
            }
        }
    }
}
