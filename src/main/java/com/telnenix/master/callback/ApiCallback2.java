package com.telnenix.master.callback;

import com.telnenix.master.base.BaseView;

public interface ApiCallback2 {

    /** Hears the answer of a request, as JSON text. */
    interface JsMessageListener<T> extends BaseView {
        void onSuccess(T data);
    }
}
