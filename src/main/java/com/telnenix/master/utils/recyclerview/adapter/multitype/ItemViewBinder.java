/*
 * Adapter-side half of a multi-type list. createViewHolder inflates the layout into a
 * RecyclerViewHolder. bind handles full binds and bindPayloads handles partial ones. Each walks a
 * fixed chain of overridable hooks in which every default passes on to the next, ending in empty
 * methods.
 */
package com.telnenix.master.utils.recyclerview.adapter.multitype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;

/**
 * Binds one item class of a multi-type list to its row layout. A full bind goes to the first
 * of bindView, bindItem, convert, convertItem, onBindViewHolder that the subclass overrides;
 * a partial (payload) bind to the first of updateView, bindExtra, updateItem, updateProgress,
 * onItemIgnored, onItemClick, refreshView.
 */
public abstract class ItemViewBinder<T> {

    protected Context context;
    protected int layoutId;

    public ItemViewBinder(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public RecyclerViewHolder createViewHolder(ViewGroup parent) {
        // Inflates with the parent's context rather than the stored one, and with attachToRoot
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * Entry point for a full bind; overriding any hook in the chain stops the calls to the hooks
     * after it.
     */
    public void bind(RecyclerViewHolder holder, T item, int position) {
        bindView(holder, item, position);
    }

    /**
     * Entry point for a payload bind; no payload list is passed down, so hooks see only the
     * holder, item and position.
     */
    public void bindPayloads(RecyclerViewHolder holder, T item, int position) {
        updateView(holder, item, position);
    }

    public void bindView(RecyclerViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    public void bindItem(RecyclerViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }

    public void convert(RecyclerViewHolder holder, T item, int position) {
        convertItem(holder, item, position);
    }

    public void convertItem(RecyclerViewHolder holder, T item, int position) {
        onBindViewHolder(holder, item, position);
    }

    /**
     * End of the full-bind chain; by default it binds nothing.
     */
    public void onBindViewHolder(RecyclerViewHolder holder, T item, int position) {
    }

    public void updateView(RecyclerViewHolder holder, T item, int position) {
        bindExtra(holder, item, position);
    }

    public void bindExtra(RecyclerViewHolder holder, T item, int position) {
        updateItem(holder, item, position);
    }

    public void updateItem(RecyclerViewHolder holder, T item, int position) {
        updateProgress(holder, item, position);
    }

    public void updateProgress(RecyclerViewHolder holder, T item, int position) {
        onItemIgnored(holder, item, position);
    }

    public void onItemIgnored(RecyclerViewHolder holder, T item, int position) {
        onItemClick(holder, item, position);
    }

    public void onItemClick(RecyclerViewHolder holder, T item, int position) {
        refreshView(holder, item, position);
    }

    /**
     * End of the payload chain; by default a partial bind changes nothing.
     */
    public void refreshView(RecyclerViewHolder holder, T item, int position) {
    }
}
