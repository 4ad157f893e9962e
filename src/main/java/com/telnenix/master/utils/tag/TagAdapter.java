/*
 * Holds the tag data for TagFlowLayout; subclasses build one view per item in getView, and a null
 * list is treated as empty.
 */
package com.telnenix.master.utils.tag;

import android.view.View;

import com.telnenix.master.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/** Gives a TagFlowLayout one view per item. */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(List<T> data) {
        // The given list is kept, not copied, so later changes to it show at the next setAdapter.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
