/*
 * Wraps a response of an int code, a message and a data block for one word. The block holds the
 * word, its symbols and pronunciation as strings, an isCollection flag kept as a string, and a
 * list of explanation strings. None of these fields has a setter.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class WordTranslateBean implements Serializable {

    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {

        private String word;
        private String symbols;
        private String isCollection;
        private List<String> explain;
        private String pronunciation;

        public String getWord() {
            return word;
        }

        public String getSymbols() {
            return symbols;
        }

        public String getIsCollection() {
            return isCollection;
        }

        public List<String> getExplain() {
            return explain;
        }

        public String getPronunciation() {
            return pronunciation;
        }
    }
}
