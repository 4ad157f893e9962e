/*
 * Wraps CommonViewHolder with no added members, passing inflater, parent and layout id straight to
 * its constructor.
 */
package com.telnenix.master.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * The same view lookup as CommonViewHolder.
 */
public class ViewFinder extends CommonViewHolder {

    public ViewFinder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        super(inflater, parent, layoutId);
    }
}
