/*
 * Adds only constructors to BaseInfo; the two-argument one forwards both values to it.
 */
package com.telnenix.master.activity.purchase.beans;

public class GroupInfo extends BaseInfo {

    public GroupInfo() {

    }

    public GroupInfo(String user_avatar, String user_nickname) {
        super(user_avatar, user_nickname);
    }

}
