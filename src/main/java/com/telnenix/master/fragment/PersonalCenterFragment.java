package com.telnenix.master.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jpush.im.android.api.JMessageClient;
import cn.garlania.com.supporfragment.eventbus.ActivityEventBus;
import cn.garlania.com.supporfragment.tablayout.util.DensityUtil;

import com.bumptech.glide.Glide;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.AnalyticSynthesisActivity;
import com.telnenix.master.activity.ContactServiceActivity;
import com.telnenix.master.activity.FollowActivity;
import com.telnenix.master.activity.MyAllCommentActivity;
import com.telnenix.master.activity.PeopleInfoActivity;
import com.telnenix.master.activity.PrivateLetterActivity;
import com.telnenix.master.activity.SettingActivity;
import com.telnenix.master.activity.mymessage.MyMessageActivity;
import com.telnenix.master.activity.purchase.activity.GouMaiXiangQingActivity;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.PraiseNumberBean;
import com.telnenix.master.contract.CommentContract;
import com.telnenix.master.popwondow.UserPraisePopWindow;
import com.telnenix.master.presenter.UserPresenter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.CircleImageView;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseMvpFragment<UserPresenter> implements CommentContract.CommentView<PraiseNumberBean.DataBean>, View.OnClickListener {
    public RelativeLayout infoLayout;
    private CircleImageView avatarView;
    private TextView userNameText, userInfoText, settingText, contactText;
    private TextView myMessageText;
    private TextView messageRedDot;
    private TextView loginHintText;
    private LinearLayout lineView, contentLayout;
    private TextView daysText;
    private RelativeLayout messageLayout;
    private TextView orderText;
    private ImageView privateLetterImage;
    private TextView analysisText;
    private RelativeLayout commentLayout;
    private RelativeLayout privateLetterLayout;
    private TextView followCountText, followedCountText, praiseCountText;
    private LinearLayout followLayout, followedLayout, praiseLayout;
    private UserPresenter userPresenter;//presenter

    public static PersonalCenterFragment newInstance() {
        Bundle args = new Bundle();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        ActivityEventBus.getDefault(getActivity()).register(this);
        privateLetterImage = (ImageView) holder.findView(R.id.sixinimg);
        contentLayout = (LinearLayout) holder.findView(R.id.glineview);
        userInfoText = (TextView) holder.findView(R.id.userinfo);
        commentLayout = (RelativeLayout) holder.findView(R.id.mycomment);
        analysisText = (TextView) holder.findView(R.id.wodejiexi);
        loginHintText = (TextView) holder.findView(R.id.logintxt);
        lineView = (LinearLayout) holder.findView(R.id.lineview);
        daysText = (TextView) holder.findView(R.id.days);
        myMessageText = (TextView) holder.findView(R.id.tv_my_message);
        messageRedDot = (TextView) holder.findView(R.id.messagered);
        messageLayout = (RelativeLayout) holder.findView(R.id.wodexiaoxi);
        orderText = (TextView) holder.findView(R.id.tv_my_order);
        userNameText = (TextView) holder.findView(R.id.username);
        avatarView = (CircleImageView) holder.findView(R.id.mcircle);
        infoLayout = (RelativeLayout) holder.findView(R.id.relInfo);
        settingText = (TextView) holder.findView(R.id.system_config);
        contactText = (TextView) holder.findView(R.id.connectview);
        privateLetterLayout = (RelativeLayout) holder.findView(R.id.privateletter);
        followCountText = (TextView) holder.findView(R.id.guanzhutxt);
        followedCountText = (TextView) holder.findView(R.id.beiguanzhutxt);
        praiseCountText = (TextView) holder.findView(R.id.huozantxt);
        followLayout = (LinearLayout) holder.findView(R.id.guanzhuline);
        followedLayout = (LinearLayout) holder.findView(R.id.beiguanzhuline);
        praiseLayout = (LinearLayout) holder.findView(R.id.huozanline);

        followLayout.setOnClickListener(this);
        followedLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);

        contactText.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        orderText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        privateLetterLayout.setOnClickListener(this);
        analysisText.setOnClickListener(this);
        privateLetterImage.setOnClickListener(this);

        refreshUserInfo();

    }

    @Override
    protected UserPresenter createPresenter() {
        userPresenter = new UserPresenter();
        return userPresenter;
    }

    public void refreshUserInfo() {
        if (isLoggedIn()) {//已登录
            if (JMessageClient.getAllUnReadMsgCount() > 0) {
                myMessageText.setVisibility(View.VISIBLE);
                myMessageText.setText("" + JMessageClient.getAllUnReadMsgCount());
            } else {
                myMessageText.setVisibility(View.GONE);
            }
            contentLayout.setVisibility(View.VISIBLE);
            privateLetterImage.setVisibility(View.VISIBLE);
            userNameText.setText("" + PrefsUtil.get(context, AppConstants.nickname, ""));
            userInfoText.setText("" + PrefsUtil.get(context, AppConstants.nowName, ""));
            Glide.with(getActivity()).load("" + PrefsUtil.get(context, AppConstants.avatar, "")).into(avatarView);
            loginHintText.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = simpleDateFormat.format(new Date());
            String monthDay = "22";
            try {
                monthDay = ("" + PrefsUtil.get(getActivity(), AppConstants.startExamTime, "12-22")).split("-")[1];
            } catch (Exception e) {
            }
            try {
                int days = ClickUtils.daysBetween(date, PrefsUtil.get(getActivity(), AppConstants.examTime, "") + "-" + monthDay);
                if (days < 0) {
                    days = 0;
                }
                daysText.setText(Html.fromHtml("距考研 <big><font color='#F24E3F'>" + days + "</font></big> 天"));
                daysText.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            avatarView.setmBorderStoke(true);
            avatarView.setBorderWidth(DensityUtil.dp2px(getActivity(), 8.0));
            if (App.badgeCount.equals("1")) {
                messageRedDot.setVisibility(View.VISIBLE);
            } else {
                messageRedDot.setVisibility(View.GONE);
            }
        } else {//未登录状态
            privateLetterImage.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            daysText.setVisibility(View.GONE);
            loginHintText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            Glide.with(getActivity()).load(R.drawable.defautimg).into(avatarView);
            avatarView.setmBorderStoke(false);
            avatarView.setBorderWidth(0);
        }
    }

    public void animateNumber(TextView textView, int min, int max) {
        ValueAnimator va = ValueAnimator.ofInt(min, max);//从min到max，整形数字递增
        va.setDuration(700);//动画持续700毫秒
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator an) {
                textView.setText(an.getAnimatedValue().toString());
            }
        });
        va.start();//不要忘记开启
    }

    @Override
    public void showComments(PraiseNumberBean.DataBean data) {
        animateNumber(followCountText, 0, data.getFollow_user());
        animateNumber(followedCountText, 0, data.getTo_follow_user());
        animateNumber(praiseCountText, 0, data.getPraise_number());
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (!TextUtils.equals("" + PrefsUtil.get(context, AppConstants.userId, ""), "")) {
            userPresenter.loadPraiseNumber(new HttpParams());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.connectview:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), ContactServiceActivity.class));
                }
                break;
            case R.id.relInfo:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), PeopleInfoActivity.class));
                }
                break;
            case R.id.tv_my_order:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), GouMaiXiangQingActivity.class));
                }
                break;
            case R.id.system_config:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            case R.id.beiguanzhuline:
                //粉丝
                intent = new Intent(getActivity(), FollowActivity.class);
                intent.putExtra("user_id", "" + PrefsUtil.get(getActivity(), AppConstants.userId, ""));
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.guanzhuline:
                //关注
                intent = new Intent(getActivity(), FollowActivity.class);
                intent.putExtra("user_id", "" + PrefsUtil.get(getActivity(), AppConstants.userId, ""));
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.huozanline:
                try {
                    UserPraisePopWindow loginPopWindow2 = new UserPraisePopWindow(getActivity(), "" + userNameText.getText().toString(), "" + praiseCountText.getText().toString());
                    new XPopup.Builder(getActivity())
                            .moveUpToKeyboard(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(loginPopWindow2)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mycomment:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), MyAllCommentActivity.class);
                    intent.putExtra("target_user_id", "" + PrefsUtil.get(context, AppConstants.userId, ""));
                    startActivity(intent);
                }
                break;
            case R.id.sixinimg:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), PrivateLetterActivity.class));
                }
                break;
            case R.id.wodexiaoxi:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), MyMessageActivity.class);
                    intent.putExtra("type", "comment");
                    startActivity(intent);
                }
                break;
            case R.id.wodejiexi:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), AnalyticSynthesisActivity.class);
                    intent.putExtra("target_user_id", "" + PrefsUtil.get(getActivity(), AppConstants.userId, ""));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        ActivityEventBus.getDefault(getActivity()).unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        if (msg.equals(AppConstants.systemRedDot)) {
            if ("1".equals(App.badgeCount)) {
                messageRedDot.setVisibility(View.VISIBLE);
            }
        }
        if (msg.equals(AppConstants.systemRedDotDismiss)) {
            messageRedDot.setVisibility(View.GONE);
            if (JMessageClient.getAllUnReadMsgCount() > 0) {
                myMessageText.setVisibility(View.VISIBLE);
                myMessageText.setText("" + JMessageClient.getAllUnReadMsgCount());
            } else {
                myMessageText.setVisibility(View.GONE);
            }
        }
        if (msg.equals(AppConstants.exitLogin)) {
            refreshUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (JMessageClient.getAllUnReadMsgCount() > 0) {
            myMessageText.setVisibility(View.VISIBLE);
            myMessageText.setText("" + JMessageClient.getAllUnReadMsgCount());
        } else {
            myMessageText.setVisibility(View.GONE);
        }
    }
}
