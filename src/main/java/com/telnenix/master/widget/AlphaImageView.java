/*
 * Gives an ImageView the same press feedback as a button: opacity drops to 0.7 while a finger is
 * down and returns to 1.0 on release, cancel or an outside touch, and each event still reaches
 * ImageView's own handling, whose result is returned.
 */
package com.telnenix.master.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

@SuppressLint ( "AppCompatCustomView" )
public class AlphaImageView extends ImageView {

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public AlphaImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    private void fadeIn() {
        AlphaAnimation animation = new AlphaAnimation(0.7f, 1.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    private void fadeOut() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.7f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        this.startAnimation(animation);
    }

    @SuppressLint ( "ClickableViewAccessibility" )
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the raw action value is matched, so moves and extra-finger pointer events start no
        // fade. The dim state set on ACTION_DOWN, kept by fill-after, simply stays until one of
        // the release actions arrives.
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                fadeOut();
                break;
            case MotionEvent.ACTION_UP:
                fadeIn();
                break;
            case MotionEvent.ACTION_CANCEL:
                fadeIn();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                fadeIn();
        }
        return super.onTouchEvent(event);
    }

}
