/*
 * A serializable avatar and nickname pair with no accessors. The fields are set only by the
 * two-argument constructor; the no-argument constructor leaves both null.
 */
package com.telnenix.master.activity.purchase.beans;

import java.io.Serializable;

/**
 * A user's avatar and nickname.
 */
public class BaseInfo implements Serializable {

    private String user_avatar;
    private String user_nickname;

    public BaseInfo() {
    }

    public BaseInfo(String user_avatar, String user_nickname) {
        this.user_avatar = user_avatar;
        this.user_nickname = user_nickname;
    }
}
