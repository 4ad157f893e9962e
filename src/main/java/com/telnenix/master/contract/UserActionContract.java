/*
 * Extends BaseView with one typed callback for a successful user action.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface UserActionContract {

    interface UserActionView<T> extends BaseView {
        void onUserActionSuccess(T data);

    }
}
