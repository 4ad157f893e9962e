/*
 * Holds a nested response: an int code, an int prc_time, a message and one DataDTO, which splits
 * into a BasicDTO summary and a list of ListDTO groups. Each group holds QuestionDTO entries, and
 * each entry carries a makings text with an mp3 string, lists of new words and split sentences,
 * and a list of ListInDTO questions, each with OptionDTO choices and a UserAnswerDTO. No field in
 * any of these classes has an initial value, so every object and list reads as null until a setter
 * assigns it, and each level must be null-checked on the way down. None of these classes
 * implements Serializable.
 */
package com.telnenix.master.bean;

import java.util.List;

public class EnglishQuestionInfoBean {

    /**
     * An int code that was never set reads 0, which cannot be told apart from an explicit 0.
     */
    private int code;
    private int prc_time;
    private String message;
    /**
     * Null until setData runs. Reading one option of one question takes
     * getData().getList().get(i).getQuestion().get(j).getList().get(k).getOption().get(n); a null
     * link along that chain throws NullPointerException, and an index past a list's size throws
     * IndexOutOfBoundsException.
     */
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getPrc_time() {
        return prc_time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * Bundles the summary in basic with the grouped questions in list. The two are set
     * independently, so basic's totals are never recomputed from list.
     */
    public static class DataDTO {

        /**
         * May be null even when list is set, because each is assigned by its own setter.
         */
        private BasicDTO basic;
        private List<ListDTO> list;
        /**
         * Declared as List<?>, so any list can be assigned and its elements come back as Object;
         * nothing but null can be added through getSearchWhere without a cast.
         */
        private List<?> searchWhere;

        public BasicDTO getBasic() {
            return basic;
        }

        /**
         * Returns the stored list itself, so an add or remove by the caller changes this DataDTO.
         */
        public List<ListDTO> getList() {
            return list;
        }

        public List<?> getSearchWhere() {
            return searchWhere;
        }

        public void setBasic(BasicDTO basic) {
            this.basic = basic;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * Accepts a list of any element type, such as a List<String> or a List<Integer>, because
         * of the wildcard.
         */
        public void setSearchWhere(List<?> searchWhere) {
            this.searchWhere = searchWhere;
        }

        /**
         * Holds three summary values. grade_total and question_total are ints that read 0 when
         * never set, which looks the same as a real zero.
         */
        public static class BasicDTO {

            private int grade_total;
            private int question_total;
            private String title;

            public int getGrade_total() {
                return grade_total;
            }

            public int getQuestion_total() {
                return question_total;
            }

            public String getTitle() {
                return title;
            }

            public void setGrade_total(int grade_total) {
                this.grade_total = grade_total;
            }

            public void setQuestion_total(int question_total) {
                this.question_total = question_total;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * One titled group of QuestionDTO entries plus a separate int total.
         */
        public static class ListDTO {

            private String title;
            /**
             * Stored apart from question, with no code here tying it to question.size(); a group
             * can report total 5 while holding a list of 3 entries, or a null list.
             */
            private int total;
            private List<QuestionDTO> question;

            public List<QuestionDTO> getQuestion() {
                return question;
            }

            public String getTitle() {
                return title;
            }

            public int getTotal() {
                return total;
            }

            /**
             * Replaces the list reference without copying it, and does not update total.
             */
            public void setQuestion(List<QuestionDTO> question) {
                this.question = question;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * One makings entry: its text and mp3 string, plus three lists (new words, split
             * sentences and the ListInDTO questions under it), each of which starts null.
             */
            public static class QuestionDTO {

                private String makings;
                /**
                 * Held as a plain String; nothing here checks its form or loads it.
                 */
                private String makings_mp3;
                private List<MakingsNewWordsDTO> makings_new_words;
                /**
                 * Each MakingsSplitDTO here carries a makings_id String, as does each ListInDTO in
                 * list; matching the two must use equals, since == on Strings compares references.
                 */
                private List<MakingsSplitDTO> makings_split;
                private List<ListInDTO> list;

                public List<ListInDTO> getList() {
                    return list;
                }

                public String getMakings() {
                    return makings;
                }

                public String getMakings_mp3() {
                    return makings_mp3;
                }

                public List<MakingsNewWordsDTO> getMakings_new_words() {
                    return makings_new_words;
                }

                public List<MakingsSplitDTO> getMakings_split() {
                    return makings_split;
                }

                public void setList(List<ListInDTO> list) {
                    this.list = list;
                }

                public void setMakings(String makings) {
                    this.makings = makings;
                }

                public void setMakings_mp3(String makings_mp3) {
                    this.makings_mp3 = makings_mp3;
                }

                public void setMakings_new_words(List<MakingsNewWordsDTO> makings_new_words) {
                    this.makings_new_words = makings_new_words;
                }

                public void setMakings_split(List<MakingsSplitDTO> makings_split) {
                    this.makings_split = makings_split;
                }

                /**
                 * Five independent String fields for one new-word entry; new_word_sentence is
                 * stored as given and is never checked to contain new_word.
                 */
                public static class MakingsNewWordsDTO {

                    private String new_word;
                    private String pronunciation;
                    private String symbols;
                    private String explain;
                    private String new_word_sentence;

                    public String getExplain() {
                        return explain;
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

                    public void setExplain(String explain) {
                        this.explain = explain;
                    }

                    public void setNew_word(String new_word) {
                        this.new_word = new_word;
                    }

                    public void setNew_word_sentence(String new_word_sentence) {
                        this.new_word_sentence = new_word_sentence;
                    }

                    public void setPronunciation(String pronunciation) {
                        this.pronunciation = pronunciation;
                    }

                    public void setSymbols(String symbols) {
                        this.symbols = symbols;
                    }
                }

                /**
                 * Has the same id, makings_id, sentence, translation and interpret fields as
                 * EnglishMakingsSplitBean.DataDTO, but lacks the counts, userHandle and
                 * Serializable. The two types are unrelated, so neither can be cast to the other,
                 * and moving a row between them means copying the fields one by one.
                 */
                public static class MakingsSplitDTO {

                    /**
                     * id is an int that reads 0 when never set, while makings_id is a String that
                     * reads null.
                     */
                    private int id;
                    private String makings_id;
                    private String sentence;
                    private String translation;
                    private String interpret;

                    public int getId() {
                        return id;
                    }

                    public String getInterpret() {
                        return interpret;
                    }

                    public String getMakings_id() {
                        return makings_id;
                    }

                    public String getSentence() {
                        return sentence;
                    }

                    public String getTranslation() {
                        return translation;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setInterpret(String interpret) {
                        this.interpret = interpret;
                    }

                    public void setMakings_id(String makings_id) {
                        this.makings_id = makings_id;
                    }

                    public void setSentence(String sentence) {
                        this.sentence = sentence;
                    }

                    public void setTranslation(String translation) {
                        this.translation = translation;
                    }
                }

                /**
                 * One question row. Its scalar values mix ints and Strings, and the four lists and
                 * user_answer are all null until their setters run.
                 */
                public static class ListInDTO {

                    private int question_id;
                    private int answer_count;
                    private int is_del;
                    /**
                     * explain and explain_img are independent: either one may be set while the
                     * other stays null, so display code must handle either one missing.
                     */
                    private String explain;
                    /**
                     * question_type, type and type_str are three separate Strings. Nothing here
                     * derives one from another, so each must be set on its own.
                     */
                    private String question_type;
                    private int grade;
                    private String title;
                    private String title_img;
                    /**
                     * answer is a String, and each OptionDTO has its own String key; nothing in
                     * this class compares the two.
                     */
                    private String answer;
                    private int chapter_id;
                    /**
                     * number, year and sort_num are Strings even though question_id, chapter_id
                     * and sequence beside them are ints, so sorting by sort_num sorts text: "10"
                     * comes before "9".
                     */
                    private String number;
                    /**
                     * right_count, wrong_count and right_rate are separate ints. right_rate is
                     * stored as given and is never computed from the two counts here, so setting
                     * the counts leaves it unchanged.
                     */
                    private int right_count;
                    private int wrong_count;
                    private String year;
                    private int collection_count;
                    private int comment_count;
                    private String sort_num;
                    private int high_frequency;
                    /**
                     * ctime is a String but utime is an int, so the two cannot be compared
                     * directly without converting one of them.
                     */
                    private String ctime;
                    private int utime;
                    private int media_id;
                    /**
                     * The is_ fields and high_frequency are plain ints with no range check, and
                     * they read 0 when never set.
                     */
                    private int is_real_question;
                    private String source;
                    private int is_practice;
                    /**
                     * sequence reads 0 when unset, so an unset row and a row with sequence 0
                     * cannot be told apart.
                     */
                    private int sequence;
                    private int is_collection_question;
                    private int right_rate;
                    private String type_str;
                    private String type;
                    private String outlines;
                    private String explain_img;
                    private String makings_id;
                    /**
                     * UserAnswerDTO declares no fields, so this reference is either null or points
                     * to an object with no state; checking it for null is the only thing a reader
                     * can learn from it.
                     */
                    private UserAnswerDTO user_answer;
                    private List<OptionDTO> option;
                    /**
                     * matching_img, restore and videos are List<?>: their elements come back as
                     * Object and must be cast or inspected by the caller, and nothing but null can
                     * be added through these references.
                     */
                    private List<?> matching_img;
                    private List<?> restore;
                    private List<?> videos;

                    public String getAnswer() {
                        return answer;
                    }

                    public int getAnswer_count() {
                        return answer_count;
                    }

                    public int getChapter_id() {
                        return chapter_id;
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

                    public String getExplain() {
                        return explain;
                    }

                    public String getExplain_img() {
                        return explain_img;
                    }

                    public int getGrade() {
                        return grade;
                    }

                    public int getHigh_frequency() {
                        return high_frequency;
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

                    public String getMakings_id() {
                        return makings_id;
                    }

                    public List<?> getMatching_img() {
                        return matching_img;
                    }

                    public int getMedia_id() {
                        return media_id;
                    }

                    public String getNumber() {
                        return number;
                    }

                    /**
                     * Returns the live list reference, so code that sorts or filters the options
                     * in place also changes this question's list.
                     */
                    public List<OptionDTO> getOption() {
                        return option;
                    }

                    public String getOutlines() {
                        return outlines;
                    }

                    public int getQuestion_id() {
                        return question_id;
                    }

                    public String getQuestion_type() {
                        return question_type;
                    }

                    public List<?> getRestore() {
                        return restore;
                    }

                    public int getRight_count() {
                        return right_count;
                    }

                    public int getRight_rate() {
                        return right_rate;
                    }

                    public int getSequence() {
                        return sequence;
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

                    public String getType() {
                        return type;
                    }

                    public String getType_str() {
                        return type_str;
                    }

                    public UserAnswerDTO getUser_answer() {
                        return user_answer;
                    }

                    public int getUtime() {
                        return utime;
                    }

                    public List<?> getVideos() {
                        return videos;
                    }

                    public int getWrong_count() {
                        return wrong_count;
                    }

                    public String getYear() {
                        return year;
                    }

                    public void setAnswer(String answer) {
                        this.answer = answer;
                    }

                    public void setAnswer_count(int answer_count) {
                        this.answer_count = answer_count;
                    }

                    public void setChapter_id(int chapter_id) {
                        this.chapter_id = chapter_id;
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

                    public void setExplain(String explain) {
                        this.explain = explain;
                    }

                    public void setExplain_img(String explain_img) {
                        this.explain_img = explain_img;
                    }

                    public void setGrade(int grade) {
                        this.grade = grade;
                    }

                    public void setHigh_frequency(int high_frequency) {
                        this.high_frequency = high_frequency;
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

                    public void setMakings_id(String makings_id) {
                        this.makings_id = makings_id;
                    }

                    public void setMatching_img(List<?> matching_img) {
                        this.matching_img = matching_img;
                    }

                    public void setMedia_id(int media_id) {
                        this.media_id = media_id;
                    }

                    public void setNumber(String number) {
                        this.number = number;
                    }

                    /**
                     * Stores the caller's list itself, so later changes made through that list
                     * show up here.
                     */
                    public void setOption(List<OptionDTO> option) {
                        this.option = option;
                    }

                    public void setOutlines(String outlines) {
                        this.outlines = outlines;
                    }

                    public void setQuestion_id(int question_id) {
                        this.question_id = question_id;
                    }

                    public void setQuestion_type(String question_type) {
                        this.question_type = question_type;
                    }

                    public void setRestore(List<?> restore) {
                        this.restore = restore;
                    }

                    public void setRight_count(int right_count) {
                        this.right_count = right_count;
                    }

                    public void setRight_rate(int right_rate) {
                        this.right_rate = right_rate;
                    }

                    public void setSequence(int sequence) {
                        this.sequence = sequence;
                    }

                    public void setSort_num(String sort_num) {
                        this.sort_num = sort_num;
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

                    public void setType(String type) {
                        this.type = type;
                    }

                    public void setType_str(String type_str) {
                        this.type_str = type_str;
                    }

                    public void setUser_answer(UserAnswerDTO user_answer) {
                        this.user_answer = user_answer;
                    }

                    public void setUtime(int utime) {
                        this.utime = utime;
                    }

                    public void setVideos(List<?> videos) {
                        this.videos = videos;
                    }

                    public void setWrong_count(int wrong_count) {
                        this.wrong_count = wrong_count;
                    }

                    public void setYear(String year) {
                        this.year = year;
                    }


                    /**
                     * One answer choice with a key, a title and an img String, each null until
                     * set; the fields are independent, so a choice may carry text, an image
                     * string, or both.
                     */
                    public static class OptionDTO {

                        private String key;
                        private String title;
                        private String img;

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
                     * Declares no fields or methods, so an instance holds nothing beyond its
                     * identity and the members inherited from Object.
                     */
                    public static class UserAnswerDTO {
                    }
                }
            }
        }
    }
}
