/*
 * Stores one row of practice statistics as public fields with matching getters and setters, so the
 * same values can be read either way. The counts and the rate are Strings preset to "0" and the
 * names are preset to "". A fresh instance therefore never returns null from them unless a setter
 * stores null.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class HandinhandBean implements Serializable {
    //学科 适用名称
    public String subName="";
    //章节 目录名称
    public String childName="";
    //错误率
    public String erroRate="0";
    //总共
    public String total="0";
    //已完成
    public String done="0";
    //对题数
    public String rightCount="0";
    //错题数
    public String wrongCount="0";
    /**
     * Defaults to 0, and nothing here limits which ints it may take.
     */
    public int type=0;

    public String getChildName() {
        return childName;
    }

    public String getDone() {
        return done;
    }

    public String getErroRate() {
        return erroRate;
    }

    public String getRightCount() {
        return rightCount;
    }

    public String getSubName() {
        return subName;
    }

    public String getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public String getWrongCount() {
        return wrongCount;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setDone(String done) {
        this.done = done;
    }

    public void setErroRate(String erroRate) {
        this.erroRate = erroRate;
    }

    public void setRightCount(String rightCount) {
        this.rightCount = rightCount;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWrongCount(String wrongCount) {
        this.wrongCount = wrongCount;
    }
}
