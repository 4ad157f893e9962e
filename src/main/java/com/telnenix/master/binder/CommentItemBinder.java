/*
 * Reuses the parent provider's row binding and then adjusts only the divider. The decision depends
 * on a row count that the caller must keep current with setItemCount.
 */
package com.telnenix.master.binder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.adapter2.CommentPublishProvider;
import com.telnenix.master.activity.purchase.beans.CommentPublishBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;

/** A course review row; the divider under the last of itemCount rows is hidden. */
public class CommentItemBinder extends CommentPublishProvider {

    private int itemCount;

    public CommentItemBinder(@NonNull Context context) {
        super(context);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void bindView(RecyclerViewHolder viewHolder, CommentPublishBean.DataBean.TimeLineBean timeLineBean, int position) {
        super.bindView(viewHolder, timeLineBean, position);
        View divider = viewHolder.findView(R.id.line);
        if (divider != null) {
            // With itemCount 3, rows 0 and 1 show the divider and row 2 hides it. While itemCount
            // is still 0 the target is -1, so every row shows it. Both states are set each time
            // because holders are recycled.
            divider.setVisibility(position == itemCount - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
