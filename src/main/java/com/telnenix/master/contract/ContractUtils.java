/*
 * Generic view callback: onSuccess delivers typed data, while the error and loading hooks restate
 * BaseView's declarations.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface ContractUtils {

    interface View<T> extends BaseView {
        void onSuccess(T data);

        @Override
        void onError(String msg);

        @Override
        void showLoading();

        @Override
        void dismissLoading();

    }
}
