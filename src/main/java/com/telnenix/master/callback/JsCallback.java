package com.telnenix.master.callback;

import com.telnenix.master.base.BaseView;

public interface JsCallback {

    /** Hears a result tagged {"name":…,"value":…}, as JSON text. */
    interface JsMessageListener<T> extends BaseView {
        void onResult(T result);
    }
}
