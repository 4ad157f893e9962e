/*
 * Upload view reports failure through its own onUploadError string callback and restates only
 * BaseView's loading methods.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface UploadAvatarContract {

    interface UploadView<T> extends BaseView {
        void onUploadSuccess(T data);

        void onUploadError(String msg);

        @Override
        void showLoading();

        @Override
        void dismissLoading();
    }
}
