/*
 * Serializable bean grouping a category name and a type string with a list of
 * QuestionBean.DataBean items. Its fields are public and are also exposed through getters and
 * setters.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionListNewBean implements Serializable {

    public String categoryname;
    public String type;
    /**
     * Starts empty, so getDatabean is non-null until setDatabean replaces the list.
     */
    public List<QuestionBean.DataBean> databean = new ArrayList<>();
    public String getCategoryname() {
        return categoryname;
    }

    public List<QuestionBean.DataBean> getDatabean() {
        return databean;
    }

    public String getType() {
        return type;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public void setDatabean(List<QuestionBean.DataBean> databean) {
        this.databean = databean;
    }

    public void setType(String type) {
        this.type = type;
    }
}
