/*
 * FlowLayout that fills itself with tag views from a TagAdapter.
 */
package com.telnenix.master.utils.tag;

import android.content.Context;
import android.util.AttributeSet;

import com.telnenix.master.widget.FlowLayout;

/** Wrapping rows of tags made by a TagAdapter. */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        // Rebuilds from scratch: old children are removed, then one view per item is added in list
        // order. Later data changes need another setAdapter call.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
