package com.telnenix.master.e;

import com.telnenix.master.callback.JsCallback;

public interface ApiCallback2 {

    /** Hears a result tagged {"name":…,"value":…}, as JSON text. */
    interface JsMessageListener<T> extends JsCallback.JsMessageListener<T> {
    }
}
