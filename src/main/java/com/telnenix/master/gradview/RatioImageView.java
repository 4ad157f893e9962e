/*
 * Tints the picture with a translucent black filter on press and clears it on release or cancel.
 */
package com.telnenix.master.gradview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** A grid picture that dims while pressed. */
public class RatioImageView extends AppCompatImageView {

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setColorFilter(0x33000000);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearColorFilter();
        }
        // Returning the superclass result keeps normal click handling, so the grid's tap listener
        // still fires.
        return super.onTouchEvent(event);
    }
}
