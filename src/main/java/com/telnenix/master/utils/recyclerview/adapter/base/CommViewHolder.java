/*
 * View holder for ListView-style adapters. obtain either reuses the holder stored as a recycled
 * row's tag or inflates a fresh row. findView caches each child lookup by id, so repeated binds on
 * the same row skip findViewById. Adapters call obtain inside getView and return getItemView.
 */
package com.telnenix.master.utils.recyclerview.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Row holder for list adapters: inflates the row once, keeps it as the row's tag, caches lookups. */
public class CommViewHolder {

    /**
     * Per-row cache from view id to child view, living as long as the holder.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;
    private int position;

    private CommViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the row's tag is what lets obtain find it again when the row is
        // recycled.
        itemView.setTag(this);
    }

    public static CommViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled row whose tag is not a holder is not reused; a new row is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof CommViewHolder)) {
            return new CommViewHolder(context, parent, layoutId, position);
        }
        CommViewHolder holder = (CommViewHolder) convertView.getTag();
        // A reused holder keeps its row and cached views; only the position changes.
        holder.position = position;
        return holder;
    }

    public View getItemView() {
        return itemView;
    }


    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // Each found view is stored so the next bind of this row reads it from the cache.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    public CommViewHolder setText(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }
}
