/*
 * Declares DataCallback, a generic BaseView that adds showVersion for a T result and redeclares
 * the loading and error methods.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface VersionCallbacks {
    interface DataCallback<T> extends BaseView {
        void showVersion(T result);

        @Override
        void onLoadSuccess();

        @Override
        void onLoadStart();

        @Override
        void onError(String msg);

    }
}
