/*
 * Holds a contact's avatar, name, sort letters, user id and user uuid, each with a getter and
 * setter. PinyinComparator2 orders these beans by sortLetters through PinyinComparator's shared
 * rule.
 */
package com.telnenix.master.activity.circle.sortlist;

import java.io.Serializable;

public class SortBean implements Serializable {

    private String avatar;
    private String name;
    private String sortLetters;
    private String userId;
    private String userUuid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Needed non-null by the comparator, which calls equals on it.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
