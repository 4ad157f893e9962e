package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface TeacherCallbacks {

    /**
     * Receives {"name": request name, "value": response body} text.
     */
    interface StringCallback<T> extends BaseView {
        void onResult(T result);
    }
}
