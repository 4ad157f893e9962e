package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface ApiCallback {

    interface ResultCallback<T> extends BaseView {
        /**
         * The course detail response body.
         */
        void onDetailLoaded(T result);

        /**
         * Other results as {"name": request name, "value": response body} text.
         */
        void onJsCall(T result);
    }

    /**
     * Receives course messages as {"name": request name, "value": response body} text.
     */
    interface JsMessageListener<T> extends BaseView {
        void onCourseMessage(T message);
    }
}
