package com.telnenix.master.activity.questionsheet.bean;

import java.util.List;

public class QuestionSheet {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public static class DataBean {

        public static class PdfFileBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
