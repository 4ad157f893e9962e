/*
 * Long-press callback carrying the row's BaseViewHolder, its adapter position and the pressed
 * view.
 */
package com.telnenix.master.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public interface OnItemLongClickListeners {
    void onItemLongClicks(BaseViewHolder helper, int position, View view);
}
