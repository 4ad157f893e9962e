/*
 * Stores the required recyclerView from the activity's layout into its field, failing at bind time
 * if it is missing or not a RecyclerView, and nulls it again on unbind.
 */
package com.telnenix.master.activity.circle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.master.R;

/**
 * Binds the activity's column list.
 */
public class CircleSelectColumnActivity_ViewBinding implements Unbinder {
  private CircleSelectColumnActivity target;

  @UiThread
  public CircleSelectColumnActivity_ViewBinding(CircleSelectColumnActivity target) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleSelectColumnActivity_ViewBinding(CircleSelectColumnActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view cannot be found or
    // cast.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSelectColumnActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
