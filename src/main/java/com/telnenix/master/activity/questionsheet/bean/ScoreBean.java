package com.telnenix.master.activity.questionsheet.bean;

import java.io.Serializable;
import java.util.List;

public class ScoreBean implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String answer_number;
        private String right_rate;

        public String getAnswer_number() {
            return answer_number;
        }

        public String getRight_rate() {
            return right_rate;
        }

        public static class ListBean implements Serializable {

            private List<DataBean.ListBean.ChildrenBean> children;
            private String count;
            private int itemClick;
            private String right_count;
            private String right_rate;
            private DataBean.ListBean.ScoreBean score;
            private String title;

            public List<DataBean.ListBean.ChildrenBean> getChildren() {
                return children;
            }

            public String getCount() {
                return count;
            }

            public int getItemClick() {
                return itemClick;
            }

            public void setItemClick(int itemClick) {
                this.itemClick = itemClick;
            }

            public String getRight_count() {
                return right_count;
            }

            public String getRight_rate() {
                return right_rate;
            }

            public DataBean.ListBean.ScoreBean getScore() {
                return score;
            }

            public String getTitle() {
                return title;
            }

            public static class ChildrenBean implements Serializable {

                private String count;
                private String right_count;
                private String right_rate;
                private String title;
                private String chapter_id;

                public String getCount() {
                    return count;
                }

                public String getRight_count() {
                    return right_count;
                }

                public String getRight_rate() {
                    return right_rate;
                }

                public String getTitle() {
                    return title;
                }

                public String getChapter_id() {
                    return chapter_id;
                }
            }

            public static class ScoreBean implements Serializable {
            }
        }
    }
}
