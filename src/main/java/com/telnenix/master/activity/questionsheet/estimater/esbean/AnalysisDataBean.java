package com.telnenix.master.activity.questionsheet.estimater.esbean;

import java.io.Serializable;
import java.util.List;

public class AnalysisDataBean implements Serializable {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        public static class ListBean implements Serializable {

            private List<DataBean.ListBean.ChildrenBean> children;
            private int itemClick;
            private String score;
            private String stay_score;
            private String title;

            public List<DataBean.ListBean.ChildrenBean> getChildren() {
                return children;
            }

            public int getItemClick() {
                return itemClick;
            }

            public void setItemClick(int itemClick) {
                this.itemClick = itemClick;
            }

            public String getScore() {
                return score;
            }

            public String getStay_score() {
                return stay_score;
            }

            public String getTitle() {
                return title;
            }

            public static class ChildrenBean implements Serializable {

                private String chapter_id;
                private String score;
                private String stay_score;
                private String title;

                public String getChapter_id() {
                    return chapter_id;
                }

                public String getScore() {
                    return score;
                }

                public String getStay_score() {
                    return stay_score;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
