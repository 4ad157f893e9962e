/*
 * Serializable shape of an analysis-data reply with a two-level section list. Each section has a
 * score, stay_score and title, plus children that hold the same three values and a chapter id. It
 * declares its own ShareBean with desc, img, title and url instead of using ScoreDataBean's, and
 * its sections have a settable itemClick.
 */
package com.telnenix.master.activity.questionsheet.estimater.esbean;

import java.io.Serializable;
import java.util.List;

public class AnalysisDataBean implements Serializable {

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
        private String exam_time;
        private String score;
        private String title;
        /**
         * Refers to the nested ShareBean below, which is a different class from the
         * ScoreDataBean.ShareBean used by AnalysisBean and ScoreBean, so neither can be assigned
         * to the other.
         */
        private DataBean.ShareBean share;
        private List<DataBean.ListBean> list;

        public String getAnswer_number() {
            return answer_number;
        }

        public String getExam_time() {
            return exam_time;
        }

        public String getScore() {
            return score;
        }

        public String getTitle() {
            return title;
        }

        public DataBean.ShareBean getShare() {
            return share;
        }

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private List<DataBean.ListBean.ChildrenBean> children;
            /**
             * The only setter in this tree: itemClick can change after the object is built, while
             * every other field keeps its initial value.
             */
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

                /**
                 * Ties a child's score to a chapter through chapter_id, which is kept as a string.
                 */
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

        /**
         * All four share values are strings and have getters only.
         */
        public static class ShareBean implements Serializable {

            private String desc;
            private String img;
            private String title;
            private String url;

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
