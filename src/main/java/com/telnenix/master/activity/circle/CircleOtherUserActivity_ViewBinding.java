/*
 * Stores the required list container and title views into the activity, failing at bind time if
 * either is missing or of the wrong type. It also wires the back image to onViewClicked through a
 * debounced listener. unbind nulls the fields, detaches that listener and throws if it is called
 * again.
 */
package com.telnenix.master.activity.circle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.master.R;

/**
 * Binds the activity's list container and title, and routes a tap on back to onViewClicked.
 */
public class CircleOtherUserActivity_ViewBinding implements Unbinder {
    private CircleOtherUserActivity target;

    private View viewIvBack;

    @UiThread
    public CircleOtherUserActivity_ViewBinding(CircleOtherUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleOtherUserActivity_ViewBinding(final CircleOtherUserActivity target, View source) {
        this.target = target;

        target.fragmentCircle = Utils.findRequiredViewAsType(source, R.id.fragment_circle, "field 'fragmentCircle'", FrameLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The back image has no field on the activity; it is looked up only so the listener can be
        // attached.
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        // Kept so that unbind can remove the listener from the same view.
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleOtherUserActivity target = this.target;
        // target is cleared on the next line, so a second unbind call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentCircle = null;
        target.tvTitle = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
