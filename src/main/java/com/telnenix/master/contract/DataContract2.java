package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface DataContract2 {
    /**
     * Adds only showActivityData; every other hook is inherited from BaseView.
     */
    interface ActivityView<T> extends BaseView {
        void showActivityData(T result);

    }
}
