/*
 * Serializable shape of an analysis reply: a code, then data with answer count, score, title, exam
 * time, a share block from ScoreDataBean and a flat list of sections. Each section has a score,
 * stay_score, title and an int type. Unlike AnalysisDataBean, these sections have no children.
 */
package com.telnenix.master.activity.questionsheet.estimater.esbean;

import com.telnenix.master.activity.questionsheet.estimater.esbean.ScoreDataBean;
import java.io.Serializable;
import java.util.List;

public class AnalysisBean implements Serializable {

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
        private List<DataBean.ListBean> list;
        private String score;
        /**
         * Shares ScoreDataBean.ShareBean with ScoreBean, so both replies hold the same share type.
         */
        private ScoreDataBean.ShareBean share;
        private String title;
        private String exam_time;

        public String getAnswer_number() {
            return answer_number;
        }

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public String getScore() {
            return score;
        }

        public ScoreDataBean.ShareBean getShare() {
            return share;
        }

        public String getTitle() {
            return title;
        }

        public String getExam_time() {
            return exam_time;
        }

        public static class ListBean implements Serializable {

            private String score;
            private String stay_score;
            private String title;
            /**
             * type is the only numeric field in a section; the scores are strings.
             */
            private int type;

            public String getScore() {
                return score;
            }

            public String getStay_score() {
                return stay_score;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }
        }
    }
}
