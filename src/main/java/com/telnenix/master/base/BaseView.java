package com.telnenix.master.base;

import com.uber.autodispose.h;

/**
 * Contract presenters use to report load start, success and errors.
 */
public interface BaseView {

    void onError(String message);

    void onLoadStart();

    void onLoadSuccess();

    <T> h<T> bindLifecycle();

}
