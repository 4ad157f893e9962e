/*
 * Wraps a list of user entries under an int code, a message and an int prc_time. Each DataBean
 * holds ids, a nickname, an avatar and integer follow and vip fields. There are plain getters and
 * setters only, so every int field reads 0 until set and the data list stays null.
 */
package com.telnenix.master.bean;

import java.io.Serializable;
import java.util.List;

public class FollowUserBean implements Serializable {

    private int code;
    private String message;
    private int prc_time;
    /**
     * The getter returns this list itself, so adding or removing entries through it changes the
     * bean.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrc_time(int prc_time) {
        this.prc_time = prc_time;
    }

    /**
     * Static and Serializable, so entries can be built and serialized on their own, apart from the
     * outer bean.
     */
    public static class DataBean implements Serializable{

        private int user_id;
        private int to_follow_user;
        /**
         * Kept as an int rather than a boolean. The class puts no limit on the values, so callers
         * decide which numbers count as set.
         */
        private int is_follow;

        private String nickname;
        private String avatar;
        private int follow_user;
        private int is_vip;


        public String getAvatar() {
            return avatar;
        }

        public int getFollow_user() {
            return follow_user;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getNickname() {
            return nickname;
        }

        public int getTo_follow_user() {
            return to_follow_user;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setFollow_user(int follow_user) {
            this.follow_user = follow_user;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTo_follow_user(int to_follow_user) {
            this.to_follow_user = to_follow_user;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
