/*
 * Serializable shape of a score reply: a code, then data with answer count, correct rate, exam
 * time, score, title, a share block and a list of sections. Each section has its own count,
 * correct count, rate, score and title, and a list of children with the same count fields plus a
 * chapter id, which gives a two-level breakdown.
 */
package com.telnenix.master.activity.questionsheet.bean;

import com.telnenix.master.activity.questionsheet.estimater.esbean.ScoreDataBean;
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
        /**
         * Counts and rates are strings; show them as given, or parse them before doing any maths.
         */
        private String right_rate;
        private String exam_time;
        private String score;
        private String title;
        /**
         * Reuses ScoreDataBean.ShareBean, so a change to that class changes this shape as well.
         */
        private ScoreDataBean.ShareBean share;
        private List<DataBean.ListBean> list;

        public String getAnswer_number() {
            return answer_number;
        }

        public String getRight_rate() {
            return right_rate;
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

        public ScoreDataBean.ShareBean getShare() {
            return share;
        }

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private List<DataBean.ListBean.ChildrenBean> children;
            private String count;
            /**
             * The only field in this tree with a setter, so it is the one value callers can change
             * per section after the object is built.
             */
            private int itemClick;
            private String right_count;
            private String right_rate;
            private String score;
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

            public String getScore() {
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
                /**
                 * Links a child row to its chapter; the id is kept as a string.
                 */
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
        }
    }
}
