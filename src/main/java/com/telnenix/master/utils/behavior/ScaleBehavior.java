/*
 * Shows and hides a view by scaling it uniformly. hide animates both axes from the current X scale
 * to 0, and show animates them to 1, each over 300 ms. Progress and target-state calls are
 * ignored. state changes as soon as an animation starts, not when it ends.
 */
package com.telnenix.master.utils.behavior;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 导航栏行为控制器
 *
 */

public class ScaleBehavior implements VisibilityController {
    public View view;
    public int state = STATE_VISIBLE;

    private ScaleBehavior(View view) {
        this.view = view;
    }

    public static ScaleBehavior create(View view) {
        return new ScaleBehavior(view);
    }

    @Override
    public void setProgress(float progress) {
        // do nothing
    }

    @Override
    public void setTargetState(int stateFlag) {
        // do nothing
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void hide() {
        // Both axes follow the X value, so a view whose Y scale differs from its X scale jumps to
        // the X scale on the first frame.
        ValueAnimator xAlphaAnimator = ValueAnimator.ofFloat(view.getScaleX(), 0f);
        xAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                view.setScaleX(x);
                view.setScaleY(x);
            }
        });
        xAlphaAnimator.setDuration(300);
        xAlphaAnimator.start();
        // Set right after start, so getState reports hidden while the view is still shrinking.
        state = STATE_HIDDEN;
    }

    @Override
    public void show() {
        ValueAnimator xAlphaAnimator = ValueAnimator.ofFloat(view.getScaleX(), 1f);
        xAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                view.setScaleX(x);
                view.setScaleY(x);
            }
        });
        xAlphaAnimator.setDuration(300);
        xAlphaAnimator.start();
        // Likewise, getState reports visible from the moment the grow animation begins.
        state = STATE_VISIBLE;
    }
}
