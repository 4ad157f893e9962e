/*
 * View callback delivering a typed question bank result, alongside BaseView's restated error,
 * show-loading and dismiss-loading methods.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface QuestionbankContract {

    interface QuestionbankView<T> extends BaseView {
        void onQuestionbankSuccess(T data);

        @Override
        void onError(String msg);

        @Override
        void showLoading();

        @Override
        void dismissLoading();
    }
}
