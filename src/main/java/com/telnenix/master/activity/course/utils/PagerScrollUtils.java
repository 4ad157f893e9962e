/*
 * Uses reflection to replace a ViewPager's private scroller with one that ignores the duration
 * each scroll asks for and always uses the given duration, in milliseconds. It keeps the pager's
 * own interpolator, so the scroll curve stays the same.
 */
package com.telnenix.master.activity.course.utils;

import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Sets how long a ViewPager takes to scroll to another page.
 */
public class PagerScrollUtils {

    public static void setScrollDuration(ViewPager viewPager, final int duration) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // sInterpolator is a static field, so it is read with a null instance.
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            scrollerField.set(viewPager, new Scroller(viewPager.getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If either private field is missing or inaccessible, the stack trace is printed and
            // the pager keeps its default scroller.
            e.printStackTrace();
        }
    }
}
