/*
 * Mirrors a nested structure: an int code, a message, prc_time and a list of DataDTO groups, each
 * with a title and a list of WordListDTO entries. Objects are built by calling setters, and
 * callers reach a single word by walking getData and then getWordList on a group. Each word also
 * carries an isPlay flag, the only field in these classes with an explicit starting value.
 */
package com.telnenix.master.bean;

import java.util.List;

public class EnglistWordListBean {
    private int code;
    private List<DataDTO> data;
    private String message;
    private int prc_time;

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
     * One titled group of words; wordList stays null until setWordList is called.
     */
    public static class DataDTO {
        private String title;
        private List<WordListDTO> wordList;

        public String getTitle() {
            return title;
        }

        public List<WordListDTO> getWordList() {
            return wordList;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWordList(List<WordListDTO> wordList) {
            this.wordList = wordList;
        }

        public static class WordListDTO {
            /**
             * Holds several strings for one word, kept in the order they were set.
             */
            private List<String> explain;
            private int is_collection;
            private String pronunciation;
            private String symbols;
            private String word;
            /**
             * Starts false on every new word and changes only through setPlay. Under JavaBeans
             * naming its property is play, read through isPlay.
             */
            private boolean isPlay = false;

            public List<String> getExplain() {
                return explain;
            }

            /**
             * Kept as an int rather than a boolean; the class does no mapping or checking of its
             * values.
             */
            public int getIs_collection() {
                return is_collection;
            }

            public String getPronunciation() {
                return pronunciation;
            }

            public String getSymbols() {
                return symbols;
            }

            public String getWord() {
                return word;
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

            public void setPlay(boolean play) {
                isPlay = play;
            }

            public void setPronunciation(String pronunciation) {
                this.pronunciation = pronunciation;
            }

            public void setSymbols(String symbols) {
                this.symbols = symbols;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }
    }
}
