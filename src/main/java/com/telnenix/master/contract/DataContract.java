/*
 * Declares two generic BaseView extensions: AnalysisListener adds showAnalysis and redeclares the
 * loading and error methods, while ActivityView adds only showActivityData.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface DataContract {
    interface AnalysisListener<T> extends BaseView {
        void showAnalysis(T result);

        @Override
        void onLoadSuccess();

        @Override
        void onLoadStart();

        @Override
        void onError(String msg);

    }

    interface ActivityView<T> extends BaseView {
        void showActivityData(T result);

    }
}
