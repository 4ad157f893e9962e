/*
 * A Serializable holder for a response envelope with code, message and prc_time strings and a
 * nested DataBean of exam and live fields, made up only of getters and setters. A few setters
 * return the object for chaining; the rest return void. Because no serialVersionUID is declared,
 * the JVM derives one from the class shape, so adding or removing a field makes copies serialized
 * earlier unreadable.
 */
package com.telnenix.master.activity.questionsheet.estimater.esbean;

import java.io.Serializable;

public class EsexBean  implements Serializable {

    /**
     * Kept as text and never parsed in this class.
     */
    private String code;
    /**
     * Null until it is set; the nested bean must be Serializable as well, or serializing the
     * envelope fails.
     */
    private DataBean data;
    private String message;
    private String prc_time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrc_time() {
        return prc_time;
    }

    /**
     * Unlike the other setters here, this one returns the object, so a call such as new
     * EsexBean().setPrc_time(t) can be chained.
     */
    public EsexBean setPrc_time(String prc_time) {
        this.prc_time = prc_time;
        return  this;

    }

    /**
     * Static nested, so it can be created and serialized without an outer envelope instance.
     */
    public static class DataBean implements Serializable{

        /**
         * The only int field; it reads 0 until set.
         */
        private int state;
        private String exam_id;
        private String date_start;
        private String date_end;
        private String is_estimate;
        private String total_points;
        private String jurisdiction_id;
        private String jurisdiction_type;
        /**
         * Fields given a start value of "" or "0" are never null unless a setter passes null.
         * Fields without one start as null.
         */
        private String acesss_cdkey="";
        private String goods_id;
        /**
         * Starts as "0" and is kept as text, not as a number.
         */
        private String live_id="0";
        private String live_status="";
        private String live_is_hidden="";
        /**
         * Starts as "0", like redo, flyer, score, user_exam_time and activity_id below.
         */
        private String permision="0";
        private String redo="0";
        private String flyer="0";
        private String score="0";
        private String user_exam_time="0";
        private String activity_id="0";
        private String tips;
        private String type;
        private String type_str;
        /**
         * Both timestamp fields are held as strings; no conversion happens here.
         */
        private String date_start_timestamp;
        private String date_end_timestamp;
        private String sid;
        private String question_number;
        private String question_file;
        private String exam_time_lenght;
        private String exam_number_limit;
        private String exam_time;
        private String close_entrance_timestamp;
        /**
         * Starts as an empty string, so getTitle returns "" rather than null on a fresh object.
         */
        private String title="";
        private String live_room_id;
        private String live_record_vid;
        private String live_start_time;
        private String live_tips;
        private String live_user_id;
        private String live_app_id;
        private String live_app_secret;
        private String top_state_description;
        private String bottom_state_description;
        /**
         * The last field; it has no start value, so it reads null until set.
         */
        private String exam_rights;

        /**
         * Returns 0 when the state was never set.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public String getDate_start() {
            return date_start;
        }

        public void setDate_start(String date_start) {
            this.date_start = date_start;
        }

        public String getDate_end() {
            return date_end;
        }

        public void setDate_end(String date_end) {
            this.date_end = date_end;
        }

        public String getIs_estimate() {
            return is_estimate;
        }

        public void setIs_estimate(String is_estimate) {
            this.is_estimate = is_estimate;
        }

        public String getTotal_points() {
            return total_points;
        }

        public void setTotal_points(String total_points) {
            this.total_points = total_points;
        }

        public String getJurisdiction_id() {
            return jurisdiction_id;
        }

        /**
         * Returns this so calls can be chained. Because most setters return void, a chain can only
         * use the few that return the object.
         */
        public DataBean setJurisdiction_id(String jurisdiction_id) {
            this.jurisdiction_id = jurisdiction_id;

             return  this;
        }

        public String getJurisdiction_type() {
            return jurisdiction_type;
        }

        /**
         * Chainable like setJurisdiction_id, so the two can be called in one expression.
         */
        public DataBean setJurisdiction_type(String jurisdiction_type) {
            this.jurisdiction_type = jurisdiction_type;

            return this;
        }

        public String getAcesss_cdkey() {
            return acesss_cdkey;
        }

        /**
         * Passing null here drops the "" start value.
         */
        public void setAcesss_cdkey(String acesss_cdkey) {
            this.acesss_cdkey = acesss_cdkey;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getLive_id() {
            return live_id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public String getLive_status() {
            return live_status;
        }

        public void setLive_status(String live_status) {
            this.live_status = live_status;
        }

        public String getLive_is_hidden() {
            return live_is_hidden;
        }

        public void setLive_is_hidden(String live_is_hidden) {
            this.live_is_hidden = live_is_hidden;
        }

        public String getPermision() {
            return permision;
        }

        public void setPermision(String permision) {
            this.permision = permision;
        }

        /**
         * Returns "0" until a setter changes it.
         */
        public String getRedo() {
            return redo;
        }

        public void setRedo(String redo) {
            this.redo = redo;
        }

        public String getFlyer() {
            return flyer;
        }

        public void setFlyer(String flyer) {
            this.flyer = flyer;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getUser_exam_time() {
            return user_exam_time;
        }

        public void setUser_exam_time(String user_exam_time) {
            this.user_exam_time = user_exam_time;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * Just returns the stored type; this bean does no validation or mapping of it.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_str() {
            return type_str;
        }

        public void setType_str(String type_str) {
            this.type_str = type_str;
        }

        public String getDate_start_timestamp() {
            return date_start_timestamp;
        }

        public void setDate_start_timestamp(String date_start_timestamp) {
            this.date_start_timestamp = date_start_timestamp;
        }

        public String getDate_end_timestamp() {
            return date_end_timestamp;
        }

        public void setDate_end_timestamp(String date_end_timestamp) {
            this.date_end_timestamp = date_end_timestamp;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getQuestion_number() {
            return question_number;
        }

        public void setQuestion_number(String question_number) {
            this.question_number = question_number;
        }

        public String getQuestion_file() {
            return question_file;
        }

        /**
         * Returns this for chaining, like the other setters that return the object.
         */
        public DataBean setQuestion_file(String question_file) {
            this.question_file = question_file;

            return  this;
        }

        public String getExam_time_lenght() {
            return exam_time_lenght;
        }

        public void setExam_time_lenght(String exam_time_lenght) {
            this.exam_time_lenght = exam_time_lenght;
        }

        public String getExam_number_limit() {
            return exam_number_limit;
        }

        public void setExam_number_limit(String exam_number_limit) {
            this.exam_number_limit = exam_number_limit;
        }

        public String getExam_time() {
            return exam_time;
        }

        public void setExam_time(String exam_time) {
            this.exam_time = exam_time;
        }

        public String getClose_entrance_timestamp() {
            return close_entrance_timestamp;
        }

        public void setClose_entrance_timestamp(String close_entrance_timestamp) {
            this.close_entrance_timestamp = close_entrance_timestamp;
        }

        /**
         * Returns "" on a fresh object, unlike the null-started string getters.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLive_room_id() {
            return live_room_id;
        }

        public void setLive_room_id(String live_room_id) {
            this.live_room_id = live_room_id;
        }

        public String getLive_record_vid() {
            return live_record_vid;
        }

        /**
         * Returns this so it can be chained with the other live setters that do the same.
         */
        public DataBean setLive_record_vid(String live_record_vid) {
            this.live_record_vid = live_record_vid;

            return  this;
        }

        public String getLive_start_time() {
            return live_start_time;
        }

        public void setLive_start_time(String live_start_time) {
            this.live_start_time = live_start_time;
        }

        public String getLive_tips() {
            return live_tips;
        }

        public void setLive_tips(String live_tips) {
            this.live_tips = live_tips;
        }

        public String getLive_user_id() {
            return live_user_id;
        }

        /**
         * Chainable, and so are setLive_app_id and setLive_app_secret below.
         */
        public DataBean setLive_user_id(String live_user_id) {
            this.live_user_id = live_user_id;

            return  this;

        }

        public String getLive_app_id() {
            return live_app_id;
        }

        public DataBean setLive_app_id(String live_app_id) {
            this.live_app_id = live_app_id;

            return  this;
        }

        public String getLive_app_secret() {
            return live_app_secret;
        }

        /**
         * Stores the given string as is and returns this.
         */
        public DataBean setLive_app_secret(String live_app_secret) {
            this.live_app_secret = live_app_secret;
            return  this;

        }

        public String getTop_state_description() {
            return top_state_description;
        }

        public void setTop_state_description(String top_state_description) {
            this.top_state_description = top_state_description;
        }

        public String getBottom_state_description() {
            return bottom_state_description;
        }

        public void setBottom_state_description(String bottom_state_description) {
            this.bottom_state_description = bottom_state_description;
        }

        public String getExam_rights() {
            return exam_rights;
        }

        /**
         * A plain void setter; it stores the value without checks.
         */
        public void setExam_rights(String exam_rights) {
            this.exam_rights = exam_rights;
        }


    }
}
