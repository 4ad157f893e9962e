/*
 * Holds a membership-purchase response: a code plus one DataBean with a VIP flag, a deadline
 * string, a page title, a customer-service block (CSBean) and lists of GoodsBean offers and
 * PrivilegeBean entries. CSBean carries a type string next to three channel beans, AppChatBean,
 * LeyuBean and WechatBean. Nothing here ties type to which of them is filled, so a reader must
 * null-check whichever one it uses. GoodsBean.type is the only value with a setter; all others
 * stay as received.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class MemPurchasrBean implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null when the response has no cs block.
         */
        private CSBean cs;
        /**
         * An int flag that reads 0 when absent; vip_deadLine is kept as raw text, so no date
         * parsing happens here.
         */
        private int is_vip;
        private String vip_deadLine;
        private String page_title;
        /**
         * Both lists are returned as stored, so changes made through getGoods() or getPrivilege()
         * alter this bean.
         */
        private List<GoodsBean> goods;
        private List<PrivilegeBean> privilege;

        public CSBean getCs() {
            return cs;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getVip_deadLine() {
            return vip_deadLine;
        }

        public String getPage_title() {
            return page_title;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public List<PrivilegeBean> getPrivilege() {
            return privilege;
        }

        public static class CSBean implements Serializable {

            /**
             * Any of these three may be null if the response left that channel out.
             */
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

        public static class GoodsBean implements Serializable {

            /**
             * Every price field is a String, so arithmetic needs parsing first:
             * Integer.parseInt("30") gives 30, and a non-numeric value throws
             * NumberFormatException.
             */
            private String cent_price;
            private String goods_id;
            private String goods_name;
            private String per_month;
            private String price;
            private String saving;
            private String show_icon;
            /**
             * The one mutable field in this file; setType lets a caller change an offer's type
             * after loading.
             */
            private int type;

            public String getCent_price() {
                return cent_price;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getPer_month() {
                return per_month;
            }

            public String getPrice() {
                return price;
            }

            public String getSaving() {
                return saving;
            }

            public String getShow_icon() {
                return show_icon;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        public static class PrivilegeBean implements Serializable {

            private String img;
            private String label;

            public String getImg() {
                return img;
            }

            public String getLabel() {
                return label;
            }
        }
    }
}
