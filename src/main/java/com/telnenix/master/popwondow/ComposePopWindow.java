/*
 * A centered popup that hosts a SubPubFragment for one question inside ComposeAnsActivity. On
 * create it packs the question together with fixed arguments into a Bundle. It then puts the new
 * fragment into the container R.id.fragmentid through the activity's fragment manager. The size
 * overrides set the minimum and maximum to the same values, which fixes the popup at three fifths
 * of the screen height and three quarters of the screen width.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.telnenix.master.R;
import com.telnenix.master.activity.Subjective.ComposeAnsActivity;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.fragment.SubPubFragment;
import com.telnenix.master.utils.ClickUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class ComposePopWindow extends CenterPopupView {
  public QuestionNewListBean.QuestionBean questionBean;

  @Override
  protected int getImplLayoutId() {
    return R.layout.layout_compose_pop;
  }

  public ComposeAnsActivity activity;
  public SubPubFragment fragment = null;

  public ComposePopWindow(@NonNull Context context, QuestionNewListBean.QuestionBean questionBean) {
    super(context);
    // Only a ComposeAnsActivity context is accepted; any other context throws a ClassCastException
    // here.
    activity = (ComposeAnsActivity) context;
    this.questionBean = questionBean;
  }


  @Override
  protected void onCreate() {
    super.onCreate();
    Bundle bundle = new Bundle();
    bundle.putSerializable("questionBean", questionBean);
    // The question is the only data that varies. The other arguments are fixed: a total of "1",
    // plus empty sid, modelType and keyName.
    bundle.putString("total", "1");
    bundle.putString("sid", "");
    bundle.putString("modelType", "");
    bundle.putString("keyName", "");
    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    fragment = new SubPubFragment();
    fragment.setArguments(bundle);
    // commitAllowingStateLoss lets the replace go ahead even if the activity has already saved its
    // state.
    transaction.replace(R.id.fragmentid, fragment).commitAllowingStateLoss();

  }

  @Override
  protected int getMaxHeight() {
    // The division comes first and drops the remainder: a height of 2401 gives 2401 / 5 = 480,
    // then 480 * 3 = 1440. A width of 1080 gives 270 * 3 = 810.
    return ClickUtils.getScreenHeight(getContext()) / 5 * 3;
  }

  @Override
  protected int getMaxWidth() {
    return ClickUtils.getScreenWidth(getContext())/ 4 * 3;
  }

  @Override
  public int getMinimumHeight() {
    return ClickUtils.getScreenHeight(getContext()) / 5 * 3;
  }

  @Override
  public int getMinimumWidth() {
    return ClickUtils.getScreenWidth(getContext())/ 4 * 3;
  }
}
