/*
 * Feeds the bound MagicIndicator objects the same page-selected, page-scrolled and scroll-state
 * calls a ViewPager listener would, but from a tab index chosen in code. With smooth set,
 * highlightTab cancels any running animation and reports settling and the new selection. It then
 * animates a float from the last index to the new one, splitting each value into a position and an
 * offset. Without smooth, it jumps straight to the new index and reports idle. lastSelectedIndex
 * is the only record of where the indicators stand, so every change must go through highlightTab.
 */
package cn.garlania.com.supporfragment.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives indicators without a ViewPager (tabs over a list or fragments): selecting a tab
 * animates the indicators from the last selected tab to the new one.
 */
public class IndicatorHelper {

    private final List<MagicIndicator> indicators = new ArrayList<>();
    private ValueAnimator animator;
    /**
     * Starts at 0, so asking for tab 0 before any other selection is treated as no change.
     */
    private int lastSelectedIndex;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private static final int DURATION = 150;

    public void bind(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    public void setInterpolator(Interpolator interpolator) {
        // A null interpolator restores the default easing instead of being stored.
        this.interpolator = interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator;
    }

    public void selectTab(int index) {
        highlightTab(index, true);
    }

    public void highlightTab(int selectedIndex, boolean smooth) {
        // Reselecting the current index sends nothing to the indicators.
        if (lastSelectedIndex == selectedIndex) {
            return;
        }
        if (smooth) {
            // ValueAnimator.cancel also fires onAnimationEnd, so the old animation reports IDLE
            // just before the new SETTLING.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            dispatchScrollState(ViewPager.SCROLL_STATE_SETTLING);
            dispatchSelected(selectedIndex);
            animator = ValueAnimator.ofFloat(lastSelectedIndex, selectedIndex);
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                // Example going from 2 to 0 at animated value 1.4: position 1, offset 0.4.
                int position = (int) value;
                float offset = value - position;
                // The int cast truncates toward zero, so negative values are floored by hand: -0.3
                // becomes position -1, offset 0.7.
                if (value < 0) {
                    position = position - 1;
                    offset = 1.0f + offset;
                }
                dispatchScrolled(position, offset);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dispatchScrollState(ViewPager.SCROLL_STATE_IDLE);
                }
            });
            animator.setInterpolator(interpolator);
            animator.setDuration(DURATION);
            animator.start();
        } else {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            dispatchSelected(selectedIndex);
            dispatchScrolled(selectedIndex, 0);
            dispatchScrollState(ViewPager.SCROLL_STATE_IDLE);
        }
        // This is stored when the animation starts, so a call made while it runs animates from
        // this target, not from where the line is drawn.
        lastSelectedIndex = selectedIndex;
    }

    private void dispatchScrolled(int position, float offset) {
        for (MagicIndicator indicator : indicators) {
            // The pixel offset is always 0; indicators get only the fractional offset.
            indicator.onPageScrolled(position, offset, 0);
        }
    }

    private void dispatchSelected(int index) {
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(index);
        }
    }

    private void dispatchScrollState(int state) {
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
