/*
 * Adds only a typed success callback; error and loading handling come unchanged from BaseView.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface QuestionbankActionContract {

    interface QuestionActionView<T> extends BaseView {
        void onQuestionActionSuccess(T data);

    }
}
