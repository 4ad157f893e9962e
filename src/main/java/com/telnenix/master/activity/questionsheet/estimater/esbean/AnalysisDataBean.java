package com.telnenix.master.activity.questionsheet.estimater.esbean;

public class AnalysisDataBean {

    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public static class DataBean {

        public static class ListBean {

            private DataBean.ListBean.ChildrenBean children;
            private int itemClick;
            private String score;
            private String stay_score;
            private String title;

            public DataBean.ListBean.ChildrenBean getChildren() {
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

            public static class ChildrenBean {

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
