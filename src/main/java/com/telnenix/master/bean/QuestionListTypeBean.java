/*
 * Holds a two-level list: each DataBeanX group has a type, a type_str label and a list of DataBean
 * items, and each item has an id, a title and an isSelected int. Every field has a setter, so the
 * whole tree can be built or edited in memory, and getters return the stored lists themselves.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionListTypeBean implements Serializable {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX implements Serializable {

        /**
         * Null until it is filled or set; setData stores the given list without copying it.
         */
        private List<DataBeanX.DataBean> data;
        private String type;
        private String type_str;

        public List<DataBeanX.DataBean> getData() {
            return data;
        }

        public void setData(List<DataBeanX.DataBean> data) {
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_str() {
            return type_str;
        }

        public void setType_str(String type_str) {
            this.type_str = type_str;
        }

        public static class DataBean implements Serializable {

            /**
             * An int rather than a boolean, so it reads 0 until set; any meaning for nonzero
             * values comes from callers.
             */
            private int isSelected;
            private String title;
            private String id;

            public int getIsSelected() {
                return isSelected;
            }

            public void setIsSelected(int isSelected) {
                this.isSelected = isSelected;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
