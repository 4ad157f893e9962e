/*
 * View callback delivering a typed course block result, alongside BaseView's restated error and
 * loading methods.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface CourseBlockContract {

    interface CourseBlockView<T> extends BaseView {
        void onCourseBlockSuccess(T data);

        @Override
        void onError(String msg);

        @Override
        void showLoading();

        @Override
        void dismissLoading();
    }
}
