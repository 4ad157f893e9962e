/*
 * Binds each string in the list to the single text view of one row in the empty-column layout, so
 * rows differ only in their text.
 */
package com.telnenix.master.activity.circle.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;

import java.util.List;

public class CircleColumnEmptyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CircleColumnEmptyAdapter(@Nullable List<String> data) {
        super(R.layout.layout_column_empty_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String  item) {
            // The view is looked up on every bind because recycled rows reuse the same layout with
            // old text still in place.
            TextView textView  = helper.getView(R.id.tvtext);
             textView.setText(item);
    }


}
