/*
 * Serializable holder that pairs a title and an int total with a list of
 * EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO entries. It only stores what
 * callers set through its setters.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class EnglishQuestionSheetBean implements Serializable {

    private List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> list;
    private String title;
    /**
     * This is set on its own, so nothing keeps it equal to list.size().
     */
    private int total;

    public List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
