package com.telnenix.master.utils.glideUtil.widget;

import android.graphics.Point;

/** Places an image within a given width: its top-left position and its size. */
public interface PointCalculator {
    Point getPosition(int maxWidth);

    Point getSize(int maxWidth);
}
