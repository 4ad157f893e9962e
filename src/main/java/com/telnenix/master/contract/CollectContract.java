/*
 * Declares CollectView, a generic BaseView that adds showCollectResult; CirclePresenter reports
 * all its results through that one method.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface CollectContract {
    interface CollectView<T> extends BaseView {
        void showCollectResult(T result);

        @Override
        void onLoadSuccess();

        @Override
        void onLoadStart();

        @Override
        void onError(String msg);

    }
}
