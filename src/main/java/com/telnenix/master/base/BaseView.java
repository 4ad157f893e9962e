/*
 * Screen contract for presenters: error and load callbacks, loading indicator control and an
 * AutoDispose lifecycle converter.
 */
package com.telnenix.master.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {

    void onError(String message);

    void onLoadStart();

    void onLoadSuccess();

    <T> AutoDisposeConverter<T> bindLifecycle();

    void showLoading();

    void dismissLoading();

}
