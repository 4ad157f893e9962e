/*
 * Evaluation payload for one topic: topic_id plus a list of ScoreBean entries, each holding a
 * point id, a score and a size.
 */
package com.telnenix.master.activity.questionsheet.estimater.esbean;

import java.io.Serializable;
import java.util.List;

public class SubmitEvaluateBean implements Serializable {

    private List<ScoreBean> score;
    private String topic_id;

    public List<ScoreBean> getScore() {
        return score;
    }

    public void setScore(List<ScoreBean> score) {
        this.score = score;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public static class ScoreBean implements Serializable {

        private String point_id;
        /**
         * Starts empty, not null, so getScore returns empty text for entries never scored.
         * point_id has only a setter, and size has no accessor at all.
         */
        private String score = "";
        private String size;

        public void setPoint_id(String point_id) {
            this.point_id = point_id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
