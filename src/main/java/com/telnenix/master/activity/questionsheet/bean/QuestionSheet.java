package com.telnenix.master.activity.questionsheet.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionSheet implements Serializable {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        public static class PdfFileBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
