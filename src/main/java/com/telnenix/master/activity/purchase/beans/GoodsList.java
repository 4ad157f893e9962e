/*
 * Carries a shipping address as five public string fields, each with a plain getter and setter
 * that neither check nor convert the value, so any field may stay null until set.
 */
package com.telnenix.master.activity.purchase.beans;

public class GoodsList {

    public String getAddr_code() {
        return addr_code;
    }

    public String getAddr_detail() {
        return addr_detail;
    }

    public String getAddr_mobile() {
        return addr_mobile;
    }

    public String getAddr_name() {
        return addr_name;
    }

    public String getAddr_province() {
        return addr_province;
    }

    public void setAddr_code(String addr_code) {
        this.addr_code = addr_code;
    }

    public void setAddr_detail(String addr_detail) {
        this.addr_detail = addr_detail;
    }

    public void setAddr_mobile(String addr_mobile) {
        this.addr_mobile = addr_mobile;
    }

    public void setAddr_name(String addr_name) {
        this.addr_name = addr_name;
    }

    public void setAddr_province(String addr_province) {
        this.addr_province = addr_province;
    }

    /**
     * These fields are public, so code can read or write them directly without going through the
     * setters above.
     */
    public String addr_mobile;
    public String addr_code;
    public String addr_detail;
    public String addr_name;
    public String addr_province;
}
