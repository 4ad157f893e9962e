/*
 * Holds an order-detail response as plain mutable data: a wrapper with code, message, prc_time and
 * one DataBean describing the order. DataBean carries the order fields, an ExpressDetailBean with
 * delivery and address data, and a nested GoodsBean for the ordered item, which refers to the
 * shared SalesCustomerBean. All accessors simply store or return field values with no checks, so
 * unset ints read 0 and unset objects read null. The nested GoodsBean is a different class from
 * the top-level GoodsBean in this package, despite the shared name.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;

/**
 * Same wrapper layout as the top-level GoodsBean, but data is this file's own DataBean type, so
 * the two responses cannot share a payload object.
 */
public class GoodsOrderDetail implements Serializable {

    private int code;
    private String message;
    private DataBean data;
    private int prc_time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getPrc_time() {
        return prc_time;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * Static nested, so it is created without a GoodsOrderDetail instance; its simple name repeats
     * GoodsBean.DataBean, so code that uses both must qualify them.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String order_no;
        private String nickname;
        /**
         * status and status_label are separate fields; nothing here derives one from the other, so
         * setting one leaves the other unchanged.
         */
        private int status;
        private String status_label;
        /**
         * total_amount is an int and total_amount_yuan a String; setting one does not update the
         * other, so both must be set when building an order by hand.
         */
        private int total_amount;
        private String total_amount_yuan;
        /**
         * The time fields are plain Strings; nothing here parses them, so format checks and null
         * handling are left to callers.
         */
        private String cancel_time;
        private String rejected_time;
        private String deliver_goods_time;
        private String comment_time;
        private String leave_message;
        private String express_type;
        private String receiving_time;
        /**
         * The same kind of id is also held in ExpressDetailBean.user_address_id; the two fields
         * are independent and are not kept in step here.
         */
        private int user_address_id;
        /**
         * DataBean.mobile and ExpressDetailBean.express_mobile are separate fields; nothing here
         * copies one into the other.
         */
        private String mobile;
        private String pay_type;
        private String created_at;
        private String refund_time;
        private String express_code;
        private ExpressDetailBean express_detail;
        /**
         * Inside this class the simple name GoodsBean resolves to the nested DataBean.GoodsBean,
         * because a member type shadows the package's top-level GoodsBean; the top-level one would
         * need its fully qualified name here.
         */
        private GoodsBean goods;
        private String group_label;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_label() {
            return status_label;
        }

        public void setStatus_label(String status_label) {
            this.status_label = status_label;
        }

        public int getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(int total_amount) {
            this.total_amount = total_amount;
        }

        public String getTotal_amount_yuan() {
            return total_amount_yuan;
        }

        public void setTotal_amount_yuan(String total_amount_yuan) {
            this.total_amount_yuan = total_amount_yuan;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(String cancel_time) {
            this.cancel_time = cancel_time;
        }

        public String getRejected_time() {
            return rejected_time;
        }

        public void setRejected_time(String rejected_time) {
            this.rejected_time = rejected_time;
        }

        public String getDeliver_goods_time() {
            return deliver_goods_time;
        }

        public void setDeliver_goods_time(String deliver_goods_time) {
            this.deliver_goods_time = deliver_goods_time;
        }

        public String getComment_time() {
            return comment_time;
        }

        public void setComment_time(String comment_time) {
            this.comment_time = comment_time;
        }

        public String getLeave_message() {
            return leave_message;
        }

        public void setLeave_message(String leave_message) {
            this.leave_message = leave_message;
        }

        public String getExpress_type() {
            return express_type;
        }

        public void setExpress_type(String express_type) {
            this.express_type = express_type;
        }

        public String getReceiving_time() {
            return receiving_time;
        }

        public void setReceiving_time(String receiving_time) {
            this.receiving_time = receiving_time;
        }

        public int getUser_address_id() {
            return user_address_id;
        }

        public void setUser_address_id(int user_address_id) {
            this.user_address_id = user_address_id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getRefund_time() {
            return refund_time;
        }

        public void setRefund_time(String refund_time) {
            this.refund_time = refund_time;
        }

        public String getExpress_code() {
            return express_code;
        }

        public void setExpress_code(String express_code) {
            this.express_code = express_code;
        }

        public ExpressDetailBean getExpress_detail() {
            return express_detail;
        }

        public void setExpress_detail(ExpressDetailBean express_detail) {
            this.express_detail = express_detail;
        }

        /**
         * Returns the nested order GoodsBean, not the top-level response class of the same name.
         */
        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public String getGroup_label() {
            return group_label;
        }

        public void setGroup_label(String group_label) {
            this.group_label = group_label;
        }

        /**
         * Holds delivery data: province, city and county as int ids beside matching *_title
         * Strings, plus the express_* text fields; ids and titles are set separately, so nothing
         * checks that they agree.
         */
        public static class ExpressDetailBean implements Serializable {

            /**
             * id and order_no repeat fields of the enclosing DataBean but are stored separately,
             * so each copy must be set on its own.
             */
            private int id;
            private String order_no;
            private int user_address_id;
            private int city;
            private int county;
            private String express_receiver;
            private String express_mobile;
            private String express_no;
            private String delivery_time;
            private int province;
            private String city_title;
            private String county_title;
            private String province_title;
            private String street;
            private String express_address;
            /**
             * An int, unlike the String prices elsewhere; its default 0 cannot be told apart from
             * a fee that was never set.
             */
            private int express_fee;
            private int express_id;
            private String express;
            private String express_postcode;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public int getUser_address_id() {
                return user_address_id;
            }

            public void setUser_address_id(int user_address_id) {
                this.user_address_id = user_address_id;
            }

            public int getCity() {
                return city;
            }

            public void setCity(int city) {
                this.city = city;
            }

            public int getCounty() {
                return county;
            }

            public void setCounty(int county) {
                this.county = county;
            }

            public String getExpress_receiver() {
                return express_receiver;
            }

            public void setExpress_receiver(String express_receiver) {
                this.express_receiver = express_receiver;
            }

            public String getExpress_mobile() {
                return express_mobile;
            }

            public void setExpress_mobile(String express_mobile) {
                this.express_mobile = express_mobile;
            }

            public String getExpress_no() {
                return express_no;
            }

            public void setExpress_no(String express_no) {
                this.express_no = express_no;
            }

            public String getDelivery_time() {
                return delivery_time;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }

            public int getProvince() {
                return province;
            }

            public void setProvince(int province) {
                this.province = province;
            }

            public String getCity_title() {
                return city_title;
            }

            public void setCity_title(String city_title) {
                this.city_title = city_title;
            }

            public String getCounty_title() {
                return county_title;
            }

            public void setCounty_title(String county_title) {
                this.county_title = county_title;
            }

            public String getProvince_title() {
                return province_title;
            }

            public void setProvince_title(String province_title) {
                this.province_title = province_title;
            }

            public String getStreet() {
                return street;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public String getExpress_address() {
                return express_address;
            }

            public void setExpress_address(String express_address) {
                this.express_address = express_address;
            }

            public int getExpress_fee() {
                return express_fee;
            }

            public void setExpress_fee(int express_fee) {
                this.express_fee = express_fee;
            }

            public int getExpress_id() {
                return express_id;
            }

            public void setExpress_id(int express_id) {
                this.express_id = express_id;
            }

            public String getExpress() {
                return express;
            }

            public void setExpress(String express) {
                this.express = express;
            }

            public String getExpress_postcode() {
                return express_postcode;
            }

            public void setExpress_postcode(String express_postcode) {
                this.express_postcode = express_postcode;
            }
        }

        /**
         * Slimmer item record than the top-level GoodsBean.DataBean: quantity is an int and
         * goods_type a String, the reverse of MealBean's String quantity and int goods_type.
         */
        public static class GoodsBean implements Serializable {

            private int goods_id;
            private String goods_name;
            private String goods_thumbnail;
            private String price;
            private int quantity;
            private String goods_type;
            private String goods_description;
            /**
             * Readable only: the class has a getter but no setter for it, so outside code cannot
             * assign it directly and it stays null unless a reflective binder writes the field.
             */
            private SalesCustomerBean sales_customer;

            public SalesCustomerBean getSales_customer() {
                return sales_customer;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_thumbnail() {
                return goods_thumbnail;
            }

            public void setGoods_thumbnail(String goods_thumbnail) {
                this.goods_thumbnail = goods_thumbnail;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public String getGoods_description() {
                return goods_description;
            }

            public void setGoods_description(String goods_description) {
                this.goods_description = goods_description;
            }
        }
    }
}
