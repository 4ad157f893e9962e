/*
 * Declares a nested CommentView, a generic BaseView that adds onPublishSuccess for a T result and
 * redeclares the loading and error methods.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface OnPublishListener {
    interface CommentView<T> extends BaseView {
        void onPublishSuccess(T result);

        @Override
        void onLoadSuccess();

        @Override
        void onLoadStart();

        @Override
        void onError(String msg);

    }
}
