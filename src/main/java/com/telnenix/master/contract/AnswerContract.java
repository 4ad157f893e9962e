package com.telnenix.master.contract;

/**
 * Same callbacks as DataView.AnswerView.
 */
public interface AnswerContract {

    interface AnswerView<T> extends DataView.AnswerView<T> {
    }
}
