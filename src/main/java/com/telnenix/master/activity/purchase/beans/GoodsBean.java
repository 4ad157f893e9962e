/*
 * Holds one goods response as plain mutable data: a wrapper with code, message, prc_time and a
 * single DataBean payload that carries the product. DataBean nests a GoodsVideoBean, a list of
 * MealBean children and a SalesCustomerBean, and each MealBean nests its own GoodsVideoBeanX. No
 * method computes or checks anything: getters return the stored reference and setters overwrite
 * it, so unset int fields read 0 and unset object fields read null. Every class here implements
 * Serializable, so the graph can go through Java serialization as long as each object it
 * references is serializable too.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The four fields are independent and nothing ties code to data, so a caller must check data for
 * null itself rather than infer its presence from code.
 */
public class GoodsBean implements Serializable {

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
     * Static nested, so it can be created without a GoodsBean instance. Several numeric-looking
     * values (price_cent, now_price, original_price, price_range, sales_volume) are Strings, so
     * any arithmetic on them needs parsing first and must cope with null or non-numeric text.
     */
    public static class DataBean implements Serializable {

        private int goods_id;
        private String goods_name;
        private String description;
        private int inventory;
        private String price_cent;
        private String now_price;
        private String original_price;
        private String price_range;
        private String package_goods;
        /**
         * is_package, is_promote, goods_type and the other int fields default to 0 when never set,
         * so a stored 0 cannot be told apart from a missing value.
         */
        private int is_package;
        private String goods_thumbnail;
        private String goods_thumbnail_square;
        private int is_promote;
        private int express_id;
        private int use_apple_pay;
        private String apple_pay_goods_name;
        /**
         * Both apple_pay price fields are typed as Object, so they can hold any value type;
         * readers must check with instanceof before casting, and Java serialization of the
         * DataBean throws NotSerializableException if the stored object is not Serializable.
         */
        private Object apple_pay_now_price;
        private Object apple_pay_original_price;
        private String apple_pay_price_range;
        private int goods_type;
        private int group_purchase;
        /**
         * sales_begin_time and sales_end_time are plain Strings; nothing here parses or compares
         * them, so checking a sale window means parsing both first.
         */
        private String sales_end_time;
        private String sales_volume;
        private String statement;
        private String goods_detail_web;
        /**
         * Held as text rather than a boolean, so callers compare by content and must allow for
         * null.
         */
        private String user_address_exists;
        /**
         * The getter returns this same list reference, so edits made through it change the bean's
         * state directly.
         */
        private List<String> goods_img;
        /**
         * Children use MealBean, a separate type with a different field set, not DataBean itself.
         */
        private List<MealBean> children;
        /**
         * Uses GoodsVideoBean, while MealBean uses GoodsVideoBeanX; the two have the same shape
         * but are distinct types and not assignable to each other, so copying video data between
         * levels means copying img and video one field at a time.
         */
        private GoodsVideoBean goods_video;
        private String sales_begin_time;
        private List<String> label;
        /**
         * Typed as SalesCustomerBean here, whereas MealBean keeps sales_customer as an untyped
         * List<?>.
         */
        private SalesCustomerBean sales_customer;

        public List<String> getLabel() {
            return label;
        }

        /**
         * Returns this so calls can be chained, unlike the void setters around it; the list is
         * stored by reference, not copied.
         */
        public DataBean setLabel(List<String> label) {
            this.label = label;
            return this;
        }

        public GoodsVideoBean getGoods_video() {
            return goods_video;
        }

        public void setGoods_video(GoodsVideoBean goods_video) {
            this.goods_video = goods_video;
        }

        public String getSales_begin_time() {
            return sales_begin_time;
        }

        public void setSales_begin_time(String sales_begin_time) {
            this.sales_begin_time = sales_begin_time;
        }

        public SalesCustomerBean getSales_customer() {
            return sales_customer;
        }

        public void setSales_customer(SalesCustomerBean sales_customer) {
            this.sales_customer = sales_customer;
        }

        public String getGoods_thumbnail_square() {
            return goods_thumbnail_square;
        }

        public void setGoods_thumbnail_square(String goods_thumbnail_square) {
            this.goods_thumbnail_square = goods_thumbnail_square;
        }

        public int getGroup_purchase() {
            return group_purchase;
        }

        public void setGroup_purchase(int group_purchase) {
            this.group_purchase = group_purchase;
        }

        public int getIs_alone_sale() {
            return is_alone_sale;
        }

        public void setIs_alone_sale(int is_alone_sale) {
            this.is_alone_sale = is_alone_sale;
        }

        /**
         * Declared after the accessors that use it, which Java allows because methods may refer to
         * fields declared later; like the other ints it reads 0 until set.
         */
        private int is_alone_sale;

        public String getSales_end_time() {
            return sales_end_time;
        }

        public void setSales_end_time(String sales_end_time) {
            this.sales_end_time = sales_end_time;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public void setSales_volume(String sales_volume) {
            this.sales_volume = sales_volume;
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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public String getPrice_cent() {
            return price_cent;
        }

        public void setPrice_cent(String price_cent) {
            this.price_cent = price_cent;
        }

        public String getNow_price() {
            return now_price;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getPrice_range() {
            return price_range;
        }

        public void setPrice_range(String price_range) {
            this.price_range = price_range;
        }

        public String getPackage_goods() {
            return package_goods;
        }

        public void setPackage_goods(String package_goods) {
            this.package_goods = package_goods;
        }

        public int getIs_package() {
            return is_package;
        }

        public void setIs_package(int is_package) {
            this.is_package = is_package;
        }

        public String getGoods_thumbnail() {
            return goods_thumbnail;
        }

        public void setGoods_thumbnail(String goods_thumbnail) {
            this.goods_thumbnail = goods_thumbnail;
        }

        public int getIs_promote() {
            return is_promote;
        }

        public void setIs_promote(int is_promote) {
            this.is_promote = is_promote;
        }

        public int getExpress_id() {
            return express_id;
        }

        public void setExpress_id(int express_id) {
            this.express_id = express_id;
        }

        public int getUse_apple_pay() {
            return use_apple_pay;
        }

        public void setUse_apple_pay(int use_apple_pay) {
            this.use_apple_pay = use_apple_pay;
        }

        public String getApple_pay_goods_name() {
            return apple_pay_goods_name;
        }

        public void setApple_pay_goods_name(String apple_pay_goods_name) {
            this.apple_pay_goods_name = apple_pay_goods_name;
        }

        public Object getApple_pay_now_price() {
            return apple_pay_now_price;
        }

        public void setApple_pay_now_price(Object apple_pay_now_price) {
            this.apple_pay_now_price = apple_pay_now_price;
        }

        public Object getApple_pay_original_price() {
            return apple_pay_original_price;
        }

        public void setApple_pay_original_price(Object apple_pay_original_price) {
            this.apple_pay_original_price = apple_pay_original_price;
        }

        public String getApple_pay_price_range() {
            return apple_pay_price_range;
        }

        public void setApple_pay_price_range(String apple_pay_price_range) {
            this.apple_pay_price_range = apple_pay_price_range;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public String getStatement() {
            return statement;
        }

        public void setStatement(String statement) {
            this.statement = statement;
        }

        public String getGoods_detail_web() {
            return goods_detail_web;
        }

        public void setGoods_detail_web(String goods_detail_web) {
            this.goods_detail_web = goods_detail_web;
        }

        public String getUser_address_exists() {
            return user_address_exists;
        }

        public void setUser_address_exists(String user_address_exists) {
            this.user_address_exists = user_address_exists;
        }

        public List<String> getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(List<String> goods_img) {
            this.goods_img = goods_img;
        }

        public List<MealBean> getChildren() {
            return children;
        }

        public void setChildren(List<MealBean> children) {
            this.children = children;
        }

        /**
         * Has exactly the same two String fields as MealBean.GoodsVideoBeanX but is a separate
         * class, so instances of one cannot stand in for the other.
         */
        public static class GoodsVideoBean implements Serializable {

            private String img;
            private String video;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }
        }

        /**
         * Child entry held in DataBean.children. It repeats many DataBean fields but lacks others
         * (package_goods, goods_thumbnail_square, statement, label, is_alone_sale,
         * user_address_exists, the Object-typed apple_pay prices, its own children) and adds price
         * and quantity, so code treating a child like its parent must map fields by hand.
         */
        public static class MealBean implements Serializable {

            private int goods_id;
            private String goods_name;
            private String description;
            private int inventory;
            private String price_cent;
            private String now_price;
            private String original_price;
            private String price_range;
            private int is_package;
            private String goods_thumbnail;
            private int is_promote;
            private int express_id;
            private int use_apple_pay;
            private String apple_pay_goods_name;
            /**
             * goods_type is an int here, while GoodsOrderDetail's nested GoodsBean holds
             * goods_type as a String, so moving the value between them needs conversion.
             */
            private int goods_type;
            private int group_purchase;
            private String sales_end_time;
            private String sales_volume;
            private String goods_detail_web;
            private GoodsVideoBeanX goods_video;
            private String sales_begin_time;
            private List<String> goods_img;
            /**
             * An untyped List<?>, so elements come back as Object and need a cast; nothing here
             * fixes their type, unlike DataBean's SalesCustomerBean field.
             */
            private List<?> sales_customer;
            /**
             * price and quantity are both Strings here, whereas GoodsOrderDetail's nested
             * GoodsBean keeps quantity as an int; for example a quantity of "2" must be parsed to
             * 2 before it can go there.
             */
            private String price;
            private String quantity;

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getInventory() {
                return inventory;
            }

            public void setInventory(int inventory) {
                this.inventory = inventory;
            }

            public String getPrice_cent() {
                return price_cent;
            }

            public void setPrice_cent(String price_cent) {
                this.price_cent = price_cent;
            }

            public String getNow_price() {
                return now_price;
            }

            public void setNow_price(String now_price) {
                this.now_price = now_price;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public void setOriginal_price(String original_price) {
                this.original_price = original_price;
            }

            public String getPrice_range() {
                return price_range;
            }

            public void setPrice_range(String price_range) {
                this.price_range = price_range;
            }

            public int getIs_package() {
                return is_package;
            }

            public void setIs_package(int is_package) {
                this.is_package = is_package;
            }

            public String getGoods_thumbnail() {
                return goods_thumbnail;
            }

            public void setGoods_thumbnail(String goods_thumbnail) {
                this.goods_thumbnail = goods_thumbnail;
            }

            public int getIs_promote() {
                return is_promote;
            }

            public void setIs_promote(int is_promote) {
                this.is_promote = is_promote;
            }

            public int getExpress_id() {
                return express_id;
            }

            public void setExpress_id(int express_id) {
                this.express_id = express_id;
            }

            public int getUse_apple_pay() {
                return use_apple_pay;
            }

            public void setUse_apple_pay(int use_apple_pay) {
                this.use_apple_pay = use_apple_pay;
            }

            public String getApple_pay_goods_name() {
                return apple_pay_goods_name;
            }

            public void setApple_pay_goods_name(String apple_pay_goods_name) {
                this.apple_pay_goods_name = apple_pay_goods_name;
            }


            public int getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(int goods_type) {
                this.goods_type = goods_type;
            }

            public int getGroup_purchase() {
                return group_purchase;
            }

            public void setGroup_purchase(int group_purchase) {
                this.group_purchase = group_purchase;
            }

            public String getSales_end_time() {
                return sales_end_time;
            }

            public void setSales_end_time(String sales_end_time) {
                this.sales_end_time = sales_end_time;
            }

            public String getSales_volume() {
                return sales_volume;
            }

            public void setSales_volume(String sales_volume) {
                this.sales_volume = sales_volume;
            }

            public String getGoods_detail_web() {
                return goods_detail_web;
            }

            public void setGoods_detail_web(String goods_detail_web) {
                this.goods_detail_web = goods_detail_web;
            }


            public GoodsVideoBeanX getGoods_video() {
                return goods_video;
            }

            public void setGoods_video(GoodsVideoBeanX goods_video) {
                this.goods_video = goods_video;
            }

            public String getSales_begin_time() {
                return sales_begin_time;
            }

            public void setSales_begin_time(String sales_begin_time) {
                this.sales_begin_time = sales_begin_time;
            }

            public List<String> getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(List<String> goods_img) {
                this.goods_img = goods_img;
            }

            /**
             * Returns the stored list as is; through the List<?> type nothing but null can be
             * added, because the element type is unknown, so a new list has to be built and passed
             * to the setter instead.
             */
            public List<?> getSales_customer() {
                return sales_customer;
            }

            public void setSales_customer(List<?> sales_customer) {
                this.sales_customer = sales_customer;
            }

            /**
             * Static, so it can be created without a MealBean instance; same two fields as
             * DataBean.GoodsVideoBean.
             */
            public static class GoodsVideoBeanX implements Serializable {

                private String img;
                private String video;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getVideo() {
                    return video;
                }

                public void setVideo(String video) {
                    this.video = video;
                }
            }
        }
    }
}
