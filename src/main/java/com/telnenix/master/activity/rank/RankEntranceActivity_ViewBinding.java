/*
 * Applies the same pattern as the entrance input binding to two clickable views and one text view.
 * Lookups search the decor view by default. Taps on backview and fximg go through a debouncing
 * listener. unbind nulls the activity's fields and then clears the listeners on the stored views.
 */
package com.telnenix.master.activity.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.master.R;

/**
 * Binds the activity's back, title and share views and routes taps on back and share to
 * onViewClicked. unbind reverses this.
 */
public class RankEntranceActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target means the bindings were already released.
     */
    private RankEntranceActivity target;

    private View viewBackview;
    private View viewFximg;

    @UiThread
    public RankEntranceActivity_ViewBinding(RankEntranceActivity target) {
        // Convenience constructor that binds against the window's decor view, so call it only
        // after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankEntranceActivity_ViewBinding(final RankEntranceActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
        target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
        viewBackview = view;
        // Both listeners pass the tapped view to onViewClicked, which must branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fximg, "field 'fximg' and method 'onViewClicked'");
        target.fximg = Utils.castView(view, R.id.fximg, "field 'fximg'", ImageView.class);
        viewFximg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RankEntranceActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backview = null;
        target.title = null;
        target.fximg = null;

        // The stored views let the listeners be removed even though the activity's fields were
        // nulled just above.
        viewBackview.setOnClickListener(null);
        viewBackview = null;
        viewFximg.setOnClickListener(null);
        viewFximg = null;
    }
}
