/*
 * Holds a nested result tree. The outer envelope has code, message, server_time and a DataBean
 * payload. DataBean carries a question_id and a list of ScorePointsBean groups, and each group
 * owns PointsBean entries that hold score strings and OptionClick records. Every level implements
 * Serializable, so the whole tree can go through Java serialization in one piece. No method
 * validates or copies anything: getters return the stored references and setters replace them, so
 * lists stay null until set and edits to a returned list change the bean itself.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluateBean implements Serializable {

    /**
     * Kept as a String, unlike the int code in FeedBackDetailBean, so any check against it must
     * compare strings.
     */
    private String code;
    /**
     * Null until setData is called, so readers should check it before walking down to
     * score_points.
     */
    private EvaluateBean.DataBean data;
    private String message;
    private String server_time;

    public String getCode() {
        return code;
    }

    public EvaluateBean.DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(EvaluateBean.DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public static class DataBean implements Serializable {

        private String question_id;
        /**
         * Each element groups points under a title and topic_id. Null and empty are different
         * states here, since nothing in this class creates the list.
         */
        private List<EvaluateBean.DataBean.ScorePointsBean> score_points;

        public String getQuestion_id() {
            return question_id;
        }

        public List<EvaluateBean.DataBean.ScorePointsBean> getScore_points() {
            return score_points;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public void setScore_points(List<EvaluateBean.DataBean.ScorePointsBean> score_points) {
            this.score_points = score_points;
        }

        /**
         * Middle level of the tree: one titled group with its own topic_id and the list of
         * PointsBean entries beneath it.
         */
        public static class ScorePointsBean implements Serializable {

            private String title;
            private String topic_id;
            private List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> points;

            public List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> getPoints() {
                return points;
            }

            public String getTitle() {
                return title;
            }

            public String getTopic_id() {
                return topic_id;
            }

            public void setPoints(List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> points) {
                this.points = points;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTopic_id(String topic_id) {
                this.topic_id = topic_id;
            }

            public static class PointsBean implements Serializable {

                private String id;
                private String title;
                private String img;
                private String topic_id;
                /**
                 * Scores are strings, one per element, with no parsing or range check in this
                 * class.
                 */
                private List<String> score;
                /**
                 * Set separately from score, and nothing here ties its length or order to the
                 * score list.
                 */
                private List<OptionClick> optionClicks;

                public String getId() {
                    return id;
                }

                public String getImg() {
                    return img;
                }

                public List<OptionClick> getOptionClicks() {
                    return optionClicks;
                }

                public List<String> getScore() {
                    return score;
                }

                public String getTitle() {
                    return title;
                }

                public String getTopic_id() {
                    return topic_id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setOptionClicks(List<OptionClick> optionClicks) {
                    this.optionClicks = optionClicks;
                }

                public void setScore(List<String> score) {
                    this.score = score;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setTopic_id(String topic_id) {
                    this.topic_id = topic_id;
                }

                /**
                 * Has public fields as well as getters and setters, so code may read or write
                 * onItemClick and score either way and both routes see the same value. onItemClick
                 * reads 0 when never set.
                 */
                public static class OptionClick implements Serializable {

                    public int onItemClick;
                    public String score;

                    public int getOnItemClick() {
                        return onItemClick;
                    }

                    public String getScore() {
                        return score;
                    }

                    public void setOnItemClick(int onItemClick) {
                        this.onItemClick = onItemClick;
                    }

                    public void setScore(String score) {
                        this.score = score;
                    }
                }
            }
        }
    }
}
