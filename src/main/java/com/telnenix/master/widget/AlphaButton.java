/*
 * Dims the button to 0.7 opacity while it is pressed. It fades back to full opacity when the touch
 * ends, is cancelled or arrives as an outside touch. Every event is still passed on to Button's
 * own handling, so clicks and press states keep working.
 */
package com.telnenix.master.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

public class AlphaButton extends Button {

    public AlphaButton(Context context) {
        super(context);
    }

    public AlphaButton(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public AlphaButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Both fades run for 200 ms, and fill-after keeps the last frame. The 0.7 dim set on press
     * therefore holds until a release fades it back.
     */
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
