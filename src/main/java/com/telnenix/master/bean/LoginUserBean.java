/*
 * Holds a login-style response made of a numeric code, a message and one DataBean profile, which
 * in turn nests an IdentityBean with description, image and colour text. Values reach the fields
 * without setters, except DataBean.is_follow, which setIs_follow can overwrite later. Every getter
 * returns the stored value directly, and unfilled fields read as null for references and 0 for
 * ints.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class LoginUserBean implements Serializable {

    /**
     * An int, so a response without a code reads as 0.
     */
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

        private String user_id;
        private String avatar;
        private String nickname;
        private String user_uuid;
        /**
         * sex is an int code and sex_str is a separate text field; nothing here keeps the two in
         * step.
         */
        private int sex;
        private String sex_str;
        private String token;
        /**
         * token and secret are plain Strings with no setter, so they keep exactly what was
         * received.
         */
        private String secret;
        private String is_admin;
        private String target_school_id;
        private String target_school_name;
        /**
         * target_major_id is an int but now_major_id is a String, so comparing them needs a
         * conversion, for example Integer.parseInt("12") == 12.
         */
        private int target_major_id;
        private String target_major_name;
        private String now_school_id;
        private String now_school_name;
        private String now_major_id;
        private String now_major_name;
        private String exam_time;
        private String grade_title;
        private String grade_id;
        private String current_state;
        private String current_state_title;
        private String url;
        /**
         * These three counts are Strings here, while PraiseNumberBean.DataBean holds fields of the
         * same names as ints, so moving a value across needs parsing, for example "5" to 5.
         */
        private String praise_number;
        private String follow_user;
        private String to_follow_user;
        /**
         * Null when the payload has no identity block, so check it before calling its getters.
         */
        private DataBean.IdentityBean identity;
        /**
         * The only field in this file with a setter, so a DataBean can reflect a follow change
         * without being replaced.
         */
        private String is_follow;

        public String getUser_id() {
            return user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_uuid() {
            return user_uuid;
        }

        public int getSex() {
            return sex;
        }

        public String getSex_str() {
            return sex_str;
        }

        public String getToken() {
            return token;
        }

        public String getSecret() {
            return secret;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public String getTarget_school_id() {
            return target_school_id;
        }

        public String getTarget_school_name() {
            return target_school_name;
        }

        public int getTarget_major_id() {
            return target_major_id;
        }

        public String getTarget_major_name() {
            return target_major_name;
        }

        public String getNow_school_id() {
            return now_school_id;
        }

        public String getNow_school_name() {
            return now_school_name;
        }

        public String getNow_major_id() {
            return now_major_id;
        }

        public String getNow_major_name() {
            return now_major_name;
        }

        public String getExam_time() {
            return exam_time;
        }

        public String getGrade_title() {
            return grade_title;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public String getCurrent_state() {
            return current_state;
        }

        public String getCurrent_state_title() {
            return current_state_title;
        }

        public String getUrl() {
            return url;
        }

        public String getPraise_number() {
            return praise_number;
        }

        public String getFollow_user() {
            return follow_user;
        }

        public String getTo_follow_user() {
            return to_follow_user;
        }

        public DataBean.IdentityBean getIdentity() {
            return identity;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public static class IdentityBean implements Serializable {

            private String identity_description;
            private String identity_img;
            private String identity_color;

            public String getIdentity_description() {
                return identity_description;
            }

            public String getIdentity_img() {
                return identity_img;
            }

            public String getIdentity_color() {
                return identity_color;
            }
        }
    }
}
