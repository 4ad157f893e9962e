package com.telnenix.master.callback;

public interface ApiCallbacks {

    /** Hears a request's answer (and, as a BaseView, its errors). */
    interface ResultListener<T> extends com.telnenix.master.contract.ApiCallbacks.ResultListener<T> {
    }
}
