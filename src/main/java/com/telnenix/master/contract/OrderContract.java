package com.telnenix.master.contract;

/**
 * Same callbacks as CourseDetailCallbacks.Callback.
 */
public interface OrderContract {

    interface View<T> extends CourseDetailCallbacks.Callback<T> {
    }
}
