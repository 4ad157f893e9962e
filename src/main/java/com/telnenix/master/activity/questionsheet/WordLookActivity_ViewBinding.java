/*
 * Connects a WordLookActivity to views in its layout. The constructors look up four required views
 * by id and store them in the activity's fields. Clicks on the back icon and on the download text
 * both go to the activity's single onClick handler, and unbind later undoes all of this. The
 * one-argument constructor searches from the window's decor view, so the activity's content view
 * must already be set when it runs.
 */
package com.telnenix.master.activity.questionsheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.master.R;
import com.telnenix.master.widget.FileTbsFragment;

public class WordLookActivity_ViewBinding implements Unbinder {
  private WordLookActivity target;

  private View backviewView;

  private View tvDownloadWordView;

  @UiThread
  public WordLookActivity_ViewBinding(WordLookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordLookActivity_ViewBinding(final WordLookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the source view, and the quoted text
    // names the field and method in that error. The click goes through DebouncingOnClickListener,
    // which drops a click that arrives while an earlier one is still pending.
    view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onClick'");
    target.backview = Utils.castView(view, R.id.backview, "field 'backview'", ImageView.class);
    // The view is kept here so that unbind can detach its listener.
    backviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_download_word, "field 'tvDownloadWord' and method 'onClick'");
    target.tvDownloadWord = Utils.castView(view, R.id.tv_download_word, "field 'tvDownloadWord'", TextView.class);
    tvDownloadWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fileview = Utils.findRequiredViewAsType(source, R.id.fileview, "field 'fileview'", FileTbsFragment.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordLookActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backview = null;
    target.title = null;
    target.tvDownloadWord = null;
    target.fileview = null;

    backviewView.setOnClickListener(null);
    backviewView = null;
    tvDownloadWordView.setOnClickListener(null);
    tvDownloadWordView = null;
  }
}
