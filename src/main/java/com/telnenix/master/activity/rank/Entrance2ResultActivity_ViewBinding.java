/*
 * Binds the views and click handler that Entrance2ResultActivity declares with @BindView and
 * @OnClick. The constructor looks up each view by id under the source view and casts it into the
 * matching activity field. It gives the six clickable views a DebouncingOnClickListener that calls
 * onViewClicked. Those six views are kept so unbind can later null the activity's fields and
 * detach the listeners. unbind works once and throws on a second call.
 */
package com.telnenix.master.activity.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.master.R;

public class Entrance2ResultActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a second unbind is detected.
   */
  private Entrance2ResultActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View backviewClickView;

  private View kyyxviewClickView;

  private View kyzyviewClickView;

  private View relzhuanyeClickView;

  private View relfangxiangClickView;

  private View catviewClickView;

  @UiThread
  public Entrance2ResultActivity_ViewBinding(Entrance2ResultActivity target) {
    // With no source given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Entrance2ResultActivity_ViewBinding(final Entrance2ResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method when the layout lacks the
    // id, and castView fails when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
    target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
    backviewClickView = view;
    // The debouncing listener drops further clicks until the current one is handled. It passes the
    // clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.relView = Utils.findRequiredViewAsType(source, R.id.relView, "field 'relView'", RelativeLayout.class);
    target.nktxt = Utils.findRequiredViewAsType(source, R.id.nktxt, "field 'nktxt'", TextView.class);
    target.niview = Utils.findRequiredViewAsType(source, R.id.niview, "field 'niview'", RelativeLayout.class);
    target.stxt = Utils.findRequiredViewAsType(source, R.id.stxt, "field 'stxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyyxview, "field 'kyyxview' and method 'onViewClicked'");
    target.kyyxview = Utils.castView(view, R.id.kyyxview, "field 'kyyxview'", RelativeLayout.class);
    kyyxviewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.kytxt = Utils.findRequiredViewAsType(source, R.id.kytxt, "field 'kytxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyzyview, "field 'kyzyview' and method 'onViewClicked'");
    target.kyzyview = Utils.castView(view, R.id.kyzyview, "field 'kyzyview'", RelativeLayout.class);
    kyzyviewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvzhuanye = Utils.findRequiredViewAsType(source, R.id.tvzhuanye, "field 'tvzhuanye'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relzhuanye, "field 'relzhuanye' and method 'onViewClicked'");
    target.relzhuanye = Utils.castView(view, R.id.relzhuanye, "field 'relzhuanye'", RelativeLayout.class);
    relzhuanyeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvfangxiang = Utils.findRequiredViewAsType(source, R.id.tvfangxiang, "field 'tvfangxiang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relfangxiang, "field 'relfangxiang' and method 'onViewClicked'");
    target.relfangxiang = Utils.castView(view, R.id.relfangxiang, "field 'relfangxiang'", RelativeLayout.class);
    relfangxiangClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.catview, "field 'catview' and method 'onViewClicked'");
    target.catview = Utils.castView(view, R.id.catview, "field 'catview'", TextView.class);
    catviewClickView = view;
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
    Entrance2ResultActivity target = this.target;
    // target doubles as the bound flag; it is cleared first, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from reaching views after unbinding.
    target.backview = null;
    target.title = null;
    target.relView = null;
    target.nktxt = null;
    target.niview = null;
    target.stxt = null;
    target.kyyxview = null;
    target.kytxt = null;
    target.kyzyview = null;
    target.tvzhuanye = null;
    target.relzhuanye = null;
    target.tvfangxiang = null;
    target.relfangxiang = null;
    target.catview = null;

    // Listeners are detached so the views no longer hold or call the activity.
    backviewClickView.setOnClickListener(null);
    backviewClickView = null;
    kyyxviewClickView.setOnClickListener(null);
    kyyxviewClickView = null;
    kyzyviewClickView.setOnClickListener(null);
    kyzyviewClickView = null;
    relzhuanyeClickView.setOnClickListener(null);
    relzhuanyeClickView = null;
    relfangxiangClickView.setOnClickListener(null);
    relfangxiangClickView = null;
    catviewClickView.setOnClickListener(null);
    catviewClickView = null;
  }
}
