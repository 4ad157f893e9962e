/*
 * Holds a list of goods. Each item has an id, name, thumbnail, price range and sales volume as
 * strings, plus a list of labels. Each label gives a name with background and font colours, also
 * as strings. Nothing here has a setter, so every item is read as loaded.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInfoBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String goods_id;
        private String goods_name;
        private String goods_thumbnail;
        private List<DataBean.LabelsBean> labels;
        /**
         * price_range and sales_volume stay as text, so parsing a range or a number is left to the
         * caller.
         */
        private String price_range;
        private String sales_volume;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumbnail() {
            return goods_thumbnail;
        }

        public List<DataBean.LabelsBean> getLabels() {
            return labels;
        }

        public String getPrice_range() {
            return price_range;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public static class LabelsBean implements Serializable {

            private String background_color;
            private String font_color;
            private String label_name;

            public String getBackground_color() {
                return background_color;
            }

            public String getFont_color() {
                return font_color;
            }

            public String getLabel_name() {
                return label_name;
            }
        }
    }
}
