package com.telnenix.master.contract;

public interface OrderScreenContract {

    /** Hears the answer of a request, as JSON text. */
    interface Callback<T> extends com.telnenix.master.callback.ApiCallback2.JsMessageListener<T> {
    }
}
