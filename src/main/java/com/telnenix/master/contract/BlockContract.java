/*
 * Declares BlockView, a generic BaseView with two result callbacks, showChangeResult and
 * showBlockData, which both take the same type T.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface BlockContract {
    interface BlockView<T> extends BaseView {

        void showChangeResult(T result);

        @Override
        void onLoadSuccess();

        @Override
        void onLoadStart();

        void showBlockData(T result);

        @Override
        void onError(String msg);

    }
}
