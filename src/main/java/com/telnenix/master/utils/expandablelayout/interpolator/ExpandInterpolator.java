package com.telnenix.master.utils.expandablelayout.interpolator;

import android.view.animation.Interpolator;

/** Starts fast and eases into the end (cubic ease-out). */
public class ExpandInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = 1 - input;
        return 1 - t * t * t;
    }
}
