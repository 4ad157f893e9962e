/*
 * An action menu for one comment. Each row reports a fixed number code to the listener and then
 * closes the menu. Which rows are shown depends on two things: the stored user type, and whether
 * the comment's userId matches the stored user id. Set the listener with setmListener before
 * showing the menu, because every row calls it without a null check.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.SpUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class CommentManagerPopWindow extends CenterPopupView {
  public interface CommentOptionListener {
    void onOptionSelected(int position);
  }

  /**
   * 选项编号：回复（1）、复制（2）、私信（3）、举报（4）、编辑（5）、删除（6）、封禁（7）
   */
  private CommentOptionListener listener;
  /**
   * The comment author's id. It is dereferenced only when the stored user type is not "1", and
   * must then be non-null.
   */
  private String userId;
  private Context context;

  public CommentManagerPopWindow(@NonNull Context context, String userId) {
    super(context);
    this.context = context;
    this.userId = userId;
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.layout_comment_dialog;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    RelativeLayout ll_fengjin      = findViewById(R.id.rl_fengjin);
    RelativeLayout ll_reply_layout = findViewById(R.id.rl_reply_layout);
    RelativeLayout ll_copy         = findViewById(R.id.rl_copy_layout);
    RelativeLayout ll_sixin        = findViewById(R.id.rl_sixin_layout);
    RelativeLayout ll_jubao        = findViewById(R.id.rl_jubao_layout);
    RelativeLayout ll_edit		   = findViewById(R.id.rl_edit_layout);
    RelativeLayout ll_delete		   = findViewById(R.id.rl_delete_layout);
    View           view1           = findViewById(R.id.view1);
    LinearLayout   ll_options_2    = findViewById(R.id.ll_options_2);

    // The default is "0". Only the exact string "1" shows the ban row and divider. In that branch
    // ll_options_2 keeps its visibility from the layout.
    Object         type            = SpUtils.get(context, AppConstants.USER_TYPE, "0");
    if (type.equals("1")) {
      ll_fengjin.setVisibility(View.VISIBLE);
      view1.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE hides the ban row but keeps its space. The GONE calls below remove both the
      // second option group and the divider from the layout.
      ll_fengjin.setVisibility(View.INVISIBLE);
      // Own comment check: with userId "42" and a stored user id of "42", the second option group
      // and the divider are shown.
      if (userId.equals(SpUtils.get(context, AppConstants.USER_ID, ""))) {
        ll_options_2.setVisibility(View.VISIBLE);
        view1.setVisibility(View.VISIBLE);
      } else {
        ll_options_2.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
      }
    }

    ll_reply_layout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The codes 1 to 7 follow the numbering in the field's comment, so a listener can switch
        // on them.
        listener.onOptionSelected(1);
        dismiss();
      }
    });
    ll_copy.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onOptionSelected(2);
        dismiss();
      }
    });
    ll_sixin.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onOptionSelected(3);
        dismiss();
      }
    });
    ll_jubao.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onOptionSelected(4);
        dismiss();
      }
    });
    ll_edit.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onOptionSelected(5);
        dismiss();
      }
    });
    ll_delete.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onOptionSelected(6);
        dismiss();
      }
    });
    // The ban row gets its click listener even when it is hidden.
    ll_fengjin.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onOptionSelected(7);
        dismiss();
      }
    });

  }

  public CommentOptionListener getmListener() {
    return listener;
  }

  public void setmListener(CommentOptionListener mListener) {
    this.listener = mListener;
  }

}
