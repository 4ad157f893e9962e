/*
 * Declares EnglishView, a generic BaseView that adds showData for a T result and redeclares the
 * loading and error methods.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface EnglishContract {
    interface EnglishView<T> extends BaseView {
        void showData(T result);

        @Override
        void onLoadSuccess();

        @Override
        void onLoadStart();

        @Override
        void onError(String msg);

    }
}
