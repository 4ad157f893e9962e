/*
 * Declares CourseListCallback, a generic BaseView that adds showCourseList for a T result and
 * redeclares the loading and error methods.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface CourseListContract {
    interface CourseListCallback<T> extends BaseView {
        void showCourseList(T result);

        @Override
        void onLoadSuccess();

        @Override
        void onLoadStart();

        @Override
        void onError(String msg);

    }
}
