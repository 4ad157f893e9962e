/*
 * Holds two lists of CustomerUserBean entries, each entry a pair of name and number strings, all
 * stored by reference with no checks.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;
import java.util.List;

public class SalesCustomerBean implements Serializable {

    List<CustomerUserBean> qq;
    List<CustomerUserBean> qq_group;

    public List<CustomerUserBean> getQq() {
        return this.qq;
    }

    public List<CustomerUserBean> getQq_group() {
        return this.qq_group;
    }

    public void setQq(List<CustomerUserBean> qq) {
        this.qq = qq;
    }

    public void setQq_group(List<CustomerUserBean> qq_group) {
        this.qq_group = qq_group;
    }

    /**
     * An inner, not static, class: each instance needs an enclosing SalesCustomerBean and is
     * created as outer.new CustomerUserBean(); Java serialization writes that enclosing object
     * along with it.
     */
    public class CustomerUserBean implements Serializable {
        String cs_name;
        String cs_number;

        public String getCs_name() {
            return this.cs_name;
        }

        public String getCs_number() {
            return this.cs_number;
        }

        public void setCs_name(String cs_name) {
            this.cs_name = cs_name;
        }

        public void setCs_number(String cs_number) {
            this.cs_number = cs_number;
        }
    }
}
