/*
 * Exposes the inherited findView lookup under the name getView, passing construction arguments
 * through unchanged.
 */
package com.telnenix.master.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * CommonViewHolder with getView as the lookup name.
 */
public class ViewHolder extends CommonViewHolder {

    public ViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        super(inflater, parent, layoutId);
    }

    /**
     * The view type T is inferred at the call site and handed to findView.
     */
    public <T extends View> T getView(int id) {
        return findView(id);
    }
}
