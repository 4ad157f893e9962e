/*
 * Shows another user's profile screen. initView binds the views, reads "user_id" from the intent
 * extras, wires the header taps and calls loadUserInfo, which sends two requests: the profile
 * through UserInfoPresenter and comment statistics through UserPresenter. onSuccess fills the
 * header from the returned LoginUserBean, decides whether the follow and message buttons show, and
 * only then attaches the listener to those buttons and the four statistic rows. String results
 * reach showComments, which switches on their "name" field to toggle the follow icon or fill the
 * count labels, while handleClick routes every tap by view id.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.CircleOtherUserActivity;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.LoginUserBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.contract.CommentContract;
import com.telnenix.master.presenter.UserInfoPresenter;
import com.telnenix.master.presenter.UserPresenter;
import com.telnenix.master.popwondow.UserPraisePopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.utils.StringUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.glideUtil.GlideImageView;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.telnenix.master.widget.CircleImageView;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserCommentInfoActivity extends BaseMvpActivity<CompositePresenter> implements CommentContract.CommentView<String>, ApiCallbacks.DataCallback<LoginUserBean> {
    private GlideImageView backView;
    /*解析数*/
    private TextView analysisNum;
    private ImageView followButton;
    private ImageView messageButton;
    private RelativeLayout tikuCommentLayout;
    private RelativeLayout analysisLayout;
    private RelativeLayout courseCommentLayout;
    private RelativeLayout postLayout;
    /*个人验证图片*/
    private ImageView identityImage;
    ImageView sexImage;
    private TextView identityDescription;
    private LinearLayout identityLayout;
    private LinearLayout lineView;
    /**
     * Set from the "user_id" intent extra in initView before loadUserInfo runs; used as "uid" in
     * both requests, as the target id for follow and the list screens, and compared with the
     * logged-in id to hide the action buttons.
     */
    private String userId;
    private UserInfoPresenter userInfoModel;
    private UserPresenter userActionModel;
    /**
     * Null until onSuccess stores the response; showComments later flips its is_follow value
     * locally, so it is the single source of the follow state shown on screen.
     */
    private LoginUserBean userBean;
    private TextView postNum;
    private TextView forumPostNum;
    private TextView kechengPinglunNum;
    /**
     * One listener shared by every clickable view on the screen, so adding a tappable view means
     * adding its id to handleClick as well as registering this listener.
     */
    View.OnClickListener clickListener = this::handleClick;

    /**
     * Dispatches on the tapped view's id; ids not listed fall through and do nothing.
     */
    private void handleClick(View v) {
        Intent intent;

        int id = v.getId();//获取控件id

        if (id == R.id.lineview) {
            // 关注
            intent = new Intent(UserCommentInfoActivity.this, FollowActivity.class);
            intent.putExtra("user_id", "" + userId);
            startActivity(intent);

        } else if (id == R.id.guanzhuimg) {
            // Only sends the request; the icon changes later, when showComments receives the
            // response named "follow".
            followUser();

        } else if (id == R.id.sixinimg) {
            // The message button gets its listener only inside onSuccess, so userBean has been set
            // by the time this branch can run.
            if (!TextUtils.isEmpty(userBean.getData().getUser_uuid())) {
                ClickUtils.openChat(this, userBean.getData().getUser_uuid());
            } else {
                ToastUtils.show("获取用户失败,请稍后！");
            }
        } else if (id == R.id.huozan || id == R.id.huozan_str) {
            try {
                // The praise labels are wired in initView, before the profile arrives, so a tap
                // here can come while userBean is still null.
                if (userBean == null) {
                    return;
                }
                UserPraisePopWindow userPraisePopWindow = new UserPraisePopWindow(UserCommentInfoActivity.this, userBean.getData().getNickname(), userBean.getData().getPraise_number());
                // dismissOnTouchOutside(false) means the popup must be closed from its own
                // controls, and moveUpToKeyboard(false) keeps it in place if a keyboard is open.
                new XPopup.Builder(UserCommentInfoActivity.this)
                        .moveUpToKeyboard(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(userPraisePopWindow)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.rl_comment_tiku) {
            // The two comment rows open the same list screen and differ only in module_type: "1"
            // for this row, "12" for the course row; both pass flag 5.
            intent = new Intent(UserCommentInfoActivity.this, CommentListActivity.class);
            intent.putExtra("target_user_id", "" + userId);
            intent.putExtra("module_type", "1");
            intent.putExtra("flag", 5);
            startActivity(intent);

        } else if (id == R.id.rl_tiku_jiexi) {
            intent = new Intent(UserCommentInfoActivity.this, AnalyticSynthesisActivity.class);
            intent.putExtra("target_user_id", userId);
            startActivity(intent);

        } else if (id == R.id.rl_comment_kecheng) {
            intent = new Intent(UserCommentInfoActivity.this, CommentListActivity.class);
            intent.putExtra("target_user_id", "" + userId);
            intent.putExtra("module_type", "12");
            intent.putExtra("flag", 5);
            startActivity(intent);

        } else if (id == R.id.rl_tiezi) {
            // This screen takes the target under the key "toUserId", unlike the "target_user_id"
            // key used by the rows above.
            intent = new Intent(this, CircleOtherUserActivity.class);
            intent.putExtra("toUserId", "" + userId);
            startActivity(intent);
        }
    }

    private ImageView vipImage;
    private CircleImageView avatar;
    /*姓名*/
    private TextView nameText;
    /*性别*/
    private ImageView sexIcon;
    /*性别字段*/
    private TextView sexText;
    /*学校*/
    private TextView schoolText;
    /*关注数量*/
    private TextView followText;
    /*被关注数量*/
    private TextView followedText;
    /*点赞数量*/
    private TextView praiseText;
    private TextView praiseStrText;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    /**
     * The request carries only the target id and no current state, so the same call serves both
     * follow and unfollow.
     */
    public void followUser() {
        HttpParams params = new HttpParams();
        params.put("to_user_id", "" + userId);
        userActionModel.followUser(params);
    }

    @Override
    protected CompositePresenter createPresenter() {
        // Both child presenters are kept in fields as well, so loadUserInfo and followUser can
        // call them directly while the composite holds them together.
        CompositePresenter compositePresenter = new CompositePresenter(this);
        userInfoModel = new UserInfoPresenter();
        userActionModel = new UserPresenter();
        compositePresenter.addPresenter(userInfoModel);
        compositePresenter.addPresenter(userActionModel);
        return compositePresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_usercomment_info;
    }


    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // The profile and the statistics are separate requests; the statistics branch of
        // showComments never reads userBean, so it does not depend on the profile having loaded
        // first.
        HttpParams params = new HttpParams();
        params.put("uid", userId);
        userInfoModel.getUserInfo(params);

        HttpParams params1 = new HttpParams();
        params1.put("uid", "" + userId);
        userActionModel.getCommentStat(params1);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this, false);
    }

    @Override
    public void onSuccess(LoginUserBean bean) {
        // Stored before anything else because handleClick and showComments read this field later.
        userBean = bean;
        GlideLoader.with(
                getApplicationContext()).load(userBean.getData().getAvatar()).into(avatar);
        nameText.setText(userBean.getData().getNickname());
        sexText.setText("性别：" + userBean.getData().getSex_str());
        // Sex 1 and 2 each pick a pair of icons, for sexIcon and sexImage; any other value, for
        // example 0, hides both icons.
        if (userBean.getData().getSex() == 1) {
            GlideLoader.with(
                    getApplicationContext())
                    .load(R.drawable.male_icon).into(sexIcon);
            GlideLoader.with(
                    getApplicationContext())
                    .load(R.drawable.nanimg).into(sexImage);
        } else if (userBean.getData().getSex() == 2) {
            GlideLoader.with(
                    getApplicationContext())
                    .load(R.drawable.female_icon).into(sexIcon);
            GlideLoader.with(
                    getApplicationContext())
                    .load(R.drawable.nvimg).into(sexImage);
        } else {
            sexIcon.setVisibility(View.GONE);
            sexImage.setVisibility(View.GONE);
        }

        schoolText.setText(userBean.getData().getNow_school_name());
        // A count of "0" is shown as plain text; any other value is passed through
        // StringUtils.styleRange over its whole length, for example "12" over the range 0 to 2.
        if (userBean.getData().getFollow_user().equals("0")) {
            String followUser = "" + userBean.getData().getFollow_user();
            followText.setText(followUser);
        } else {
            String followUser = "" + userBean.getData().getFollow_user();
            followText.setText(StringUtils.styleRange(followUser,
                    0, userBean.getData().getFollow_user().length()));
        }

        if (userBean.getData().getTo_follow_user().equals("0")) {
            String followUser = "" + userBean.getData().getTo_follow_user();
            followedText.setText(followUser);
        } else {
            String followUser = "" + userBean.getData().getTo_follow_user();
            followedText.setText(StringUtils.styleRange(followUser,
                    0, userBean.getData().getTo_follow_user().length()));
        }
        praiseText.setText(userBean.getData().getPraise_number());
        // A non-empty identity description replaces the school name with the identity row, showing
        // its image and the description text in the colour given by identity_color; otherwise the
        // school name shows.
        if (userBean.getData().getIdentity().getIdentity_description() != null && !userBean.getData().getIdentity().getIdentity_description().equals("")) {
            identityLayout.setVisibility(View.VISIBLE);
            schoolText.setVisibility(View.GONE);
            GlideLoader.with(appContext).load(userBean.getData().getIdentity().getIdentity_img()).into(identityImage);
            identityDescription.setText(userBean.getData().getIdentity().getIdentity_description());
            identityDescription.setTextColor(Color.parseColor(userBean.getData().getIdentity().getIdentity_color()));
        } else {
            identityLayout.setVisibility(View.GONE);
            schoolText.setVisibility(View.VISIBLE);
        }
        // When the viewed id equals the logged-in id stored under AppConstants.userId (default
        // ""), both buttons become INVISIBLE rather than GONE, so they keep their space in the
        // layout.
        if (userId.equals(PrefsUtil.get(appContext, AppConstants.userId, ""))) {
            followButton.setVisibility(View.INVISIBLE);
            messageButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            messageButton.setVisibility(View.VISIBLE);
        }

        /*关注状态*/
        if (userBean.getData().getIs_follow().equals("1")) {
            GlideLoader.with(
                    getApplicationContext())
                    .load(R.drawable.yiguanzhuimg).into(followButton);
        } else {
            GlideLoader.with(
                    getApplicationContext())
                    .load(R.drawable.guanzhuimg).into(followButton);
        }

        // These listeners are attached only after the profile arrives, so taps on these views
        // before then do nothing.
        followButton.setOnClickListener(clickListener);
        messageButton.setOnClickListener(clickListener);
        tikuCommentLayout.setOnClickListener(clickListener);
        analysisLayout.setOnClickListener(clickListener);
        courseCommentLayout.setOnClickListener(clickListener);
        postLayout.setOnClickListener(clickListener);
    }

    @Override
    public void showComments(String string) {
        try {
            JSONObject jsStatus = new JSONObject(string);
            // Responses are told apart by their "name" field; any other name is ignored.
            if (jsStatus.optString("name").equals("follow")) {
                // Toggles from the local flag, not from the response body; for example is_follow
                // "1" becomes "0" and the not-followed icon is shown.
                if (userBean.getData().getIs_follow().equals("1")) {
                    userBean.getData().setIs_follow("0");
                    GlideLoader.with(
                            getApplicationContext())
                            .load(R.drawable.guanzhuimg).into(followButton);
                } else {
                    userBean.getData().setIs_follow("1");
                    GlideLoader.with(
                            getApplicationContext())
                            .load(R.drawable.yiguanzhuimg).into(followButton);
                }
            } else if (jsStatus.optString("name").equals("userCommentStat")) {
                // The "value" field is itself a JSON string and is parsed a second time; optString
                // gives "" for any missing key, which leaves that label blank.
                JSONObject jsBlock = new JSONObject((jsStatus.getString("value")));
                kechengPinglunNum.setText(jsBlock.optString("question_comment"));
                forumPostNum.setText(jsBlock.optString("bbs_article"));
                postNum.setText(jsBlock.optString("bbs_comment"));
                analysisNum.setText(jsBlock.optString("question_analysis"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String code) {
    }

    @Override
    public void initView() {

        // The back icon closes the screen.
        backView = findViewById(R.id.icon_left_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        identityDescription = findViewById(R.id.identity_description);
        identityImage = findViewById(R.id.imgstatus);
        lineView = findViewById(R.id.lineview);
        kechengPinglunNum = findViewById(R.id.mycommnum);
        analysisNum = findViewById(R.id.tv_jiexi_num);
        postNum = findViewById(R.id.mytiezinum);

        /*论坛*/
        forumPostNum = findViewById(R.id.luntantiezi); //选项-论坛帖子数量

        sexImage = findViewById(R.id.seximgs);
        avatar = findViewById(R.id.avaimg);
        messageButton = findViewById(R.id.sixinimg);
        followButton = findViewById(R.id.guanzhuimg);
        nameText = findViewById(R.id.name);
        vipImage = findViewById(R.id.isvipimg);
        sexText = findViewById(R.id.sexname);
        sexIcon = findViewById(R.id.seximg);
        schoolText = findViewById(R.id.schoolname);
        identityLayout = findViewById(R.id.linestatus);
        followText = findViewById(R.id.guanzhu);
        followedText = findViewById(R.id.beiguanzhu);
        praiseText = findViewById(R.id.huozan);
        praiseStrText = findViewById(R.id.huozan_str);

        /*沉浸式*/
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appbar);

        tikuCommentLayout = findViewById(R.id.rl_comment_tiku);
        analysisLayout = findViewById(R.id.rl_tiku_jiexi);
        courseCommentLayout = findViewById(R.id.rl_comment_kecheng);
        postLayout = findViewById(R.id.rl_tiezi);


        //沉浸式处理，设置标题栏和状态栏高度一致
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(appContext);
            CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(toolbar.getLayoutParams());
            layoutParams.setMargins(0, statusHeight, 0, 0);
            layoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            toolbar.setLayoutParams(layoutParams);
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset收缩时由0到负值，展开时为0
                avatar.setAlpha(1 - Math.abs(verticalOffset * 1f / appBarLayout.getTotalScrollRange()));
                if ((1 - Math.abs(verticalOffset * 1f / appBarLayout.getTotalScrollRange())) == 0) {
                    avatar.setVisibility(View.GONE);
                } else {
                    avatar.setVisibility(View.VISIBLE);
                }
            }
        });

        //初始加载

        userId = getIntent().getExtras().getString("user_id");

        lineView.setOnClickListener(clickListener);
        praiseText.setOnClickListener(clickListener);
        praiseStrText.setOnClickListener(clickListener);
        // Called last so that every view the responses write into is already bound.
        loadUserInfo();
    }

    @Override
    public void onError(String string) {
        // Errors from the presenters are shown to the user as a toast.
        ToastUtils.show(string);
    }
}
