/*
 * Lays out items like LinearLayoutManager but lets callers choose how fast smoothScrollToPosition
 * moves. setSlowScroll or setFastScroll store a density-scaled factor. Each smooth scroll then
 * builds a LinearSmoothScroller that reads that factor when it computes its time per pixel.
 */
package com.telnenix.master.activity.course.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollLinearLayoutManger extends LinearLayoutManager {
    private Context context;
    /**
     * Milliseconds per pixel multiplied by screen density. The default 1 applies until a speed is
     * chosen: on a density-3 screen a scroll then takes 1 / 3, about 0.33 ms per pixel.
     */
    private float speedFactor = 1;

    public ScrollLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    public void setSlowScroll() {
        // Density cancels out in calculateSpeedPerPixel. At density 3 this stores 0.9, which
        // gives 0.9 / 3 = 0.3 ms per pixel on any screen.
        speedFactor = 0.3f * context.getResources().getDisplayMetrics().density;
    }

    public void setFastScroll() {
        // Same scaling as above: 0.03 ms per pixel whatever the density.
        speedFactor = 0.03f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller s = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speedFactor / displayMetrics.density;
            }

            // Direction toward the target comes from this manager, so the scroller heads the right
            // way even before the target row is laid out.
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollLinearLayoutManger.this
                        .computeScrollVectorForPosition(targetPosition);
            }
        };
        s.setTargetPosition(position);
        startSmoothScroll(s);
    }
}
