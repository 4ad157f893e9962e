/*
 * Expands and collapses its content vertically by showing only part of the measured height.
 * expansion holds the fraction shown, from 0 to 1. onMeasure cuts the height to that fraction and
 * shifts the children up by the hidden part. setExpansion is the single place where expansion and
 * state change; animateTo drives it frame by frame from a ValueAnimator. The listener hears every
 * change with the fraction and the state.
 */
package com.telnenix.master.utils.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/** A layout that expands and collapses its content vertically, animated. Starts collapsed. */
public class ExpandableLayout extends FrameLayout {

    /**
     * The four states. COLLAPSED and EXPANDED are at rest, and the other two cover motion in
     * either direction.
     */
    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    private static final int DURATION = 300;

    /**
     * The fraction of the height shown. It starts at 0, so the layout begins collapsed.
     */
    private float expansion;
    private int state = COLLAPSED;
    private Interpolator interpolator = new FastOutSlowInInterpolator();
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public interface OnExpansionUpdateListener {
        /** fraction runs 0 (collapsed) to 1 (expanded); state is one of the four states. */
        void onExpansionUpdate(float expansionFraction, int state);
    }

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Example: a height of 200 at expansion 0.25 shows 50 px, and the children move up by 150
        // px, so the content's bottom part is in view and slides down as it expands.
        int shown = Math.round(height * expansion);
        setMeasuredDimension(getMeasuredWidth(), shown);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(-(height - shown));
        }
    }

    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        // Asking for the state the layout is already in or heading to does nothing; an expansion
        // under way counts as expanded.
        if (expand == isExpanded()) {
            return;
        }
        float target = expand ? 1 : 0;
        if (animate) {
            animateTo(target);
        } else {
            // Cancels any running animation so that it cannot overwrite the jump to the target.
            if (animator != null) {
                animator.cancel();
            }
            setExpansion(target);
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void animateTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current fraction, so reversing partway through continues from where the
        // layout is instead of jumping.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setInterpolator(interpolator);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> setExpansion((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // Set on cancel, so that the end callback which follows a cancel does not snap to this
            // animation's target.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                // Marks the direction at once; the first frames can repeat the start value, and a
                // zero change leaves the state as set here.
                state = target == 0 ? COLLAPSING : EXPANDING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an animation that finished normally settles exactly on its target, which
                // also sets the resting state.
                if (!canceled) {
                    setExpansion(target);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }
        });
        animator.start();
    }

    private void setExpansion(float expansion) {
        // A repeated value at rest is ignored, so no extra layout or listener call happens. The
        // same value during motion still passes.
        if (this.expansion == expansion && (state == COLLAPSED || state == EXPANDED)) {
            return;
        }
        float delta = expansion - this.expansion;
        // Reaching 0 or 1 sets a resting state; a fraction in between gets its direction from the
        // sign of the change, and no change keeps the current state.
        if (expansion == 0) {
            state = COLLAPSED;
        } else if (expansion == 1) {
            state = EXPANDED;
        } else if (delta < 0) {
            state = COLLAPSING;
        } else if (delta > 0) {
            state = EXPANDING;
        }
        this.expansion = expansion;
        // A collapsed layout is gone so it takes no room; any other state makes it visible again
        // before the new layout.
        setVisibility(state == COLLAPSED ? GONE : VISIBLE);
        // Asks for a new measure so that onMeasure applies the new fraction.
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(expansion, state);
        }
    }
}
