/*
 * Connects the three @BindView fields of SystemFeedbackDetailActivity to views in its layout, and
 * clears them again. The one-argument constructor searches from the window's decor view, and every
 * lookup requires its id to exist with the declared type. unbind nulls the fields and may run only
 * once.
 */
package com.telnenix.master.activity.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.master.R;

public class SystemFeedbackDetailActivity_ViewBinding implements Unbinder {
    private SystemFeedbackDetailActivity target;

    @UiThread
    public SystemFeedbackDetailActivity_ViewBinding(SystemFeedbackDetailActivity target) {
        // Using the decor view as root lets the lookups search the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemFeedbackDetailActivity_ViewBinding(SystemFeedbackDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or has another view type. The quoted
        // text names the field in that error.
        target.back_view = Utils.findRequiredViewAsType(source, R.id.back_view, "field 'back_view'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemFeedbackDetailActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back_view = null;
        target.title = null;
        target.recycleView = null;
    }
}
