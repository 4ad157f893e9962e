package com.telnenix.master.contract;

import com.telnenix.master.callback.JsCallback;

public interface OrderListContract {

    /** Hears a result tagged {"name":…,"value":…}, as JSON text. */
    interface JsMessageListener<T> extends JsCallback.JsMessageListener<T> {
    }
}
