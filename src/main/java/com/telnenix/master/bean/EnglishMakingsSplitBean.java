/*
 * Holds a response with an int code, an int prc_time, a message and a list of DataDTO rows. Each
 * row carries a sentence, its translation and interpret text, a makings_id and three counts. Only
 * DataDTO implements Serializable, so a single row can be serialized on its own but the outer bean
 * cannot. Every accessor reads or writes one field with no checks.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class EnglishMakingsSplitBean {

    private int code;
    private int prc_time;
    private String message;
    /**
     * Has no initial value, so getData returns null until setData runs; an empty list passed to
     * setData stays distinct from that null.
     */
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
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

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * Shares id, makings_id, sentence, translation and interpret with EnglishQuestionInfoBean's
     * MakingsSplitDTO and adds agreeCount, opposeCount, commentCount and userHandle; unlike that
     * class it is Serializable.
     */
    public static class DataDTO implements Serializable {

        /**
         * The count fields use camelCase while makings_id keeps an underscore, and each accessor
         * follows its field's spelling, so getMakings_id and getAgreeCount sit side by side.
         */
        private int agreeCount;
        private int id;
        private String userHandle;
        private int opposeCount;
        private String interpret;
        private int commentCount;
        private String sentence;
        private String makings_id;
        private String translation;

        public int getAgreeCount() {
            return agreeCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getId() {
            return id;
        }

        public String getInterpret() {
            return interpret;
        }

        public String getMakings_id() {
            return makings_id;
        }

        public int getOpposeCount() {
            return opposeCount;
        }

        public String getSentence() {
            return sentence;
        }

        public String getTranslation() {
            return translation;
        }

        public String getUserHandle() {
            return userHandle;
        }

        public void setAgreeCount(int agreeCount) {
            this.agreeCount = agreeCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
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

        public void setOpposeCount(int opposeCount) {
            this.opposeCount = opposeCount;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public void setUserHandle(String userHandle) {
            this.userHandle = userHandle;
        }
    }
}
