/*
 * The outer type holds no fields and only scopes DataBean, which is one saved address with its
 * contact, region parts and street. Only area_str can be changed after filling. Express_detailBean
 * in GouMaiXiangQingBean extends DataBean, so any field added here also appears on order delivery
 * details.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;

public class ShowAddressBean implements Serializable {

    public static class DataBean implements Serializable {

        private String addr_id;
        private String area_str;
        private String city;
        private String county;
        /**
         * An int id kept alongside the String addr_id.
         */
        private int id;
        private String mobile;
        private String name;
        private String postcode;
        private String province;
        private String street;

        public String getAddr_id() {
            return addr_id;
        }

        public String getArea_str() {
            return area_str;
        }

        public void setArea_str(String area_str) {
            this.area_str = area_str;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getProvince() {
            return province;
        }

        public String getStreet() {
            return street;
        }
    }
}
