/*
 * A centered confirm/cancel dialog that shows a message and passes each button tap to a
 * DialogActionListener before closing. The three-argument constructor switches the buttons to save
 * labels, and its int argument is not read. The listener has to be set through setmDialogListener
 * before the dialog is shown, since both buttons call it without a null check.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PageEdgeHelper.DialogActionListener;
import com.lxj.xpopup.core.CenterPopupView;

public class CenterPopWindow extends CenterPopupView {
  public String content;
  public TextView centerview;
  public TextView cancelbtn;
  public TextView okbtn;
  public DialogActionListener dialogListener;
  /**
   * Set only by the three-argument constructor, and read once in onCreate when the dialog is
   * built.
   */
  private boolean saveLabels;

  public CenterPopWindow(@NonNull Context context, String content) {
    super(context);
    this.content = content;
  }

  /**
   * content stays null, and TextView.setText(null) shows an empty message.
   */
  public CenterPopWindow(@NonNull Context context) {
    super(context);
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.layout_center_pop;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    centerview = (TextView) findViewById(R.id.centerview);
    cancelbtn = (TextView) findViewById(R.id.cancelbtn);
    okbtn = (TextView) findViewById(R.id.okbtn);
    centerview.setText(content);
    if (saveLabels) {
      okbtn.setText("保存");
      cancelbtn.setText("取消保存");
    }
    // Cancel has no repeat-tap check. It calls onCancel before it dismisses.
    cancelbtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogListener.onCancel();
        dismiss();
      }
    });
    okbtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap that ClickUtils.isFastClick counts as a repeat within its 1000 ms window is
        // dropped, so a double tap cannot confirm twice.
        if (ClickUtils.isFastClick(v, 1000)) {
          return;
        }
        dialogListener.onConfirm();
        dismiss();
      }
    });
  }

  public DialogActionListener getmDialogListener() {
    return dialogListener;
  }

  public void setmDialogListener(DialogActionListener mDialogListener) {
    this.dialogListener = mDialogListener;
  }
  public  CenterPopWindow(@NonNull Context context,String content,int type){
    super(context);
    this.content = content;
    saveLabels = true;
  }
}
