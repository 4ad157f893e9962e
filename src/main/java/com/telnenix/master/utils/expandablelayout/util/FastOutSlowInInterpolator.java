/*
 * Adapts the androidx fast-out, slow-in curve to the platform Interpolator type by passing each
 * input fraction to one shared androidx instance and returning its output unchanged.
 */
package com.telnenix.master.utils.expandablelayout.util;

/** Material motion's fast-out, slow-in curve. */
public class FastOutSlowInInterpolator implements android.view.animation.Interpolator {

    private final androidx.interpolator.view.animation.FastOutSlowInInterpolator curve =
            new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
