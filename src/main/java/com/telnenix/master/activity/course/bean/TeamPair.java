package com.telnenix.master.activity.course.bean;

/**
 * Two neighbouring team entries shown on one page; right may be null.
 */
public class TeamPair {

    private final NewCourseDetailBean.TeamInfoDetail left;
    private final NewCourseDetailBean.TeamInfoDetail right;

    public TeamPair(NewCourseDetailBean.TeamInfoDetail left, NewCourseDetailBean.TeamInfoDetail right) {
        this.left = left;
        this.right = right;
    }

    public NewCourseDetailBean.TeamInfoDetail getLeft() {
        return left;
    }

    public NewCourseDetailBean.TeamInfoDetail getRight() {
        return right;
    }
}
