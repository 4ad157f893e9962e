/*
 * Declares the callbacks a view implements: showing a message, plus four requests that each take
 * an HttpParams.
 */
package com.telnenix.master.activity.circle.api;

import com.lzy.okgo.model.HttpParams;

public interface CircleApi {

    void showMessage(String msg);

    void requestChildColumns(HttpParams httpParams);

    void requestCollect(HttpParams httpParams);

    void requestFollow(HttpParams httpParams);

    void requestThemeList(HttpParams httpParams);
}
