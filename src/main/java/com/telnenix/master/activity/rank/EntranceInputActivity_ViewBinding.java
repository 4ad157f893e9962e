/*
 * Wires an EntranceInputActivity to its layout. The one-argument constructor uses the window's
 * decor view as the search root. The two-argument one looks up each id, casts the view to the
 * field's type and stores it on the activity. Four clickable views are also kept in this object,
 * so unbind can clear their listeners after the activity's fields are nulled. Binding must happen
 * after the layout is set, because every lookup is required and throws if its id is missing.
 */
package com.telnenix.master.activity.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.master.R;

/**
 * Binds the activity's view fields and routes taps on back, add, category and close to
 * onViewClicked. unbind reverses this.
 */
public class EntranceInputActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how unbind detects a second call.
     */
    private EntranceInputActivity target;

    /**
     * Kept apart from the activity's fields because unbind nulls those first and still needs these
     * views to remove their listeners.
     */
    private View viewBackview;
    private View viewCatview;
    private View viewClose;
    private View viewAddimg;

    @UiThread
    public EntranceInputActivity_ViewBinding(EntranceInputActivity target) {
        // The decor view is the root of the whole window, so every id is searched in the
        // activity's full view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EntranceInputActivity_ViewBinding(final EntranceInputActivity target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the exception message thrown when the id is missing or
        // the cast fails.
        view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
        target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
        viewBackview = view;
        // DebouncingOnClickListener drops taps that arrive right after one it has just passed on,
        // so a fast double tap reaches onViewClicked once. All four listeners forward the tapped
        // view, so onViewClicked has to tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.catview, "field 'catview' and method 'onViewClicked'");
        target.catview = Utils.castView(view, R.id.catview, "field 'catview'", TextView.class);
        viewCatview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // view, title, listview and relView are bound without any click handling.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.addimg, "field 'addimg' and method 'onViewClicked'");
        target.addimg = Utils.castView(view, R.id.addimg, "field 'addimg'", ImageView.class);
        viewAddimg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.relView = Utils.findRequiredViewAsType(source, R.id.relView, "field 'relView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EntranceInputActivity target = this.target;
        // A second unbind throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backview = null;
        target.title = null;
        target.catview = null;
        target.view = null;
        target.listview = null;
        target.close = null;
        target.addimg = null;
        target.relView = null;

        // Removing the listeners drops the anonymous listeners, which hold a reference to the
        // activity.
        viewBackview.setOnClickListener(null);
        viewBackview = null;
        viewCatview.setOnClickListener(null);
        viewCatview = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewAddimg.setOnClickListener(null);
        viewAddimg = null;
    }
}
