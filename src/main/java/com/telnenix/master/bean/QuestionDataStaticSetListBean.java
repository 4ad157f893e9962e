package com.telnenix.master.bean;

import java.util.List;

public class QuestionDataStaticSetListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int isNotAll;

        public void setIsNotAll(int isNotAll) {
            this.isNotAll = isNotAll;
        }
    }
}
