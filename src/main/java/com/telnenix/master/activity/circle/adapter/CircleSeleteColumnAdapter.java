/*
 * Generic adapter for the columns a user can still pick, using the select-column row layout. All
 * drawing goes to the caller's ItemBinder, as in the draggable column adapter but without drag
 * support.
 */
package com.telnenix.master.activity.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class CircleSeleteColumnAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public ItemBinder<T> bindListener;

    public ItemBinder<T> getBindListener() {
        return bindListener;
    }

    public void setBindListener( ItemBinder<T> bindListener) {
        this.bindListener = bindListener;
    }

    public CircleSeleteColumnAdapter(ArrayList<T> data) {
        super(R.layout.item_select_column, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull T item) {
        // Throws if setBindListener was not called before the list first binds a row.
        bindListener.bind(helper, item);
    }

    public  interface  ItemBinder<T> {
        void bind(BaseViewHolder helper, T item);
    }

}
