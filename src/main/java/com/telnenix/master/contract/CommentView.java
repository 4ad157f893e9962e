/*
 * Declares UploadCallback, a generic BaseView that reports an upload outcome as either a T
 * response or an error message string.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface CommentView {
    interface UploadCallback<T> extends BaseView {
        void onUploadSuccess(T response);

        void onUploadFailed(String errorMsg);

        @Override
        void onLoadSuccess();

        @Override
        void onLoadStart();

    }
}
