/*
 * Declares callbacks for post actions in the circle feature; four take HttpParams for a request,
 * and mCollectStatus takes a status string.
 */
package com.telnenix.master.activity.circle.iml;

import com.lzy.okgo.model.HttpParams;

/**
 * 社圈的listener
 */
public interface CircleListener {
    void opporAction(HttpParams params);//顶操作

    void deleteCircleData(HttpParams params);//删除帖子接口

    void mCollectStatus(String status);//收藏回调

    void mForbiddenwords(HttpParams params);//屏蔽某人

    void getTopicData(HttpParams params);//获取帖子内容
}
