/*
 * Lets the superclass measure first, then, unless the height is fixed, replaces the height with
 * one that matches the drawable's intrinsic aspect ratio.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image that keeps the picture's aspect ratio: its height follows its width. */
public class RatioImageView extends AppCompatImageView {

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skipped when there is no drawable, when the intrinsic width is unknown (which also
        // avoids a division by zero), or when the parent fixes the height.
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            // Integer arithmetic: a width of 300 with a 400×200 drawable gives a height of 150.
            // The measured width includes padding, and it is scaled together with the picture.
            int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
            setMeasuredDimension(width, height);
        }
    }
}
