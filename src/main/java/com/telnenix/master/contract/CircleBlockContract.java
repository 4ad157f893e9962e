/*
 * View callback receiving a typed success result, plus BaseView's error and loading methods
 * restated with @Override.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface CircleBlockContract {

    interface CircleBlockView<T> extends BaseView {
        void onCircleBlockSuccess(T data);

        @Override
        void onError(String msg);

        @Override
        void showLoading();

        @Override
        void dismissLoading();
    }
}
