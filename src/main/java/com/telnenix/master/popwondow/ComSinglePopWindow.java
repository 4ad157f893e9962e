/*
 * A centered dialog with a single button that shows a message. A tap on the button calls the
 * listener and then closes the dialog, and quick repeat taps are ignored.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.utils.ClickUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class ComSinglePopWindow extends CenterPopupView {
  /**
   * The constructor always overwrites this default, even with null.
   */
  public String content = "";
  public interface ConfirmListener {
    void onConfirm();
  }
  public ConfirmListener listener;

  public ComSinglePopWindow(@NonNull Context context, ConfirmListener listener,String content) {
    super(context);
    this.listener = listener;
    this.content = content;
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.layout_comsingle_pop;
  }
  @Override
  protected void onCreate() {
    super.onCreate();
    TextView mclick = (TextView) findViewById(R.id.mclick);
    TextView text = (TextView)findViewById(R.id.text);
    text.setText(content);
    mclick.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ClickUtils.isFastClick(v, 1000)) {
          return;
        }
        // listener comes from the constructor and must be non-null, or this tap throws.
        listener.onConfirm();
        dismiss();
      }
    });
  }
}
