/*
 * Holds a code, a message and one DataBean of three int counters. LoginUserBean.DataBean has
 * fields of the same names typed as Strings, so copying between the two needs a conversion, for
 * example String.valueOf(5) gives "5".
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class PraiseNumberBean implements Serializable {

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

        private int follow_user;
        private int praise_number;
        private int to_follow_user;

        public int getFollow_user() {
            return follow_user;
        }

        public int getPraise_number() {
            return praise_number;
        }

        public int getTo_follow_user() {
            return to_follow_user;
        }
    }
}
