/*
 * Connects a CircleSubjectsActivity's title, list and back views to its fields, and sends
 * back-view taps to its onViewClicked method. The constructor finds each view under a root view,
 * and unbind later clears those fields and the listener; each binding can be unbound only once.
 */
package com.telnenix.master.activity.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.master.R;

public class CircleSubjectsActivity_ViewBinding implements Unbinder {
  private CircleSubjectsActivity target;

  private View backViewSource;

  @UiThread
  public CircleSubjectsActivity_ViewBinding(CircleSubjectsActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleSubjectsActivity_ViewBinding(final CircleSubjectsActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_view, "field 'backView' and method 'onViewClicked'");
    target.backView = Utils.castView(view, R.id.back_view, "field 'backView'", TextView.class);
    // Kept so that unbind can remove the click listener after the activity's backView field is
    // cleared.
    backViewSource = view;
    // Butter Knife's debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSubjectsActivity target = this.target;
    // Once target is null, any further unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.backView = null;

    // Removing the listener stops the view from holding the activity through the anonymous class.
    backViewSource.setOnClickListener(null);
    backViewSource = null;
  }
}
