/*
 * Holds a list of questions, each a DataBean that mixes loaded content (title, options,
 * explanation, minor topics) with values that setters can change after loading, such as
 * ownerAnswer, the right and wrong counts, and the note, collection and submit flags. The bean has
 * no code field, and setData lets a caller build or replace the list directly. mStaticsData links
 * a question to a QuestionDataStaticSetListBean.DataBean, so statistics loaded separately can be
 * attached to the question they describe. Nested OptionBean and MinorTopic lists hold the choices
 * and the sub-questions.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionBean implements Serializable {

    /**
     * Null until it is filled or set through setData; getData returns this same list, so edits
     * made through it change this bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given list reference without copying it, so later changes to the passed list also
     * show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String answer;
        private String comment_count;
        /**
         * Null when the question has no english_item block.
         */
        private DataBean.English_itemBean english_item;
        private String explain;
        /**
         * These int flags read 0 until a setter or loaded data gives them a value.
         */
        private int isNotAll;
        private int isRight;
        private String is_real_question;
        private int isdoType;
        private String media_img;
        /**
         * minor_topic and option may be null when a question has none; minor_topic can also be
         * replaced through setMinor_topic.
         */
        private List<DataBean.MinorTopic> minor_topic;
        private String number;
        private List<DataBean.OptionBean> option;
        private String outlines;
        private String outlines_pm;
        /**
         * Set through setOwnerAnswer, while answer has no setter and keeps its loaded value, so
         * the two can be compared without one overwriting the other.
         */
        private String ownerAnswer;
        private String question_id;
        private String question_type;
        private String restore;
        /**
         * right_count and wrong_count are ints with setters, matching the int fields of
         * QuestionDataStaticSetListBean.DataBean, so counts copy across directly, for example
         * setRight_count(stats.getRight_count()).
         */
        private int right_count;
        private String score;
        private String sort_num;
        private String source;
        private int submitAns;
        private String title;
        private String title_img;
        private String type;
        private String type_str;
        private int wrong_count;
        private int mDoNormal;
        /**
         * Holds a reference to the other bean's DataBean, not a copy; since that type is
         * Serializable too, serializing this question also writes the attached statistics.
         */
        private QuestionDataStaticSetListBean.DataBean mStaticsData;
        private QuestionStaticBean.DataBean mStatic;
        /**
         * is_note, is_collection and collection_count are ints both here and in
         * QuestionDataStaticSetListBean.DataBean. is_comment and is_praise are Strings here but
         * ints there, so moving them across needs a conversion, for example String.valueOf(1)
         * gives "1".
         */
        private int is_note;
        private String is_comment;
        private String is_praise;
        private int is_collection;
        private int collection_count;

        public String getAnswer() {
            return answer;
        }

        public String getComment_count() {
            return comment_count;
        }

        /**
         * comment_count is a String both here and in the statistics bean, so it copies over
         * unchanged.
         */
        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public DataBean.English_itemBean getEnglish_item() {
            return english_item;
        }

        public String getExplain() {
            return explain;
        }

        public int getIsNotAll() {
            return isNotAll;
        }

        public void setIsNotAll(int isNotAll) {
            this.isNotAll = isNotAll;
        }

        public int getIsRight() {
            return isRight;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }

        public String getIs_real_question() {
            return is_real_question;
        }

        public int getIsdoType() {
            return isdoType;
        }

        public void setIsdoType(int isdoType) {
            this.isdoType = isdoType;
        }

        public String getMedia_img() {
            return media_img;
        }

        public List<DataBean.MinorTopic> getMinor_topic() {
            return minor_topic;
        }

        public void setMinor_topic(List<DataBean.MinorTopic> minor_topic) {
            this.minor_topic = minor_topic;
        }

        public String getNumber() {
            return number;
        }

        public List<DataBean.OptionBean> getOption() {
            return option;
        }

        public String getOutlines() {
            return outlines;
        }

        public String getOutlines_pm() {
            return outlines_pm;
        }

        public String getOwnerAnswer() {
            return ownerAnswer;
        }

        public void setOwnerAnswer(String ownerAnswer) {
            this.ownerAnswer = ownerAnswer;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public String getRestore() {
            return restore;
        }

        public int getRight_count() {
            return right_count;
        }

        public void setRight_count(int right_count) {
            this.right_count = right_count;
        }

        public String getScore() {
            return score;
        }

        public String getSort_num() {
            return sort_num;
        }

        public String getSource() {
            return source;
        }

        public int getSubmitAns() {
            return submitAns;
        }

        public void setSubmitAns(int submitAns) {
            this.submitAns = submitAns;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_img() {
            return title_img;
        }

        public String getType() {
            return type;
        }

        public String getType_str() {
            return type_str;
        }

        public int getWrong_count() {
            return wrong_count;
        }

        public void setWrong_count(int wrong_count) {
            this.wrong_count = wrong_count;
        }

        /**
         * The accessor names keep the field's m prefix, giving getmDoNormal and setmDoNormal;
         * renaming them would break any caller that uses these names.
         */
        public int getmDoNormal() {
            return mDoNormal;
        }

        public void setmDoNormal(int mDoNormal) {
            this.mDoNormal = mDoNormal;
        }

        public QuestionDataStaticSetListBean.DataBean getmStaticsData() {
            return mStaticsData;
        }

        public void setmStaticsData(QuestionDataStaticSetListBean.DataBean mStaticsData) {
            this.mStaticsData = mStaticsData;
        }

        public int getIs_note() {
            return is_note;
        }

        public void setIs_note(int is_note) {
            this.is_note = is_note;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public String getIs_praise() {
            return is_praise;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public int getCollection_count() {
            return collection_count;
        }

        public void setCollection_count(int collection_count) {
            this.collection_count = collection_count;
        }

        /**
         * Has the same two counters as QuestionDataStaticSetListBean.DataBean.AnswerBean but is a
         * separate class, so an instance of one cannot be passed where the other is expected.
         */
        public static class AnswerBean implements Serializable {

            private int right_count;
            private int wrong_count;

            public int getRight_count() {
                return right_count;
            }

            public void setRight_count(int right_count) {
                this.right_count = right_count;
            }

            public int getWrong_count() {
                return wrong_count;
            }

            public void setWrong_count(int wrong_count) {
                this.wrong_count = wrong_count;
            }
        }

        /**
         * Extra text for a question (a small-question type, text and material), all read-only
         * here.
         */
        public static class English_itemBean implements Serializable {

            private String small_question_type;
            private String text;
            private String material;

            public String getSmall_question_type() {
                return small_question_type;
            }

            public String getText() {
                return text;
            }

            public String getMaterial() {
                return material;
            }
        }

        /**
         * A sub-question with its own title, explanation, images and restore text, plus mutable
         * scoring state: is_score, score, is_answer and isRight all have setters and read 0 until
         * set.
         */
        public static class MinorTopic implements Serializable {

            private String content;
            private String explain;
            private String explain_img;
            private String id;
            /**
             * imgs can be replaced through setImgs, which keeps the given list rather than a copy.
             */
            private List<String> imgs;
            private int is_score;
            private String restore;
            private String restore_img;
            private int score;
            private String title;
            private String title_img;
            /**
             * setPoints stores the list reference as given; its element type is a nested bean from
             * EvaluateBean.
             */
            private List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> points;
            private int is_answer;
            private int isRight;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getExplain() {
                return explain;
            }

            public String getExplain_img() {
                return explain_img;
            }

            public String getId() {
                return id;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public void setImgs(List<String> imgs) {
                this.imgs = imgs;
            }

            public int getIs_score() {
                return is_score;
            }

            public void setIs_score(int is_score) {
                this.is_score = is_score;
            }

            public String getRestore() {
                return restore;
            }

            public String getRestore_img() {
                return restore_img;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getTitle() {
                return title;
            }

            public String getTitle_img() {
                return title_img;
            }

            public void setPoints(List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> points) {
                this.points = points;
            }

            public int getIs_answer() {
                return is_answer;
            }

            public void setIs_answer(int is_answer) {
                this.is_answer = is_answer;
            }

            public int getIsRight() {
                return isRight;
            }

            public void setIsRight(int isRight) {
                this.isRight = isRight;
            }
        }

        /**
         * One choice of a question: key and title stay as loaded, while setType lets a caller
         * change type afterwards.
         */
        public static class OptionBean implements Serializable {

            private String key;
            private String title;
            private String type;

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
