/*
 * Declares two generic callbacks on BaseView: DataCallback adds onSuccess and redeclares three
 * BaseView methods, while ResultListener adds only onSuccess.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface ApiCallbacks {
    interface DataCallback<T> extends BaseView {
        void onSuccess(T result);

        @Override
        void onLoadSuccess();

        @Override
        void onLoadStart();

        @Override
        void onError(String msg);

    }

    interface ResultListener<T> extends BaseView {
        void onSuccess(T result);
    }
}
