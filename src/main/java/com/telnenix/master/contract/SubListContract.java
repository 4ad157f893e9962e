package com.telnenix.master.contract;

/**
 * Same callbacks as DataView.AnswerView.
 */
public interface SubListContract {

    interface StringCallback<T> extends DataView.AnswerView<T> {
    }
}
