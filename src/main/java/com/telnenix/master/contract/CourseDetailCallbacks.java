/*
 * Declares Callback, a generic BaseView that adds showCourseDetail for a T result and redeclares
 * the loading and error methods.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface CourseDetailCallbacks {
    interface Callback<T> extends BaseView {
        void showCourseDetail(T result);

        @Override
        void onLoadSuccess();

        @Override
        void onLoadStart();

        @Override
        void onError(String msg);

    }
}
