/*
 * Shows and hides a view by sliding it vertically, with mode choosing the direction. In MODE_TOP,
 * hide moves the view to -height and show moves it to y 0. In MODE_BOTTOM, hide moves it below its
 * starting position by its height plus margins, and show returns it to that start. Each slide runs
 * 300 ms from the current y, and state changes when the animation starts. setTargetState switches
 * the mode.
 */
package com.telnenix.master.utils.behavior;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 导航栏行为控制器
 *
 */
public class TranslateBehavior implements VisibilityController {
    public View view;
    public float progress;

    public int mode = MODE_TOP;
    public static int MODE_TOP = 233;
    public static int MODE_BOTTOM = 2333;
    public int state = STATE_VISIBLE;

    /**
     * Captured once in the constructor, so it is the y at creation time. MODE_BOTTOM show always
     * returns here, even if layout later moves the view.
     */
    private float originalY = 0;

    private float extraMargin;

    private TranslateBehavior(View view) {
        this.view = view;
        originalY = view.getY();
        // The cast requires the view's layout params to be CoordinatorLayout.LayoutParams; with
        // any other parent, create throws ClassCastException.
        extraMargin = ((CoordinatorLayout.LayoutParams) this.view.getLayoutParams()).topMargin
                + ((CoordinatorLayout.LayoutParams) this.view.getLayoutParams()).bottomMargin;
    }

    public static TranslateBehavior create(View view) {
        return new TranslateBehavior(view);
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public void setTargetState(int stateFlag) {
        // Any value other than MODE_TOP (233) or MODE_BOTTOM (2333) makes hide and show do
        // nothing, because neither branch matches.
        this.mode = stateFlag;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void hide() {
        if (mode == MODE_TOP) {
            animateHideToTop();
        } else if (mode == MODE_BOTTOM) {
            animateHideToBottom();
        }
    }

    @Override
    public void show() {
        if (mode == MODE_TOP) {
            animateShowToTop();
        } else if (mode == MODE_BOTTOM) {
            animateShowToOrigin();
        }
    }

    private void animateHideToBottom() {
        // Example: originalY 1800, height 150, top margin 10 and bottom margin 0 give a target of
        // 1800 + 150 + 10 = 1960. The view, with its margin, ends fully below where it started.
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(view.getY(), originalY + view.getHeight() + extraMargin);
        translateAnimator.setDuration(300);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                view.setY(y);
            }
        });
        translateAnimator.start();
        // State turns hidden when the slide starts, so getState does not wait for the view to
        // leave the screen.
        setState(STATE_HIDDEN);
    }

    private void animateHideToTop() {
        // A y of -height puts the view's bottom edge at the parent's top, whatever originalY was.
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(view.getY(), -view.getHeight());
        translateAnimator.setDuration(300);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                view.setY(y);
            }
        });
        translateAnimator.start();
        setState(STATE_HIDDEN);
    }

    private void setState(int state) {
        this.state = state;
    }

    private void animateShowToOrigin() {
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(view.getY(), originalY);
        translateAnimator.setDuration(300);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                view.setY(y);
            }
        });
        translateAnimator.start();
        setState(STATE_VISIBLE);
    }

    private void animateShowToTop() {
        // The target is y 0, not originalY, so in MODE_TOP the view always returns to the parent's
        // top edge.
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(view.getY(), 0);
        translateAnimator.setDuration(300);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                view.setY(y);
            }
        });
        translateAnimator.start();
        setState(STATE_VISIBLE);
    }
}
