/*
 * Pairs two strings with plain accessors; unlike the other beans here it does not implement
 * Serializable.
 */
package com.telnenix.master.activity.purchase.beans;

public class PublicationInformation {
    String txt;
    String txtInfo;

    public String getTxt() {
        return txt;
    }

    public String getTxtInfo() {
        return txtInfo;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setTxtInfo(String txtInfo) {
        this.txtInfo = txtInfo;
    }
}
