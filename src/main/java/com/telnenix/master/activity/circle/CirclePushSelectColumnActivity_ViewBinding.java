/*
 * Connects a CirclePushSelectColumnActivity to its layout. The constructor looks up the back
 * button, title, push button, list and block label by id and stores them in the activity's fields.
 * Clicks on the back and push views go to the activity's onViewClicked. unbind reverses all of
 * this: it nulls those fields and removes both click listeners, and it may run only once per
 * binding.
 */
package com.telnenix.master.activity.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.master.R;

public class CirclePushSelectColumnActivity_ViewBinding implements Unbinder {
    private CirclePushSelectColumnActivity target;

    private View viewBackview;
    private View viewTvPush;

    @UiThread
    public CirclePushSelectColumnActivity_ViewBinding(CirclePushSelectColumnActivity target) {
        // Uses the window's decor view as the root for every id lookup, so the activity's content
        // view must already be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CirclePushSelectColumnActivity_ViewBinding(final CirclePushSelectColumnActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted text names the field and
        // method in that error. The view is kept in viewBackview so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
        target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
        viewBackview = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself,
        // so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_push, "field 'tvPush' and method 'onViewClicked'");
        target.tvPush = Utils.castView(view, R.id.tv_push, "field 'tvPush'", TextView.class);
        viewTvPush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvName = Utils.findRequiredViewAsType(source, R.id.rv_name, "field 'rvName'", RecyclerView.class);
        target.blocktv = Utils.findRequiredViewAsType(source, R.id.blocktv, "field 'blocktv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CirclePushSelectColumnActivity target = this.target;
        // target doubles as the bound flag, so a second unbind call throws here instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backview = null;
        target.title = null;
        target.tvPush = null;
        target.rvName = null;
        target.blocktv = null;

        viewBackview.setOnClickListener(null);
        viewBackview = null;
        viewTvPush.setOnClickListener(null);
        viewTvPush = null;
    }
}
