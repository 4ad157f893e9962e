package com.telnenix.master.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A grid that lets its parent scroll: it does not scroll vertically itself. */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
