/*
 * Declares AnswerView, a generic BaseView that adds showAnswer for a T result.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface DataView {
    interface AnswerView<T> extends BaseView {
        void showAnswer(T result);

    }
}
