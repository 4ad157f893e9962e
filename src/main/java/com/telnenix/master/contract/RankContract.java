/*
 * Extends BaseView with one typed success callback for rank data.
 */
package com.telnenix.master.contract;

import com.telnenix.master.base.BaseView;

public interface RankContract {
    interface RankContractIml<T> extends BaseView {
        void onRankSuccess(T data);

    }
}
