/*
 * Holds a response made of an int code, a message, an int prc_time and one DataBean, which in turn
 * may hold an IdentityBean and a list of image strings. Every class in this chain implements
 * Serializable, so the whole object graph can go through Java object serialization; a member that
 * is not serializable would make writing the outer bean fail. Values are filled either through
 * setters or, for several DataBean and IdentityBean fields, by direct assignment to public fields,
 * and are read back through getters. No method here checks or converts a value; each accessor
 * reads or writes a single field.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnalySisBean implements Serializable {

    private int code;
    private String message;
    private int prc_time;
    /**
     * Starts as an empty DataBean, so getData returns a usable object even when no data was ever
     * set; only setData(null) makes it null.
     */
    private DataBean data = new DataBean();

    public int getCode() {
        return code;
    }

    public DataBean getData() {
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * Uses two setter styles. The void setters belong only to private fields. The setters that
     * return this cover every public field plus updated_at, so they can be chained:
     * bean.setSid(a).setUnit_id(b).setOpen(false) sets three fields in one expression.
     */
    public static class DataBean implements Serializable {

        private int id;
        /**
         * Defaults to the empty string, so getAnalysis returns "" rather than null on a bean that
         * was never filled.
         */
        private String analysis = "";
        private int question_id;
        private int user_id;
        /**
         * Public, so it can be read or replaced directly as well as through getUser_identity and
         * the chaining setUser_identity; both paths touch the same field.
         */
        public String user_identity;
        private String avatar;
        private String nickname;
        public IdentityBean identity;
        /**
         * Starts at 3 rather than Java's default 0, so a DataBean whose is_hide is never assigned
         * reports 3 from getIs_hide.
         */
        private int is_hide = 3;
        private int agree_count;
        private int comment_count;
        private int opposition_count;
        /**
         * is_agree and is_opposition are plain ints with no range check; any value passed to their
         * setters is kept as given.
         */
        private int is_agree;
        private int is_opposition;
        /**
         * created_at and updated_at are kept as raw strings with no parsing. created_at_str below
         * is a separate field that nothing here derives from created_at, so each one changes only
         * when it is set itself.
         */
        private String created_at;
        private String updated_at;
        private int is_del;
        private String now_school_name;
        /**
         * Starts as an empty ArrayList, so getImg can be iterated or appended to without a null
         * check. setImg replaces the list reference, and getImg returns that same list, so changes
         * a caller makes to it show up in the bean.
         */
        private List<String> img = new ArrayList<>();

        /**
         * The public fields from here down all have initial values and can also be set through
         * chaining setters. isOpen starts true, authentication starts as the string "no", and
         * created_at_str, sid and unit_id start empty rather than null.
         */
        public boolean isOpen = true;
        /**
         * Defaults to a six-digit hex color string, which is kept until setUser_identity_color or
         * a direct assignment replaces it.
         */
        public String user_identity_color = "#333333";
        public String authentication = "no";
        public String created_at_str = "";
        public String sid = "";
        public String unit_id = "";

        public int getAgree_count() {
            return agree_count;
        }

        public String getAnalysis() {
            return analysis;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getComment_count() {
            return comment_count;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getCreated_at_str() {
            return created_at_str;
        }

        public int getId() {
            return id;
        }

        public IdentityBean getIdentity() {
            return identity;
        }

        public List<String> getImg() {
            return img;
        }

        public int getIs_agree() {
            return is_agree;
        }

        public int getIs_del() {
            return is_del;
        }

        public int getIs_hide() {
            return is_hide;
        }

        public int getIs_opposition() {
            return is_opposition;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNow_school_name() {
            return now_school_name;
        }

        public int getOpposition_count() {
            return opposition_count;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public String getSid() {
            return sid;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_identity() {
            return user_identity;
        }

        public String getUser_identity_color() {
            return user_identity_color;
        }

        /**
         * The getter isOpen and the setter setOpen pair with the field isOpen to form a bean
         * property named open; setOpen also returns this for chaining.
         */
        public boolean isOpen() {
            return isOpen;
        }

        public void setAgree_count(int agree_count) {
            this.agree_count = agree_count;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public DataBean setAuthentication(String authentication) {
            this.authentication = authentication;
            return this;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public DataBean setCreated_at_str(String created_at_str) {
            this.created_at_str = created_at_str;
            return this;
        }

        public void setId(int id) {
            this.id = id;
        }

        public DataBean setIdentity(IdentityBean identity) {
            this.identity = identity;
            return this;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public void setIs_agree(int is_agree) {
            this.is_agree = is_agree;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public void setIs_hide(int is_hide) {
            this.is_hide = is_hide;
        }

        public void setIs_opposition(int is_opposition) {
            this.is_opposition = is_opposition;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNow_school_name(String now_school_name) {
            this.now_school_name = now_school_name;
        }

        public DataBean setOpen(boolean open) {
            isOpen = open;
            return this;
        }

        public void setOpposition_count(int opposition_count) {
            this.opposition_count = opposition_count;
        }

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public DataBean setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public DataBean setUnit_id(String unit_id) {
            this.unit_id = unit_id;
            return this;
        }

        public DataBean setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
            return this;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public DataBean setUser_identity(String user_identity) {
            this.user_identity = user_identity;
            return this;
        }

        public DataBean setUser_identity_color(String user_identity_color) {
            this.user_identity_color = user_identity_color;
            return this;
        }

        /**
         * Holds five public String fields with no initial values, so each is null until it is
         * assigned directly or through its setter. Every setter returns this, so an identity can
         * be built in one chained expression, such as new
         * IdentityBean().setIdentity_id(x).setIdentity_title(y).
         */
        public static class IdentityBean implements Serializable {

            public String identity_id;
            public String identity_title;
            public String identity_description;
            public String identity_img;
            public String identity_color;

            public String getIdentity_color() {
                return identity_color;
            }

            public String getIdentity_description() {
                return identity_description;
            }

            public String getIdentity_id() {
                return identity_id;
            }

            public String getIdentity_img() {
                return identity_img;
            }

            public String getIdentity_title() {
                return identity_title;
            }

            public IdentityBean setIdentity_color(String identity_color) {
                this.identity_color = identity_color;
                return this;
            }

            public IdentityBean setIdentity_description(String identity_description) {
                this.identity_description = identity_description;
                return this;
            }

            public IdentityBean setIdentity_id(String identity_id) {
                this.identity_id = identity_id;
                return this;
            }

            public IdentityBean setIdentity_img(String identity_img) {
                this.identity_img = identity_img;
                return this;
            }

            public IdentityBean setIdentity_title(String identity_title) {
                this.identity_title = identity_title;
                return this;
            }
        }
    }
}
