/*
 * Declares two generic BaseView extensions: CommentView adds showComments and Callback adds
 * onCommentPublished, each taking T.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface CommentContract {
    interface CommentView<T> extends BaseView {
        void showComments(T result);

    }

    interface Callback<T> extends BaseView {
        void onCommentPublished(T result);
    }
}
