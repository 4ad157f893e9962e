package com.telnenix.master.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Callback for clicks on child views inside a BaseViewHolder row.
 */
public interface ItemChildClickListener {

    /**
     * 子View点击事件
     *
     * @param viewHolder 子View所在的ViewHolder {@link BaseViewHolder}
     * @param position   点击ViewHolder 在集合中的位置
     * @param item       被点击的子View
     */
    void onItemChildClick(BaseViewHolder viewHolder, int position, View item);
}
