package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface ApiCallback2 {

    /**
     * Receives course messages as {"name": request name, "value": response body} text.
     */
    interface JsMessageListener<T> extends BaseView {
        void onCourseMessage(T message);
    }
}
