/*
 * Looks up each required view under the source root and stores it in the activity's fields,
 * failing at bind time if a view is missing or of the wrong type. The back view also gets a
 * debounced click listener that calls onViewClicked. unbind clears those fields and detaches the
 * listener, and it may run only once.
 */
package com.telnenix.master.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.master.R;

/**
 * Binds the theme picker's titles, list and back button, and routes back clicks to onViewClicked.
 */
public class CourseSubjectActivity_ViewBinding implements Unbinder {
  private CourseSubjectActivity target;

  private View backViewSource;

  @UiThread
  public CourseSubjectActivity_ViewBinding(CourseSubjectActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseSubjectActivity_ViewBinding(final CourseSubjectActivity target, View source) {
    this.target = target;

    View view;
    target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_view, "field 'backView' and method 'onViewClicked'");
    // The view is fetched once untyped and then cast, because the same instance serves both the
    // field and the listener.
    target.backView = Utils.castView(view, R.id.back_view, "field 'backView'", TextView.class);
    // The back view is kept so that unbind can detach its click listener.
    backViewSource = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSubjectActivity target = this.target;
    // Because target is cleared below, a second unbind throws here instead of repeating the
    // teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name1 = null;
    target.name2 = null;
    target.backView = null;
    target.tvTitle = null;
    target.recyclerView = null;

    // Detaching the listener drops the reference to the activity that the anonymous class holds.
    backViewSource.setOnClickListener(null);
    backViewSource = null;
  }
}
