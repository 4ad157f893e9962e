/*
 * Action view whose failure can arrive as typed data T through onCommentActionError, besides
 * BaseView's onError string and loading hooks.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface CommentActionContract {

    interface CommentActionView<T> extends BaseView {
        void onCommentActionSuccess(T data);

        void onCommentActionError(T data);

        @Override
        void onError(String msg);

        @Override
        void showLoading();

        @Override
        void dismissLoading();
    }
}
