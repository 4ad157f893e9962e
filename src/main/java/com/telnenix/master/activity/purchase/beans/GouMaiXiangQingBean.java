/*
 * A read-only result of an orders request: a code plus a list of orders. Each order carries its
 * action buttons, customer-service channels, delivery details, goods description, prices, status
 * and end time. Only end_time has a setter, so it is the one value code can change after the bean
 * is filled. Most values, numbers included, are Strings that callers must parse. new_price is the
 * exception, held as a BigDecimal for exact decimal arithmetic.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;
import java.util.List;

public class GouMaiXiangQingBean implements Serializable {

    private String code;
    /**
     * Stays null if never filled; an empty list means there are no orders.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Buttons are data only: each carries a title, its colours as strings and a type, and the
         * bean holds no behaviour for them.
         */
        private List<DataBean.ButtonBean> button;
        private String created_at;
        private DataBean.CSBean cs;
        /**
         * Held as a long, unlike created_at, which is a String; the setter lets it be overwritten
         * after parsing.
         */
        private long end_time;
        private DataBean.Express_detailBean express_detail;
        private String express_query_url;
        private String goods_id;
        private String goods_name;
        private String goods_thumbnail;
        private String goods_type;
        /**
         * Unlike price, which is a String, this value can be used in arithmetic directly, but it
         * is null when the result has none.
         */
        private java.math.BigDecimal new_price;
        private String order_category;
        private String order_no;
        private String order_type;
        private String price;
        private String quantity;
        private String status;
        /**
         * A String like the other counts, so parse it before comparing.
         */
        private String team_diff_number;

        public List<DataBean.ButtonBean> getButton() {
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

        public DataBean.Express_detailBean getExpress_detail() {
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

        public java.math.BigDecimal getNew_price() {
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

        public static class ButtonBean implements Serializable {

            private String border_color;
            private String title;
            private String word_color;
            private String type;

            public String getBorder_color() {
                return border_color;
            }

            public String getTitle() {
                return title;
            }

            public String getWord_color() {
                return word_color;
            }

            public String getType() {
                return type;
            }
        }

        /**
         * Customer-service options for the order: a String type alongside three channel beans (app
         * chat, leyu and wechat), each of which stays null when not provided.
         */
        public static class CSBean implements Serializable {

            private DataBean.CSBean.AppChatBean appChat;
            private DataBean.CSBean.LeyuBean leyu;
            private String type;
            private DataBean.CSBean.WechatBean wechat;

            public DataBean.CSBean.AppChatBean getAppChat() {
                return appChat;
            }

            public DataBean.CSBean.LeyuBean getLeyu() {
                return leyu;
            }

            public String getType() {
                return type;
            }

            public DataBean.CSBean.WechatBean getWechat() {
                return wechat;
            }

            public static class AppChatBean implements Serializable {

                private String user_uuid;
                private String nickname;

                public String getUser_uuid() {
                    return user_uuid;
                }

                public String getNickname() {
                    return nickname;
                }
            }

            public static class LeyuBean implements Serializable {

                private String url;

                public String getUrl() {
                    return url;
                }
            }

            public static class WechatBean implements Serializable {

                private String corpid;
                private String enterprise_url;

                public String getCorpid() {
                    return corpid;
                }

                public String getEnterprise_url() {
                    return enterprise_url;
                }
            }
        }

        /** An order's delivery address; the address form edits it as the saved address it is. */
        public static class Express_detailBean extends ShowAddressBean.DataBean {

            /**
             * These two fields are added to every inherited address field, such as name, mobile,
             * province and street. This address is a separate field from the inherited area_str
             * and street.
             */
            private String express_fee;
            private String address;

            public String getExpress_fee() {
                return express_fee;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
