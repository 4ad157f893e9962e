/*
 * Feeds grid positions to a GridLayoutAnimationController so that a layout animation can stagger
 * children by row and column. With no adapter or a non-grid layout manager it falls back to the
 * plain list parameters. Rows and columns are counted from the end of the attached children, so
 * the last child always sits in the last column of the last row.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that can run a grid layout animation (row and column delays) over a grid. */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager layoutManager = getLayoutManager();
        if (getAdapter() != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            // Reuses the parameters object stored on the child's layout params, creating it only
            // once.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            int columns = ((GridLayoutManager) layoutManager).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Ceiling division: 7 children in 3 columns give 3 rows.
            animationParams.rowsCount = (count + columns - 1) / columns;
            // Counting from the end with count 7 and 3 columns: index 0 gives inverted 6, column 2
            // and row 0; index 1 gives inverted 5, column 0 and row 1; index 6 gives column 2 and
            // row 2. A short row is therefore the first one, filled from the right.
            int invertedIndex = count - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
