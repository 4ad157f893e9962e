/*
 * Binder base that routes the generic ItemViewBinder hooks to two abstract methods: a full bind
 * calls onBindView and a payload bind calls onBindRefreshView. Subclasses implement exactly those
 * two.
 */
package com.telnenix.master.utils.recyclerview.adapter.multitype;

import android.content.Context;

import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;

/** An item binder whose subclasses fill a row in onBindView and refresh it in onBindRefreshView. */
public abstract class BaseViewProvider<T> extends ItemViewBinder<T> {

    /**
     * Holds the same context as the inherited field, under the name subclasses use.
     */
    protected Context mContext;

    public BaseViewProvider(Context context, int layoutId) {
        super(context, layoutId);
        this.mContext = context;
    }

    public abstract void onBindView(RecyclerViewHolder holder, T item, int position);

    public abstract void onBindRefreshView(RecyclerViewHolder holder, T item, int position);

    @Override
    public void bindView(RecyclerViewHolder holder, T item, int position) {
        onBindView(holder, item, position);
    }

    @Override
    public void updateView(RecyclerViewHolder holder, T item, int position) {
        onBindRefreshView(holder, item, position);
    }
}
