/*
 * Holds one response envelope: an int code, a message and a list of questions, together with the
 * nested types each question is built from. Each QuestionBean keeps plain values, counts and media
 * links, and owns child objects: options, restore entries, minor topics, videos, new-word entries,
 * a word detail, an English item, a user answer and child questions of its own type, so a question
 * can nest others to any depth. Beyond field access, the only logic is in the constructors that
 * seed defaults and in UserAnswerBean.keepCountsOf, which carries counts from one answer object to
 * another. Every type here implements Serializable, so a whole list can go through Java
 * serialization as long as every object it reaches, including the QuestionStaticBean and
 * AnalySisBean data objects and whatever sits in outlines, is serializable too.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * code and message start at the Java defaults of 0 and null; only data is given a starting value.
 */
public class QuestionNewListBean implements Serializable {
    private int code;
    private String message;
    /**
     * Starts as an empty ArrayList, so getData can be iterated before any setData call. setData
     * stores whatever list it receives, null included, as the same reference rather than a copy,
     * so getData returns null after setData(null).
     */
    private List<QuestionBean> data = new ArrayList<>();


    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this bean's
     * data.
     */
    public List<QuestionBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<QuestionBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One vocabulary entry, reached from a question through makings_new_words. There is no
     * constructor, so the lists and strings start null and is_collection starts at 0; only isPlay
     * is given an explicit starting value.
     */
    public static class MakingsNewWordsDTO implements Serializable {
        private List<String> explain;
        private int is_collection;
        private String new_word;
        private String new_word_sentence;
        private String pronunciation;
        /**
         * The field is named isPlay, so its getter is isPlay() and its setter is setPlay rather
         * than setIsPlay; it is false on every new entry.
         */
        private boolean isPlay = false;
        private String symbols;

        public List<String> getExplain() {
            return explain;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public String getNew_word() {
            return new_word;
        }

        public String getNew_word_sentence() {
            return new_word_sentence;
        }

        public String getPronunciation() {
            return pronunciation;
        }

        public String getSymbols() {
            return symbols;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setExplain(List<String> explain) {
            this.explain = explain;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public void setNew_word(String new_word) {
            this.new_word = new_word;
        }

        public void setNew_word_sentence(String new_word_sentence) {
            this.new_word_sentence = new_word_sentence;
        }

        public void setPlay(boolean isPlay) {
            this.isPlay = isPlay;
        }

        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
        }

        public void setSymbols(String symbols) {
            this.symbols = symbols;
        }
    }

    /**
     * One question with its counts, labels, media links and nested parts. Fields the constructor
     * does not set start at Java defaults: option, videos, detail, english_item, outlines and most
     * strings, such as title, answer and type, are null on a new bean, so readers must check them.
     * The lists and beans the constructor creates start empty or fresh.
     */
    public static class QuestionBean implements Serializable {
        private int answer_count;
        private String chapter_id;
        private String chapter_parent_title;
        private String chapter_title;
        private int collection_count;
        private int comment_count;
        private String ctime;
        private int high_frequency;
        private int is_collection;
        private int is_collection_question;
        private int is_del;
        private int is_practice;
        private int is_real_question;
        private String makings_id;
        private String makings_mp3;
        private int media_id;
        private String number;
        private int parent_id;
        private int question_id;
        private int right_count;
        private String source;
        private String title;
        private String title_img;
        private String type;
        private DetailDTO detail;
        /**
         * Public, and also reachable through getMinor_topic and setMinor_topic, so code can
         * replace or null the list directly without going through the setter.
         */
        public List<MinorTopic> minor_topic;

        private int utime;
        private int wrong_count;

        /**
         * Public and given no default, so it is null until setType_str or a direct assignment
         * fills it.
         */
        public String type_str;
        private EnglishItem english_item;
        /**
         * Public and given no default, so unlike minor_topic this list is null on a new bean.
         */
        public List<Videos> videos;

        private String answer;
        private String sort_num;
        private String makings;
        /**
         * Public, and a String rather than a number; it starts as "0" and can also be assigned
         * directly, bypassing setScore.
         */
        public String score;
        private String year;
        private String unit_id;
        private String explain;
        private String explain_img;
        private String restore_img;
        private String makings_str;
        private String question_type;
        private String right_rate;
        /**
         * Typed as Object, so any value is accepted and stored as is; Java serialization of the
         * question succeeds only if the value held here is itself serializable.
         */
        private Object outlines;


        /**
         * No default, so getOption returns null on a new bean, while restore, which holds entries
         * of the same shape, starts as an empty list.
         */
        private List<OptionBean> option;
        private List<RestoreBean> restore;
        private List<MakingsNewWordsDTO> makings_new_words;
        public List<String> matching_img;
        private int topic_option;
        /**
         * Child questions of the same type. Each child can have its own sonQuestion list, so code
         * that walks every question must recurse; the list starts empty.
         */
        private List<QuestionBean> sonQuestion;
        private UserAnswerBean user_answer;
        /**
         * Each new question gets its own fresh instance of both data objects, so callers can fill
         * them without a null check unless a setter has replaced them with null.
         */
        private QuestionStaticBean.DataBean mStatic;
        private AnalySisBean.DataBean mAnalySisBean;

        /**
         * Seeds defaults so a new question can be read before its data is filled in. It creates
         * empty lists for restore, makings_new_words, matching_img, sonQuestion and minor_topic,
         * sets explain and question_type to "", sets right_rate, unit_id and score to "0", puts a
         * fixed label in makings_str, and gives the user answer and both data objects fresh
         * instances.
         */
        public QuestionBean() {
            super();
            restore = new ArrayList<>();
            explain = "";
            question_type = "";
            // right_rate, unit_id and score hold numbers as strings, and starting them at "0"
            // rather than "" means a numeric parse of them succeeds on a new bean.
            right_rate = "0";
            // topic_option starts at 2, not at the Java default of 0, and keeps that value until
            // setTopic_option changes it.
            topic_option = 2;
            // A fresh answer whose three counts are 0 and whose user_rate is "0"; if it is
            // replaced later, keepCountsOf can carry its counts over to the replacement.
            user_answer = new UserAnswerBean();
            mStatic = new QuestionStaticBean.DataBean();
            mAnalySisBean = new AnalySisBean.DataBean();
            makings_new_words = new ArrayList<>();
            unit_id = "0";
            matching_img = new ArrayList<>();
            score = "0";
            // A fixed label string that stays in place until setMakings_str replaces it.
            makings_str = "材料";
            sonQuestion = new ArrayList<>();
            minor_topic = new ArrayList<>();
        }

        public String getAnswer() {
            return answer;
        }

        public int getAnswer_count() {
            return answer_count;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public String getChapter_parent_title() {
            return chapter_parent_title;
        }

        public String getChapter_title() {
            return chapter_title;
        }

        public int getCollection_count() {
            return collection_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public String getCtime() {
            return ctime;
        }

        public DetailDTO getDetail() {
            return detail;
        }

        public EnglishItem getEnglish_item() {
            return english_item;
        }

        public String getExplain() {
            return explain;
        }

        public String getExplain_img() {
            return explain_img;
        }

        public int getHigh_frequency() {
            return high_frequency;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public int getIs_collection_question() {
            return is_collection_question;
        }

        public int getIs_del() {
            return is_del;
        }

        public int getIs_practice() {
            return is_practice;
        }

        public int getIs_real_question() {
            return is_real_question;
        }

        public String getMakings() {
            return makings;
        }

        public String getMakings_id() {
            return makings_id;
        }

        public String getMakings_mp3() {
            return makings_mp3;
        }

        /**
         * Returns the stored list, empty on a new bean, so additions made through the result
         * change this question.
         */
        public List<MakingsNewWordsDTO> getMakings_new_words() {
            return makings_new_words;
        }

        public String getMakings_str() {
            return makings_str;
        }

        public List<String> getMatching_img() {
            return matching_img;
        }

        public int getMedia_id() {
            return media_id;
        }

        public List<MinorTopic> getMinor_topic() {
            return minor_topic;
        }

        public String getNumber() {
            return number;
        }

        /**
         * Can return null, since option has no default list.
         */
        public List<OptionBean> getOption() {
            return option;
        }

        /**
         * Returns whatever object was stored, with no type; the caller must check the value and
         * cast it.
         */
        public Object getOutlines() {
            return outlines;
        }

        public int getParent_id() {
            return parent_id;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public List<RestoreBean> getRestore() {
            return restore;
        }

        public String getRestore_img() {
            return restore_img;
        }

        public int getRight_count() {
            return right_count;
        }

        public String getRight_rate() {
            return right_rate;
        }

        public String getScore() {
            return score;
        }

        /**
         * Returns the live child list, empty on a new bean; each element is a full QuestionBean
         * with its own defaults and children.
         */
        public List<QuestionBean> getSonQuestion() {
            return sonQuestion;
        }

        public String getSort_num() {
            return sort_num;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_img() {
            return title_img;
        }

        public int getTopic_option() {
            return topic_option;
        }

        public String getType() {
            return type;
        }

        public String getType_str() {
            return type_str;
        }

        public String getUnit_id() {
            return unit_id;
        }

        /**
         * Not null on a new bean; it returns null only if setUser_answer(null) was called.
         */
        public UserAnswerBean getUser_answer() {
            return user_answer;
        }

        public int getUtime() {
            return utime;
        }

        /**
         * Returns the public videos field, which is null until it is set.
         */
        public List<Videos> getVideos() {
            return videos;
        }

        public int getWrong_count() {
            return wrong_count;
        }

        public String getYear() {
            return year;
        }

        public AnalySisBean.DataBean getmAnalySisBean() {
            return mAnalySisBean;
        }

        public QuestionStaticBean.DataBean getmStatic() {
            return mStatic;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setAnswer_count(int answer_count) {
            this.answer_count = answer_count;
        }

        /**
         * Returns this so calls can be chained. Only some setters in this class do so and the rest
         * return void, so a chain has to stop before any void setter.
         */
        public QuestionBean setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
            return this;
        }

        public QuestionBean setChapter_parent_title(String chapter_parent_title) {
            this.chapter_parent_title = chapter_parent_title;
            return this;
        }

        public QuestionBean setChapter_title(String chapter_title) {
            this.chapter_title = chapter_title;
            return this;
        }

        public void setCollection_count(int collection_count) {
            this.collection_count = collection_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setDetail(DetailDTO detail) {
            this.detail = detail;
        }

        public QuestionBean setEnglish_item(EnglishItem english_item) {
            this.english_item = english_item;
            return this;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public void setExplain_img(String explain_img) {
            this.explain_img = explain_img;
        }

        public void setHigh_frequency(int high_frequency) {
            this.high_frequency = high_frequency;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public void setIs_collection_question(int is_collection_question) {
            this.is_collection_question = is_collection_question;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public void setIs_practice(int is_practice) {
            this.is_practice = is_practice;
        }

        public void setIs_real_question(int is_real_question) {
            this.is_real_question = is_real_question;
        }

        public QuestionBean setMakings(String makings) {
            this.makings = makings;
            return this;
        }

        public void setMakings_id(String makings_id) {
            this.makings_id = makings_id;
        }

        public void setMakings_mp3(String makings_mp3) {
            this.makings_mp3 = makings_mp3;
        }

        /**
         * Stores the list as given; passing null undoes the constructor's empty default, and
         * getMakings_new_words will then return null.
         */
        public void setMakings_new_words(List<MakingsNewWordsDTO> makings_new_words) {
            this.makings_new_words = makings_new_words;
        }

        public QuestionBean setMakings_str(String makings_str) {
            this.makings_str = makings_str;
            return this;
        }

        public QuestionBean setMatching_img(List<String> matching_img) {
            this.matching_img = matching_img;
            return this;
        }

        public void setMedia_id(int media_id) {
            this.media_id = media_id;
        }

        /**
         * Chainable; the same list can also be reached through the public minor_topic field, so
         * both routes change the same state.
         */
        public QuestionBean setMinor_topic(List<MinorTopic> minor_topic) {
            this.minor_topic = minor_topic;
            return this;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        public void setOutlines(Object outlines) {
            this.outlines = outlines;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public QuestionBean setQuestion_id(int question_id) {
            this.question_id = question_id;
            return this;
        }

        public QuestionBean setQuestion_type(String question_type) {
            this.question_type = question_type;
            return this;
        }

        /**
         * Passing null removes the empty default, and getRestore will then return null.
         */
        public void setRestore(List<RestoreBean> restore) {
            this.restore = restore;
        }

        public void setRestore_img(String restore_img) {
            this.restore_img = restore_img;
        }

        public void setRight_count(int right_count) {
            this.right_count = right_count;
        }

        public void setRight_rate(String right_rate) {
            this.right_rate = right_rate;
        }

        public QuestionBean setScore(String score) {
            this.score = score;
            return this;
        }

        /**
         * Replaces the whole child list by reference; passing null means getSonQuestion returns
         * null, and code that recurses through children must then handle it.
         */
        public void setSonQuestion(List<QuestionBean> sonQuestion) {
            this.sonQuestion = sonQuestion;
        }

        public QuestionBean setSort_num(String sort_num) {
            this.sort_num = sort_num;
            return this;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_img(String title_img) {
            this.title_img = title_img;
        }

        /**
         * Chainable; it overrides the starting value of 2 that the constructor sets.
         */
        public QuestionBean setTopic_option(int topic_option) {
            this.topic_option = topic_option;
            return this;
        }

        public void setType(String type) {
            this.type = type;
        }

        public QuestionBean setType_str(String type_str) {
            this.type_str = type_str;
            return this;
        }

        public QuestionBean setUnit_id(String unit_id) {
            this.unit_id = unit_id;
            return this;
        }

        /**
         * Replaces the answer object outright, so the counts held by the old one are dropped. To
         * keep them, pass the old object to the new one's keepCountsOf before this call.
         */
        public void setUser_answer(UserAnswerBean user_answer) {
            this.user_answer = user_answer;
        }

        public void setUtime(int utime) {
            this.utime = utime;
        }

        public QuestionBean setVideos(List<Videos> videos) {
            this.videos = videos;
            return this;
        }

        public void setWrong_count(int wrong_count) {
            this.wrong_count = wrong_count;
        }

        public void setYear(String year) {
            this.year = year;
        }

        /**
         * Chainable, unlike setmStatic just below, which returns void.
         */
        public QuestionBean setmAnalySisBean(AnalySisBean.DataBean mAnalySisBean) {
            this.mAnalySisBean = mAnalySisBean;
            return this;
        }

        public void setmStatic(QuestionStaticBean.DataBean mStatic) {
            this.mStatic = mStatic;
        }

        /**
         * A sub-part of a question. It is an inner class, not a static one, so each instance needs
         * an enclosing QuestionBean to be built, for example question.new MinorTopic(), and it
         * keeps a hidden reference to that question.
         */
        public class MinorTopic implements Serializable {
            public String content;
            public String explain;
            public String explain_img;
            public String id;
            public List<String> imgs;
            public int isRight;
            public int is_answer;
            public int is_score;
            /**
             * Has no default, so it is null on a new topic. Its element type is defined in
             * EvaluateBean.
             */
            public List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> points;
            public String restore;
            public String restore_img;
            public int score;
            public String title;
            public String title_img;

            /**
             * Sets every text field except id to "", every int flag and score to 0, and imgs to an
             * empty list; id and points stay null.
             */
            public MinorTopic() {
                super();
                title = "";
                title_img = "";
                explain = "";
                explain_img = "";
                content = "";
                restore = "";
                restore_img = "";
                // These four int fields are already 0 by Java default, so these lines only make
                // the starting state explicit.
                is_answer = 0;
                isRight = 0;
                is_score = 0;
                score = 0;
                imgs = new ArrayList<>();
            }

            public String getContent() {
                return content;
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

            public int getIsRight() {
                return isRight;
            }

            public int getIs_answer() {
                return is_answer;
            }

            public int getIs_score() {
                return is_score;
            }

            public List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> getPoints() {
                return points;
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

            public String getTitle() {
                return title;
            }

            public String getTitle_img() {
                return title_img;
            }

            /**
             * Every setter of this class returns this, so one topic can be filled in a single
             * chain of calls.
             */
            public MinorTopic setContent(String content) {
                this.content = content;
                return this;
            }

            public MinorTopic setExplain(String explain) {
                this.explain = explain;
                return this;
            }

            public MinorTopic setExplain_img(String explain_img) {
                this.explain_img = explain_img;
                return this;
            }

            public MinorTopic setId(String id) {
                this.id = id;
                return this;
            }

            public MinorTopic setImgs(List<String> imgs) {
                this.imgs = imgs;
                return this;
            }

            public MinorTopic setIsRight(int isRight) {
                this.isRight = isRight;
                return this;
            }

            public MinorTopic setIs_answer(int is_answer) {
                this.is_answer = is_answer;
                return this;
            }

            public MinorTopic setIs_score(int is_score) {
                this.is_score = is_score;
                return this;
            }

            public MinorTopic setPoints(List<EvaluateBean.DataBean.ScorePointsBean.PointsBean> points) {
                this.points = points;
                return this;
            }

            public MinorTopic setRestore(String restore) {
                this.restore = restore;
                return this;
            }

            public MinorTopic setRestore_img(String restore_img) {
                this.restore_img = restore_img;
                return this;
            }

            public MinorTopic setScore(int score) {
                this.score = score;
                return this;
            }

            public MinorTopic setTitle(String title) {
                this.title = title;
                return this;
            }

            public MinorTopic setTitle_img(String title_img) {
                this.title_img = title_img;
                return this;
            }
        }

        /**
         * Has the same three fields as OptionBean, but it starts each of them as "" where
         * OptionBean leaves them null.
         */
        public static class RestoreBean implements Serializable {
            public String img;
            public String key;
            public String title;

            public RestoreBean() {
                super();
                title = "";
                img = "";
                key = "";
            }

            public String getImg() {
                return img;
            }

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Only small_question_type is given a default of ""; material and text start null.
         */
        public static class EnglishItem implements Serializable {
            public String material;
            public String small_question_type;
            public String text;

            public EnglishItem() {
                super();
                small_question_type = "";
            }

            public String getMaterial() {
                return material;
            }

            public String getSmall_question_type() {
                return small_question_type;
            }

            public String getText() {
                return text;
            }

            public void setMaterial(String material) {
                this.material = material;
            }

            public void setSmall_question_type(String small_question_type) {
                this.small_question_type = small_question_type;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        /**
         * is_right is a String starting as "", not a boolean, and user_rate is a String starting
         * as "0". id, question_id and re_do start null, and the three int counts start at 0.
         */
        public static class UserAnswerBean implements Serializable {
            public String answer;
            public int answer_count;
            public String id;
            public String is_right;
            public String question_id;
            public String re_do;
            public int right_count;
            public String user_rate;
            public int wrong_count;

            public UserAnswerBean() {
                super();
                answer = "";
                is_right = "";
                right_count = 0;
                wrong_count = 0;
                answer_count = 0;
                user_rate = "0";
            }

            /** Takes the answer, right and wrong counts of an earlier answer, when there is one. */
            public void keepCountsOf(UserAnswerBean earlier) {
                // Copies only the three counts. answer, is_right, user_rate, id, question_id and
                // re_do keep this object's own values, so user_rate is not recomputed from the
                // copied counts. A null argument leaves every field untouched. For example, an
                // earlier answer with answer_count 5, right_count 3 and wrong_count 2 gives this
                // object 5, 3 and 2, whatever it held before.
                if (earlier != null) {
                    answer_count = earlier.answer_count;
                    right_count = earlier.right_count;
                    wrong_count = earlier.wrong_count;
                }
            }

            public String getAnswer() {
                return answer;
            }

            public int getAnswer_count() {
                return answer_count;
            }

            public String getId() {
                return id;
            }

            public String getIs_right() {
                return is_right;
            }

            public String getQuestion_id() {
                return question_id;
            }

            public String getRe_do() {
                return re_do;
            }

            public int getRight_count() {
                return right_count;
            }

            public String getUser_rate() {
                return user_rate;
            }

            public int getWrong_count() {
                return wrong_count;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            /**
             * The count and rate setters return this for chaining, while setAnswer, setId,
             * setIs_right, setQuestion_id and setRe_do return void.
             */
            public UserAnswerBean setAnswer_count(int answer_count) {
                this.answer_count = answer_count;
                return this;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_right(String is_right) {
                this.is_right = is_right;
            }

            public void setQuestion_id(String question_id) {
                this.question_id = question_id;
            }

            public void setRe_do(String re_do) {
                this.re_do = re_do;
            }

            public UserAnswerBean setRight_count(int right_count) {
                this.right_count = right_count;
                return this;
            }

            public UserAnswerBean setUser_rate(String user_rate) {
                this.user_rate = user_rate;
                return this;
            }

            public UserAnswerBean setWrong_count(int wrong_count) {
                this.wrong_count = wrong_count;
                return this;
            }
        }

        /**
         * There is no constructor, so img, key and title start null; compare RestoreBean, which
         * starts them as "".
         */
        public static class OptionBean implements Serializable {
            private String img;
            private String key;
            private String title;

            public String getImg() {
                return img;
            }

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Word detail attached to a question. With no constructor, every list and string starts
         * null. Here explain is a list of strings, unlike QuestionBean.explain, which is a single
         * String.
         */
        public static class DetailDTO implements Serializable {
            private List<LAbleDTO> clique;
            private List<LAbleDTO> contrary;
            private List<LAbleDTO> example;
            private List<String> explain;
            private List<LAbleDTO> memory;
            private List<LAbleDTO> phrase;
            private String pronunciation;
            private List<LAbleDTO> similar;
            private String symbols;
            private String word;

            public List<LAbleDTO> getClique() {
                return clique;
            }

            public List<LAbleDTO> getContrary() {
                return contrary;
            }

            public List<LAbleDTO> getExample() {
                return example;
            }

            public List<String> getExplain() {
                return explain;
            }

            public List<LAbleDTO> getMemory() {
                return memory;
            }

            public List<LAbleDTO> getPhrase() {
                return phrase;
            }

            public String getPronunciation() {
                return pronunciation;
            }

            public List<LAbleDTO> getSimilar() {
                return similar;
            }

            public String getSymbols() {
                return symbols;
            }

            public String getWord() {
                return word;
            }

            public void setClique(List<LAbleDTO> clique) {
                this.clique = clique;
            }

            public void setContrary(List<LAbleDTO> contrary) {
                this.contrary = contrary;
            }

            public void setExample(List<LAbleDTO> example) {
                this.example = example;
            }

            public void setExplain(List<String> explain) {
                this.explain = explain;
            }

            public void setMemory(List<LAbleDTO> memory) {
                this.memory = memory;
            }

            public void setPhrase(List<LAbleDTO> phrase) {
                this.phrase = phrase;
            }

            public void setPronunciation(String pronunciation) {
                this.pronunciation = pronunciation;
            }

            public void setSimilar(List<LAbleDTO> similar) {
                this.similar = similar;
            }

            public void setSymbols(String symbols) {
                this.symbols = symbols;
            }

            public void setWord(String word) {
                this.word = word;
            }

            /**
             * A label and content pair, the element of each list in DetailDTO; both fields start
             * null.
             */
            public static class LAbleDTO implements Serializable {
                private String content;
                private String label;

                public String getContent() {
                    return content;
                }

                public String getLabel() {
                    return label;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setLabel(String label) {
                    this.label = label;
                }
            }
        }

        /**
         * Like MinorTopic, this is an inner class rather than a static one, so it needs an
         * enclosing QuestionBean to be built. Both fields are public and start null, and the
         * setters return this for chaining.
         */
        public class Videos implements Serializable {
            public String id;
            public String thumb;

            public String getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }

            public Videos setId(String id) {
                this.id = id;
                return this;
            }

            public Videos setThumb(String thumb) {
                this.thumb = thumb;
                return this;
            }
        }
    }
}
