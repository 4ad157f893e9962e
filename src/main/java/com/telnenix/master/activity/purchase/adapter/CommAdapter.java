/*
 * Base list adapter. getView gets a holder from CommViewHolder.create, which inflates layoutId or
 * reuses a recycled row. It then hands the item at that position to the subclass's convert and
 * returns the holder's row view.
 */
package com.telnenix.master.activity.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommAdapter<T> extends BaseAdapter {
    protected List<T> mData;
    Context mcontext;
    LayoutInflater lInflater;
    int layoutId;

    public CommAdapter(List<T> mData, Context mcontext, int layoutId) {
        this.mData = mData;
        this.mcontext = mcontext;
        lInflater = LayoutInflater.from(mcontext);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the item id, so ids follow list order and not item
        // identity.
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        CommViewHolder holder = CommViewHolder.create(mcontext, contentView, viewGroup, layoutId, i);
        convert(holder, getItem(i), i);
        return holder.getConvertView();
    }

    protected abstract void convert(CommViewHolder holder, T t, int pos);

    /**
     * This constructor leaves mData null and layoutId at 0, so getCount and getItem throw until
     * mData is assigned.
     */
    public CommAdapter(Context mcontext) {
        this.mcontext = mcontext;
        lInflater = LayoutInflater.from(mcontext);
    }
}
