/*
 * Wraps a response of an int code, a message and a list of records, each describing one user's
 * profile. A record holds identity strings such as user id, uuid and token, sex as both a raw
 * value and display text, target and current school and major as id-plus-name pairs, and exam
 * time, grade, current state and a url. Every record field is a string with a getter and no
 * setter, so a record is fixed once built. Flag-like values such as is_admin must therefore be
 * compared as text.
 */
package com.telnenix.master.bean.RegisterBean;

import java.io.Serializable;
import java.util.List;

public class RegisterDataBean implements Serializable {

    private int code;
    /**
     * A list even where one profile is expected, so callers must check it for null and for empty
     * before taking an element.
     */
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {

        private String area_id;
        private String title;
        private String pass;
        private String user_id;
        private String avatar;
        private String nickname;
        private String user_uuid;
        /**
         * sex holds the raw value and sex_str a text form; they are separate fields, and nothing
         * here keeps them in step.
         */
        private String sex;
        private String sex_str;
        private String token;
        private String secret;
        private String is_admin;
        /**
         * Target and current school and major each come as an id plus a separate name, and this
         * class never derives one from the other.
         */
        private String target_school_id;
        private String target_school_name;
        private String target_major_id;
        private String target_major_name;
        private String now_school_id;
        private String now_school_name;
        private String now_major_id;
        private String now_major_name;
        private String exam_time;
        private String grade_title;
        private String grade_id;
        /**
         * Follows the same id-plus-title pattern as the grade pair above, here for the current
         * state.
         */
        private String current_state;
        private String current_state_title;
        private String url;

        public String getArea_id() {
            return area_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPass() {
            return pass;
        }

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

        public String getSex() {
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

        public String getTarget_major_id() {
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
    }
}
