package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;
import java.util.List;

public class GouMaiXiangQingBean implements Serializable {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<String> button;
        private String created_at;
        private DataBean.CSBean cs;
        private long end_time;
        private String express_detail;
        private String express_query_url;
        private String goods_id;
        private String goods_name;
        private String goods_thumbnail;
        private String goods_type;
        private String new_price;
        private String order_category;
        private String order_no;
        private String order_type;
        private String price;
        private String quantity;
        private String status;
        private String team_diff_number;

        public List<String> getButton() {
            return button;
        }

        public String getCreated_at() {
            return created_at;
        }

        public DataBean.CSBean getCs() {
            return cs;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public String getExpress_detail() {
            return express_detail;
        }

        public String getExpress_query_url() {
            return express_query_url;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumbnail() {
            return goods_thumbnail;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getNew_price() {
            return new_price;
        }

        public String getOrder_category() {
            return order_category;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getStatus() {
            return status;
        }

        public String getTeam_diff_number() {
            return team_diff_number;
        }

        public static class CSBean implements Serializable {

            private String appChat;
            private String leyu;
            private String type;
            private String wechat;

            public String getAppChat() {
                return appChat;
            }

            public String getLeyu() {
                return leyu;
            }

            public String getType() {
                return type;
            }

            public String getWechat() {
                return wechat;
            }
        }
    }
}
