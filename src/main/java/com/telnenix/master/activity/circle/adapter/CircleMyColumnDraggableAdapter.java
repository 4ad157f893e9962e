/*
 * Generic list adapter for the user's own columns, marked with DraggableModule so a drag callback
 * can reorder its items. It draws nothing itself and hands each row to the ItemBinder the caller
 * sets.
 */
package com.telnenix.master.activity.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class CircleMyColumnDraggableAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements DraggableModule {

    public ItemBinder<T> bindListener;

    public ItemBinder<T> getBindListener() {
        return bindListener;
    }

    public void setBindListener( ItemBinder<T> bindListener) {
        this.bindListener = bindListener;
    }

    public CircleMyColumnDraggableAdapter(ArrayList<T> data) {
        super(R.layout.item_my_column, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull T item) {
        // bindListener must be set before the first row is bound, or this call throws a
        // NullPointerException.
        bindListener.bind(helper, item);
    }

    public  interface  ItemBinder<T> {
        void bind(BaseViewHolder helper, T item);
    }

}
