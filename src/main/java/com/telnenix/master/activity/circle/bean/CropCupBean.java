/*
 * Holds a list of named groups. Each group has a group_name and a list of users, and each user has
 * a nickname, an avatar and an id. There are only getters, so values come only through reflection.
 */
package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CropCupBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<DataBean.UserBean> user;
        private String group_name;

        public List<DataBean.UserBean> getUser() {
            return user;
        }

        public String getGroup_name() {
            return group_name;
        }

        /**
         * One user in a group. Every field is a string, the id included.
         */
        public static class UserBean implements Serializable {

            private String nickname;
            private String avatar;
            private String id;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getId() {
                return id;
            }
        }
    }
}
