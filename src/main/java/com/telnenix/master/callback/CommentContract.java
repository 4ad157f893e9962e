package com.telnenix.master.callback;

import com.telnenix.master.base.BaseView;

public interface CommentContract {

    /** Hears data loaded for a comment area. */
    interface Callback<T> extends BaseView {
        void onDataReceived(T data);
    }
}
