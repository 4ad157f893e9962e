/*
 * Connects EntranceResultsActivity to its layout. The constructor looks up each bound view in the
 * source tree, casts it and assigns it to the matching activity field. For the four clickable
 * views it installs a DebouncingOnClickListener that forwards to onViewClicked, and it keeps its
 * own reference to each of those four. unbind nulls the activity's fields, then detaches the
 * listeners through those references, and can succeed only once.
 */
package com.telnenix.master.activity.rank;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.master.R;

public class EntranceResultsActivity_ViewBinding implements Unbinder {
  private EntranceResultsActivity target;

  private View backView;

  private View kyyxView;

  private View kyzyView;

  private View catView;

  @UiThread
  public EntranceResultsActivity_ViewBinding(EntranceResultsActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntranceResultsActivity_ViewBinding(final EntranceResultsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // appears in that error. castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
    target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double tap
    // on these views reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nktxt = Utils.findRequiredViewAsType(source, R.id.nktxt, "field 'nktxt'", TextView.class);
    target.stxt = Utils.findRequiredViewAsType(source, R.id.stxt, "field 'stxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyyxview, "field 'kyyxview' and method 'onViewClicked'");
    target.kyyxview = Utils.castView(view, R.id.kyyxview, "field 'kyyxview'", RelativeLayout.class);
    kyyxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.kytxt = Utils.findRequiredViewAsType(source, R.id.kytxt, "field 'kytxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyzyview, "field 'kyzyview' and method 'onViewClicked'");
    target.kyzyview = Utils.castView(view, R.id.kyzyview, "field 'kyzyview'", RelativeLayout.class);
    kyzyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.catview, "field 'catview' and method 'onViewClicked'");
    target.catview = Utils.castView(view, R.id.catview, "field 'catview'", TextView.class);
    catView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edzz = Utils.findRequiredViewAsType(source, R.id.edzz, "field 'edzz'", EditText.class);
    target.edwy = Utils.findRequiredViewAsType(source, R.id.edwy, "field 'edwy'", EditText.class);
    target.edzyy = Utils.findRequiredViewAsType(source, R.id.edzyy, "field 'edzyy'", EditText.class);
    target.edzye = Utils.findRequiredViewAsType(source, R.id.edzye, "field 'edzye'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntranceResultsActivity target = this.target;
    // Clearing target first marks the binding as released. A second unbind call then throws
    // instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backview = null;
    target.nktxt = null;
    target.stxt = null;
    target.kyyxview = null;
    target.kytxt = null;
    target.kyzyview = null;
    target.catview = null;
    target.edzz = null;
    target.edwy = null;
    target.edzyy = null;
    target.edzye = null;

    // Listeners are removed through the binding's own references, because the activity fields were
    // already set to null above.
    backView.setOnClickListener(null);
    backView = null;
    kyyxView.setOnClickListener(null);
    kyyxView = null;
    kyzyView.setOnClickListener(null);
    kyzyView = null;
    catView.setOnClickListener(null);
    catView = null;
  }
}
