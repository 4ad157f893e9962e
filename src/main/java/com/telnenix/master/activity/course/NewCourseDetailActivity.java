/*
 * Shows a course's detail page as one RecyclerView of sections built from the detail response,
 * with a tab strip that both follows and drives the scroll position, and a bottom button whose
 * label and action depend on the course's purchase state. Requests go out through
 * CourseDetailPresenter2, and this class overrides the callbacks: onDetailLoaded builds the
 * section list and button state, onError shows messages, and onJsCall dispatches named JSON
 * results such as order creation, comment publishing and video info. When a group-buy section is
 * shown, a one-second Timer posts to a weak-reference Handler that refreshes the group-buy rows
 * and dialog on the main thread. Fields carry shared state: courseDetail feeds the click handlers,
 * teamSectionShown shifts section positions for tab scrolling and highlighting, and the team order
 * fields set by createTeamOrder are read later by the teamCourseStart result.
 */
package com.telnenix.master.activity.course;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.course.adapter.LiveCourseDirectoryAdapter;
import com.telnenix.master.activity.course.adapter.NewCourseDetailAdapter;
import com.telnenix.master.activity.course.adapter.TeamworkDialogListAdapter;
import com.telnenix.master.activity.course.bean.NewCourseDetailBean;
import com.telnenix.master.activity.purchase.beans.CommentPublishBean;
import com.telnenix.master.activity.purchase.beans.CreateOrderBean;
import com.telnenix.master.activity.purchase.beans.SaleGoodsBean;
import com.telnenix.master.activity.vip.VipMemberCenterActivity;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.CourseChapterBean;
import com.telnenix.master.contract.ApiCallback;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.CourseDetailPresenter2;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.CourseNavigator;
import com.telnenix.master.utils.CryptoUtils;
import com.telnenix.master.utils.LiveRoomManager;
import com.telnenix.master.utils.PageEdgeHelper;
import com.telnenix.master.utils.SpanUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.CommonSingleButtonPop;
import com.telnenix.master.widget.GoodsSimplePagerTitleView;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * @Description:课程详情
 */
public class NewCourseDetailActivity extends BaseMvpActivity<CourseDetailPresenter2> implements ApiCallback.ResultCallback<String>, PageEdgeHelper.ClickCallback, LiveCourseDirectoryAdapter.OnLiveClickListener {
    /**
     * Created by onLiveClick from decrypted chapter credentials and released in onDestroy; stays
     * null if decryption or construction throws.
     */
    public LiveRoomManager liveManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_course_detail;
    }

    private RelativeLayout tabBar;
    private ImageView backImageView2;
    private String teamId;
    /**
     * Team price as text, taken from the course's team info each time createTeamOrder runs.
     */
    private String teamPrice;
    /**
     * Id of the group being joined, or empty when starting a new group; passed on to the team
     * payment page by the teamCourseStart result.
     */
    private String orderId;
    /**
     * Team price scaled by 100, for example "19.9" becomes 1990.0; its string form is handed to
     * the team payment page.
     */
    private BigDecimal teamPriceFen;
    /**
     * Set only by the "videoInfo" result in onJsCall and stays null until then; the banner click
     * uses it to decide whether the preview gets a video entry.
     */
    private String videoInfo;
    /**
     * Kept so refreshTeamwork can reach the dialog's adapter on each countdown tick.
     */
    private RecyclerView teamRecyclerView;
    /**
     * The "more groups" dialog; refreshTeamwork updates it only while it is showing.
     */
    private AlertDialog teamDialog;

    public MagicIndicator magicIndicator;
    public CommonNavigator commonNavigator;
    public RecyclerView recyclerView;


    private TextView servicesTv;
    private TextView buyButton;
    private View popBg;
    private ImageView backButton;

    private CourseDetailPresenter2 presenter;
    private NewCourseDetailAdapter adapter;


    private LinearLayout freeGetLayout;              //0元领活动状态
    private LinearLayout vipGetLayout;

    private ImageView backTopImage;                      //返回顶部
    private String type;

    private TimerTask timerTask;


    private Timer timer;                   //倒计时
    /**
     * Main-thread handler for countdown ticks; nulled in onDestroy, which also makes later timer
     * ticks skip their work.
     */
    private Handler uiHandler;

    int page = 1;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Tab labels read by the navigator adapter for count and text; initView replaces the second
     * label when the launch type is "3".
     */
    public String[] tabTitles = new String[]{"课程简介",
            "课程目录", "课程评价"};

    public String[] tabTitlesAlt = new String[]{"课程简介",
            "课程体系", "课程评价"};

    public String courseId = "";

    private String parentCourseId = "";

    NewCourseDetailBean courseDetail;
    /**
     * Keeps the tab indicator's selection in step with both tab clicks and the list's scroll
     * position.
     */
    private final cn.garlania.com.supporfragment.tablayout.IndicatorHelper tabPagerHelper = new cn.garlania.com.supporfragment.tablayout.IndicatorHelper();

    /**
     * Holds the activity weakly so pending tick messages do not keep a destroyed page in memory;
     * any message, whatever its what value, triggers refreshTeamwork.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<NewCourseDetailActivity> activityRef;

        public ActivityHandler(NewCourseDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            NewCourseDetailActivity activity = activityRef.get();
            // The reference is read before the base call, and a cleared reference only skips the
            // refresh.
            super.handleMessage(msg);
            if (activity != null) {
                activity.refreshTeamwork();
            }
        }
    }

    /**
     * Lets content draw behind a transparent status bar with dark icons, so the list's top section
     * shows under it while the tab bar is still faded out.
     */
    public void setTransparentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 滑动事件开始监听的位置
     */
    private final int scrollStartThreshold = 100;
    /**
     * 滑动事件完全不透明的位置
     */
    private final int scrollEndThreshold = 500;
    /**
     * Latest vertical scroll offset in pixels, written in onScrolled and read when scrolling
     * settles to snap the tab bar's alpha.
     */
    public int scrollOffset = 0;

    /**
     * Parses the detail JSON and builds the section list: section 1, then section 2 only for
     * promote types 2 or 4 or an active team, then section 3, then section 6 for course type 3 or
     * section 5 otherwise. With no team that gives types [1, 3, 5] and with a team [1, 2, 3, 5],
     * which is why teamSectionShown shifts tab positions by one. Any parse or null error is
     * printed and leaves the list unchanged.
     */
    @Override
    public void onDetailLoaded(String res) {
        try {
            List<NewCourseDetailBean> list = new ArrayList<>();
            courseDetail = new Gson().fromJson(res, NewCourseDetailBean.class);
            NewCourseDetailBean.CourseInfo courseInfo = courseDetail.getData().getCourseInfo();
            loadGoodsVideo(courseInfo);
            int promote_type = courseInfo.getPromote_type();
            NewCourseDetailBean.TeamInfo teamInfo = courseInfo.getTeamInfo();
            // A team counts as active only when team info exists and its end time is positive;
            // updateButtonState below reads this flag, so it must be set first.
            if (teamInfo != null && teamInfo.getEnd_time() > 0) {
                teamActive = true;
            } else {
                teamActive = false;
            }
            updateButtonState(courseDetail);
            for (int i = 1; i < 4; i++) {
                if (i == 2 && (promote_type == 2 || promote_type == 4 || teamActive)) {
                    list.add(new NewCourseDetailBean(courseDetail.getData(), i, courseDetail.getPrc_time()));
                    // Restarting here is harmless on reloads, because startCountdown cancels any
                    // timer already running.
                    startCountdown();
                    teamSectionShown = true;
                } else if (i == 2) {
                    teamSectionShown = false;
                } else {
                    list.add(new NewCourseDetailBean(courseDetail.getData(), i, courseDetail.getPrc_time()));
                }
            }
            if (courseDetail.getData().getCourseInfo().getType() == 3) {
                list.add(new NewCourseDetailBean(courseDetail.getData(), 6, courseDetail.getPrc_time()));
            } else {
                list.add(new NewCourseDetailBean(courseDetail.getData(), 5, courseDetail.getPrc_time()));
            }
            adapter.setList(list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //加载评论数据
            loadComments();
        }
    }

    /**
     * 加载课程详情
     */
    private void loadCourseDetail() {
        HttpParams params = new HttpParams();
        params.put("course_id", courseId);
        // The parent course id comes from the "courseComBindId" extra and is sent only when
        // present.
        if (!TextUtils.isEmpty(parentCourseId)) {
            params.put("pcourse_id", parentCourseId);
        }
        presenter.getCourseDetail(params);
    }

    /**
     * 加载活动详情
     *
     * @param activityId
     */
    private void loadActivityInfo(int activityId) {
        HttpParams params = new HttpParams();
        // Sent as a string; the result is handled outside this class.
        params.put("activity_id", "" + activityId);
        presenter.getActivityInfo(params);
    }

    @Override
    protected CourseDetailPresenter2 createPresenter() {
        presenter = new CourseDetailPresenter2();
        return presenter;
    }


    /**
     * Always asks for the first page of all comments with module type 7 for this course id.
     */
    public void loadComments() {
        HttpParams params = new HttpParams();
        params.put("obj_id", courseId);
        params.put("type", "all");
        params.put("module_type", "7");
        params.put("page", "1");
        presenter.getCommentList(params);
    }


    @Override
    public void joinActivity(String data) {
        HttpParams params = new HttpParams();
        // The incoming value is used as the activity id as is.
        params.put("activity_id", "" + data);
        presenter.joinActivity(params);
    }

    /**
     * Loads the detail once, then listens for events bound to this activity's lifecycle, so
     * observers stop when it is destroyed.
     */
    @Override
    public void initData() {
        //加载课程详情
        loadCourseDetail();

        LiveEventBus
                .get(EventKeys.REFRESH_COURSE_DETAIL, String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        // A refresh event rebuilds the whole page from a new detail request.
                        loadCourseDetail();
                    }
                });

        LiveEventBus
                .get(EventKeys.FINISH_COURSE_DETAIL, String.class)
                .observe(this, this::finishOnEvent);
    }

    private void finishOnEvent(String s) {
        finish();
    }

    /**
     * Reads launch extras before any request is built, because loadCourseDetail and the adapter
     * use courseId and parentCourseId.
     */
    @Override
    public void initView() {
        courseId = getIntent().getStringExtra("course_id");
        type = getIntent().getStringExtra("type");
        parentCourseId = getIntent().getStringExtra("courseComBindId");
        // Launch type "3" swaps the second tab's label; the tab count stays three.
        if ("3".equals(type)) {
            tabTitles = new String[]{"课程简介",
                    "课程体系", "课程评价"};
        }

        backButton = (ImageView) findViewById(R.id.backid);
        buyButton = (TextView) findViewById(R.id.goumai);
        servicesTv = (TextView) findViewById(R.id.services_tv);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        tabBar = findViewById(R.id.tab_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        popBg = findViewById(R.id.view_pop_bg);
        freeGetLayout = findViewById(R.id.layoutFreeGet);
        vipGetLayout = findViewById(R.id.layoutVipGet);
        backTopImage = findViewById(R.id.imgBackTop);
        backImageView2 = findViewById(R.id.imgBack2);
        backButton.setOnClickListener(this::onBackClick);
        backImageView2.setOnClickListener(this::onBackTwoClick);
        buyButton.setOnClickListener(this::onBuyClick);
        servicesTv.setOnClickListener(this::onServiceClick);

        vipGetLayout.setOnClickListener(this::onVipClick);
        freeGetLayout.setOnClickListener(this::onFreeGetClick);
        backTopImage.setOnClickListener(this::scrollToTop);
    }

    @Override
    public void onLiveClick(CourseChapterBean courseChapterBean) {
        String uid;//连接直播的用户ID
        String appId = "";//保利威APP ID
        String appSecret = "";//保利威APP SECRET
        String channelId = ""; //直播间号
        try {
            uid = CryptoUtils.decrypt("YOUR_DECRYPT_KEY", courseChapterBean.getUser_id());
            appId = CryptoUtils.decrypt("YOUR_DECRYPT_KEY", courseChapterBean.getApp_id());
            appSecret = CryptoUtils.decrypt("YOUR_DECRYPT_KEY", courseChapterBean.getApp_secret());
            channelId = courseChapterBean.getRoom_id();
            liveManager = new LiveRoomManager(
                    NewCourseDetailActivity.this,
                    appId,
                    appSecret,
                    uid,
                    channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        // The handler must exist before the countdown starts, since timer ticks do nothing while
        // it is null.
        uiHandler = new NewCourseDetailActivity.ActivityHandler(NewCourseDetailActivity.this);
    }


    /**
     * Clears queued tick messages, releases the live room and stops the timer so no tick or live
     * resource outlives the page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (liveManager != null) {
            liveManager.destroy();
        }
        stopCountdown();
    }

    @Override
    public void onError(String description) {
        // Errors tagged with the group-buy marker have the marker removed and are shown in a
        // dismiss-only popup; all other errors become a toast.
        if (description.contains("拼团错误标识")) {
            description = description.replace("拼团错误标识", "");
            new XPopup.Builder(this).asCustom(new CommonSingleButtonPop(this, "我知道了", description, () -> {
            })).show();
        } else {
            ToastUtils.showToast(description);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onBackTwoClick(View view) {
        finish();
    }

    /**
     * 购买按钮
     *
     * @param view
     */
    private void onBuyClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (ClickUtils.checkLogin(this)) {
            if (teamActive && !"立即领取".equals(buyButton.getText().toString().trim())) {
                String text = buyButton.getText().toString().trim();
                if (text.contains("开团")) {
                    // An empty order id means a new group is opened rather than an existing one
                    // joined.
                    createTeamOrder("");
                } else if ("开始学习".equals(text)) {
                    if (courseDetail == null) return;
                    if (courseDetail.getData() == null) return;
                    if (courseDetail.getData().getCourseInfo() == null) return;
                    int type = courseDetail.getData().getCourseInfo().getType();
                    // Course type 1 opens the video page, 2 the article page and 3 the certificate
                    // page; other types do nothing.
                    switch (type) {
                        case 1:
                            CourseNavigator.openVideoCourse(this, courseDetail.getData().getCourseInfo().getId() + "");
                            break;
                        case 2:
                            CourseNavigator.openArticleCourse(this, courseDetail.getData().getCourseInfo().getId() + "");
                            break;
                        case 3:
                            CourseNavigator.openCertificateCourse(this, courseDetail.getData().getCourseInfo().getId() + "");
                            break;

                    }
                } else {
                    onPayClick();
                }

            } else {
                String text = buyButton.getText().toString().trim();
                if ("立即领取".equals(text)) {
                    HttpParams params = new HttpParams();
                    params.put("course_id", courseId);
                    if (courseDetail != null) {
                        if (courseDetail.getData() != null) {
                            if (courseDetail.getData().getCourseInfo() != null) {
                                // Button status 2 claims with type "4" and status 3 with type "3";
                                // with no loaded detail the claim is sent with the course id
                                // alone.
                                int buttonStatus = courseDetail.getData().getCourseInfo().getButton_status();
                                if (buttonStatus == 2) {
                                    params.put("type", "4");
                                } else if (buttonStatus == 3) {
                                    params.put("type", "3");
                                }
                            }
                        }
                    }

                    presenter.receiveCourse(params);
                } else if ("开始学习".equals(text)) {
                    if (courseDetail == null) return;
                    if (courseDetail.getData() == null) return;
                    if (courseDetail.getData().getCourseInfo() == null) return;
                    int type = courseDetail.getData().getCourseInfo().getType();
                    switch (type) {
                        case 1:
                            CourseNavigator.openVideoCourse(this, courseDetail.getData().getCourseInfo().getId() + "");
                            break;
                        case 2:
                            CourseNavigator.openArticleCourse(this, courseDetail.getData().getCourseInfo().getId() + "");
                            break;
                        case 3:
                            CourseNavigator.openCertificateCourse(this, courseDetail.getData().getCourseInfo().getId() + "");
                            break;

                    }
                } else {
                    onPayClick();
                }

            }
        }
    }

    /**
     * 服务按钮
     *
     * @param view
     */
    private void onServiceClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Requires courseDetail and its customer info to be loaded.
        if (ClickUtils.checkLogin(this)) {
            if (courseDetail == null || courseDetail.getData() == null || courseDetail.getData().getCourseInfo() == null
                    || courseDetail.getData().getCourseInfo().getCustomer_info() == null) {
                ToastUtils.showTip("数据异常");
                return;
            }
            //跳转聊天
            String chatId = courseDetail.getData().getCourseInfo().getCustomer_info().getLink();
            ClickUtils.openCustomerService(NewCourseDetailActivity.this, courseDetail.getData().getCourseInfo().getCustomer_info().getWork_id(), chatId);
        }
    }

    /**
     * VIP领课
     *
     * @param view
     */
    private void onVipClick(View view) {
        // Only logged-in users are sent to the member center.
        if (ClickUtils.checkLogin(this)) {
            //跳转会员中心
            startActivity(new Intent(this, VipMemberCenterActivity.class));
        }
    }

    /**
     * 0元领课
     *
     * @param view
     */
    private void onFreeGetClick(View view) {
        // Requests the free-claim activity's details using the activity id from the loaded course.
        if (courseDetail != null && courseDetail.getData() != null && courseDetail.getData().getCourseInfo() != null) {
            loadActivityInfo(courseDetail.getData().getCourseInfo().getActivity_id());
        } else {
            ToastUtils.showTip("数据异常");
        }


    }

    /**
     * 返回顶部
     *
     * @param view
     */
    private void scrollToTop(View view) {
        recyclerView.smoothScrollToPosition(0);
    }


    /**
     * True when the group-buy section was added at position 1, pushing later sections down by one
     * for tab scrolling and highlighting.
     */
    private boolean teamSectionShown = false;

    /**
     * Places a normal order for this course at its current price; needs a loaded detail.
     */
    public void onPayClick() {
        if (ClickUtils.checkLogin(this)) {
            if (courseDetail != null && courseDetail.getData() != null && courseDetail.getData().getCourseInfo() != null) {
                submitSaleGoods("" + courseDetail.getData().getCourseInfo().getId(), courseDetail.getData().getCourseInfo().getNow_price());
            } else {
                ToastUtils.showTip("数据异常");
            }
        }
    }

    /**
     * Set in onDetailLoaded before the button state is computed, and read by the buy button to
     * choose between group and normal purchase.
     */
    private boolean teamActive = false;     //组队活动是否开启

    /**
     * 更新按钮状态
     *
     * @param bean 课程信息
     */
    private void updateButtonState(NewCourseDetailBean bean) {
        //0元领课活动
        int zeroGetLayoutVisible = 0;
        if (bean.getData().getCourseInfo().getActivity_status() == 1) {
            freeGetLayout.setVisibility(View.VISIBLE);
            zeroGetLayoutVisible = 0;
        } else {
            freeGetLayout.setVisibility(View.GONE);
            zeroGetLayoutVisible = 1;
        }

        //VIP领课
        if (bean.getData().getCourseInfo().getVip_status() == 1) {
            vipGetLayout.setVisibility(View.VISIBLE);
            zeroGetLayoutVisible = 0;
        } else {
            vipGetLayout.setVisibility(View.GONE);
        }
        int button_status = bean.getData().getCourseInfo().getButton_status();

        // Owned courses get their own background; every other status uses the clickable one.
        if (button_status == 7) {
            buyButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_round_login));
        } else {
            buyButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.button_click_select));
        }

        switch (button_status) {
            case 0:
                buyButton.setVisibility(View.GONE);
                break;
            case 1:
                //有价格，且有组队活动
                int length = bean.getData().getCourseInfo().getNow_price().length();
                // With a strip showing, the team price and "开团" are split over two lines and the
                // part up to the line break is sized smaller; for example a team price of 9.9
                // gives "¥9.9\n开团". With no strip it is a single line "¥9.9开团".
                if (teamActive && zeroGetLayoutVisible == 0) {
                    String str = "¥" + bean.getData().getCourseInfo().getTeamInfo().getTeam_price() + "\n" + "开团";
                    SpannableStringBuilder builder = SpanUtils.setSizeSpan(str, 0, str.indexOf("\n") + 1, 10);
                    setBuyButtonSpan(builder, true);
                } else if (teamActive && zeroGetLayoutVisible != 0) {
                    setBuyButtonText("¥" + bean.getData().getCourseInfo().getTeamInfo().getTeam_price() + "开团", true);
                } else {
                    //无组队
                    setBuyButtonText("¥" + bean.getData().getCourseInfo().getNow_price(), true);
                }


                break;

            case 2:
            case 3:

                setBuyButtonText("立即领取", true);
                break;
            case 4:
                setBuyButtonText("已售罄", false);
                break;
            case 5:
                setBuyButtonText("停售", false);
                break;
            case 6:
                setBuyButtonText("非单独售卖", false);
                break;
            case 7:
                //已拥有
                setBuyButtonText("开始学习", true);
                //隐藏VIP领课条
                vipGetLayout.setVisibility(View.GONE);
                freeGetLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same as setBuyButtonText but for the styled two-line team price label; a disabled button
     * gets the light grey text colour.
     */
    private void setBuyButtonSpan(SpannableStringBuilder builder, boolean enabled) {
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setText(builder);
        //是否可以点击
        buyButton.setEnabled(enabled);
        if (enabled) {
            if ("开始学习".equals(builder)) {
                buyButton.setTextColor(getColor(R.color.question_color));
            } else {
                buyButton.setTextColor(getColor(R.color.white));
            }
        } else {
            buyButton.setTextColor(getColor(R.color.gray_light));
        }
    }


    /**
     * Shows the button with plain text; the learn label gets its own colour, other enabled labels
     * white and disabled ones light grey.
     */
    private void setBuyButtonText(String str, boolean enabled) {
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setText(str);
        //是否可以点击
        buyButton.setEnabled(enabled);
        if (enabled) {
            if ("开始学习".equals(str)) {
                buyButton.setTextColor(getColor(R.color.question_color));
            } else {
                buyButton.setTextColor(getColor(R.color.white));
            }
        } else {
            buyButton.setTextColor(getColor(R.color.gray_light));
        }
    }

    /**
     * Builds the list, tabs and adapter here, after initView has found the views; detail results
     * need this adapter to exist.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows the title array, so changing the titles before this runs
                // changes the tabs.
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(cn.garlania.com.supporfragment.tablayout.util.UIUtil.dip2px(context, 4.0));
                indicator.setLineWidth(cn.garlania.com.supporfragment.tablayout.util.UIUtil.dip2px(context, 16.0));
                indicator.setRoundRadius(cn.garlania.com.supporfragment.tablayout.util.UIUtil.dip2px(context, 2.0));
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(mContext.getResources().getColor(R.color.indicatorselectcolor));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                GoodsSimplePagerTitleView simplePagerTitleView = new GoodsSimplePagerTitleView(NewCourseDetailActivity.this);
                // Selected and normal colours are the same, so selection shows only through the
                // line indicator.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#303030"));
                simplePagerTitleView.setNormalColor(Color.parseColor("#303030"));
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                simplePagerTitleView.setMinWidth(ClickUtils.dp2px(NewCourseDetailActivity.this, 70f));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tab clicks set the indicator directly, then jump the list to the
                        // matching section.
                        tabPagerHelper.selectTab(index);
                        //特殊处理课程简介
                        if (index == 0) {
                            // Tab 0 goes to the very top so the header section is fully shown.
                            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                            ((LinearLayoutManager) lm).scrollToPositionWithOffset(0, 0);
                        } else {
                            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                            ((LinearLayoutManager) lm).scrollToPositionWithOffset(teamSectionShown ? index + 2 : index + 1, 0);
                        }
                    }
                });
                return simplePagerTitleView;

            }
        });
        magicIndicator.setNavigator(commonNavigator);
        tabPagerHelper.bind(magicIndicator);
        tabPagerHelper.setInterpolator(new LinearInterpolator());

        adapter = new NewCourseDetailAdapter(courseId, this);
        adapter.setChapterItemListener(this);
        recyclerView.setAdapter(adapter);
        // Disables change animations, so the once-a-second countdown rebinds do not flicker.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断滑动状态
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.d("TEST", "onScrollStateChanged: 滑动状态：DRAGGING --- " + scrollOffset);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d("TEST", "onScrollStateChanged: 滑动状态：idel --- " + scrollOffset);
                    if (tabBar != null) {
                        if (scrollOffset > 500) {
                            tabBar.setAlpha(1f);
                            backImageView2.setVisibility(View.GONE);
                        } else {
                            tabBar.setAlpha(0f);
                            backImageView2.setVisibility(View.VISIBLE);

                        }
                    }

                }
            }

            @Override
            public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当前滚动距离
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                Log.d("TEST", "dy:" + dy + "scrollSpace: " + scrollOffset);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //找到第一个可见position
                int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                // Maps the first visible position to a tab: with the group-buy section, positions
                // 0 to 2 light tab 0 and 3 or 4 light tab position − 2; without it, 0 or 1 light
                // tab 0 and 2 to 4 light tab position − 1.
                if (teamSectionShown) {
                    //拼团活动多占一个条目
                    if (firstPos == 0 || firstPos == 1 || firstPos == 2) {
                        tabPagerHelper.highlightTab(0, true);
                    } else if (firstPos == 3 || firstPos == 4) {
                        tabPagerHelper.highlightTab(firstPos - 2, true);
                    }
                } else {
                    if (firstPos == 0 || firstPos == 1) {
                        tabPagerHelper.highlightTab(0, true);
                    } else if (firstPos == 2 || firstPos == 3 || firstPos == 4) {
                        tabPagerHelper.highlightTab(firstPos - 1, true);
                    }
                }
                updateBackTopVisibility();
                if (tabBar != null) {
                    // Below 100 px the tab bar is invisible and the extra back button shows; above
                    // 500 px it is opaque and that button hides.
                    if (scrollOffset < scrollStartThreshold) {
                        tabBar.setAlpha(0f);
                        Log.d("TEST", "---------设置透明度为0f");

                        backImageView2.setVisibility(View.VISIBLE);
                    } else if (scrollOffset > scrollEndThreshold) {
                        tabBar.setAlpha(1f);
                        backImageView2.setVisibility(View.GONE);
                        Log.d("TEST", "---------设置透明度为1f");
                    } else if (scrollOffset >= scrollStartThreshold && scrollOffset <= scrollEndThreshold) {
                        // Linear fade across the 400 px between the two thresholds; for example an
                        // offset of 300 gives (300 − 100) / 400 = 0.5.
                        float f = (scrollOffset - scrollStartThreshold) / 400f;
                        tabBar.setAlpha(f);
                        Log.d("TEST", "---------设置透明度为:" + f);
                        backImageView2.setVisibility(View.GONE);
                    }


                }

            }
        });
        recyclerView.setItemAnimator(null);
        adapter.setTeamworkListener(new NewCourseDetailAdapter.TeamworkClickListener() {
            @Override
            public void onTeamworkItemClick(String teamId) {
                // Joining an existing group passes its id, unlike the buy button, which passes an
                // empty id.
                createTeamOrder(teamId);
            }

            @Override
            public void onTeamworkViewClick(View teamHorizontalItemView) {


            }

            @Override
            public void onTeamworkMoreClick() {
                //弹出“更多拼团”弹窗
                if (courseDetail != null && courseDetail.getData().getCourseInfo() != null && courseDetail.getData().getCourseInfo().getTeamInfo() != null && courseDetail.getData().getCourseInfo().getTeamInfo().getDetail() != null) {
                    List<NewCourseDetailBean.TeamInfoDetail> data = new ArrayList<>();
                    data = courseDetail.getData().getCourseInfo().getTeamInfo().getDetail();
                    // Passes the current elapsed seconds so the dialog's rows start from the same
                    // count as the page.
                    showTeamworkDialog(data, elapsedSeconds, NewCourseDetailActivity.this);
                }
            }

        });

        adapter.setBannerClickListener(new NewCourseDetailAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(int position, List<String> data) {
                // With a goods video and loaded video info, the preview gets the video info and 0;
                // with no video info it gets null and −1; a video info without a goods video opens
                // nothing.
                if (courseDetail != null) {
                    if (courseDetail.getData().getCourseInfo().getGoods_video() != null && videoInfo != null) {
                        CourseNavigator.openImagePreview(NewCourseDetailActivity.this, data, position, videoInfo, 0);
                    } else if (videoInfo == null) {
                        CourseNavigator.openImagePreview(NewCourseDetailActivity.this, data, position, null, -1);
                    }
                }
            }
        });
    }

    /**
     * Records the team id, price in hundredths and order id for the later teamCourseStart result,
     * then requests a team order; needs loaded team info, and an empty order id opens a new group
     * instead of joining one.
     */
    private void createTeamOrder(String orderId) {
        teamId = "" + courseDetail.getData().getCourseInfo().getTeamInfo().getId();
        teamPrice = "" + courseDetail.getData().getCourseInfo().getTeamInfo().getTeam_price();
        teamPriceFen = new BigDecimal(teamPrice).multiply(new BigDecimal("100"));
        this.orderId = orderId;
        HttpParams params = new HttpParams();
        params.put("pay_type", "alipay");
        params.put("course_id", courseId);
        params.put("team_id", teamId);
        if (!TextUtils.isEmpty(orderId)) {
            params.put("id", this.orderId);
        }
        presenter.createTeamOrder(params);
    }

    /**
     * Requests video info only when the course has a goods video with a non-empty video id.
     */
    private void loadGoodsVideo(NewCourseDetailBean.CourseInfo courseInfo) {
        if (courseInfo != null) {
            if (courseInfo.getGoods_video() != null) {
                if (!TextUtils.isEmpty(courseInfo.getGoods_video().getVideo())) {
                    HttpParams params = new HttpParams();
                    params.put("vid", "" + courseInfo.getGoods_video().getVideo());
                    presenter.getVideoInfo(params);
                }
            }
        }
    }

    @Override
    public void onJsCall(String value) {
        try {
            JSONObject object = new JSONObject(value);
            String event = object.getString("name");
            if ("courseFree".equals(new JSONObject(value).getString("name"))) {
                // A free-course result carries data.total_amount, used both as the single goods
                // item's price and as the total for the payment page.
                JSONObject jsonObject = new JSONObject(new JSONObject(value).optString("value"));
                List<SaleGoodsBean> list = new ArrayList<>();
                SaleGoodsBean bean = new SaleGoodsBean();
                bean.setGoods_id("" + courseId);
                bean.setPrice("" + jsonObject.optJSONObject("data").optString("total_amount"));
                list.add(bean);
                Intent intent = new Intent(this, PayCourseActivity.class);
                intent.putExtra("total_amount", "" + jsonObject.optJSONObject("data").optString("total_amount"));
                intent.putExtra("message", "");
                intent.putExtra("user_address_id", "");
                intent.putExtra("flag", "");
                intent.putExtra("goods_info", new Gson().toJson(list));
                startActivity(intent);
            } else if ("publishComment".equals(new JSONObject(value).getString("name"))) {
                String res = new JSONObject(value).optString("value");
                //发表评论之后更新评论列表
                CommentPublishBean commentPublishBean = new Gson().fromJson(res, CommentPublishBean.class);
                NewCourseDetailBean courseDetailBean = new NewCourseDetailBean();
                // A newly published comment is appended as a type 7 item at the end of the list
                // without reloading.
                courseDetailBean.setItemType(7);
                courseDetailBean.setCommentPublishBean(commentPublishBean);
                adapter.addData(courseDetailBean);
            } else if ("coursepression".equals(new JSONObject(value).getString("name"))) {
                ClickUtils.handleCoursePression(this, JSON.parseObject(value).getString("value"), NewCourseDetailActivity.this, "");
            } else if (JSON.parseObject(value).getString("name").equals("coursesharesuccess")) {
                // A share success and a free claim both reload the whole detail so the button and
                // strips reflect the new state.
                loadCourseDetail();
            } else if ("freeGet".equals(JSON.parseObject(value).getString("name"))) {
                //刷新数据
                loadCourseDetail();
            } else if ("videoInfo".equals(JSON.parseObject(value).getString("name"))) {
                videoInfo = new JSONObject(value).optString("value");
            } else if ("teamCourseStart".equals(event)) {
                String res = new JSONObject(value).optString("value");
                CreateOrderBean bean = new Gson().fromJson(res, CreateOrderBean.class);
                // Relies on createTeamOrder having run first, since it supplies teamId, orderId
                // and teamPriceFen.
                CourseNavigator.openTeamPay(this, courseId, teamId, orderId, teamPriceFen.toString(), bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a list of open groups, 400 dp tall when it has more than five entries and wrapped
     * otherwise, and as wide as the screen minus 80 dp, for example 1080 − 240 = 840 px at density
     * 3. Tapping a group joins it through createTeamOrder.
     */
    private void showTeamworkDialog(List<NewCourseDetailBean.TeamInfoDetail> data, int time, Context context) {
        teamDialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        teamDialog.show();
        teamDialog.setCanceledOnTouchOutside(false);
        Window window = teamDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_teamwork_list);
        WindowManager.LayoutParams params = teamDialog.getWindow().getAttributes();
        if (data.size() > 5) {
            params.height = com.easefun.polyv.livecommon.ui.widget.DensityUtils.dp2px(this, 400.0F);       //固定高度
        } else {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        params.width = ClickUtils.getScreenWidth(context) - com.easefun.polyv.livecommon.ui.widget.DensityUtils.dp2px(this, 80.0F);
        teamDialog.getWindow().setAttributes(params);
        teamRecyclerView = (RecyclerView) teamDialog.findViewById(R.id.recycler);
        ImageView imgClose = teamDialog.findViewById(R.id.imageClose);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        teamRecyclerView.setLayoutManager(layoutManager);
        TeamworkDialogListAdapter teamworkDialogListAdapter = new TeamworkDialogListAdapter();
        // Seeds the dialog with the current tick count; refreshTeamwork keeps it updated while the
        // dialog shows.
        teamworkDialogListAdapter.setCurrentTime(time);
        teamworkDialogListAdapter.addData(data);
        teamRecyclerView.setAdapter(teamworkDialogListAdapter);
        teamworkDialogListAdapter.setListener(id -> {
            //开团
            createTeamOrder(id);
        });
        imgClose.setOnClickListener(this::dismissTeamDialog);
    }

    private void dismissTeamDialog(View view) {
        teamDialog.dismiss();
    }

    /**
     * Seconds counted by the timer since it was first started; passed to the dialog adapter so its
     * rows can work out remaining time.
     */
    private int elapsedSeconds = 0;


    /**
     * Restarts the one-second ticker: the first tick comes after one second, and each tick adds a
     * second and posts a message to the main-thread handler.
     */
    private void startCountdown() {
        stopCountdown();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                // Once onDestroy has nulled the handler, ticks neither count nor post.
                if (uiHandler != null) {
                    elapsedSeconds += 1;
                    uiHandler.sendEmptyMessage(1);
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * 提交课程购买订单
     *
     * @param goods_id
     */
    private void submitSaleGoods(String goods_id, String price) {
        HttpParams params = new HttpParams();
        try {
            List<SaleGoodsBean> list = new ArrayList<>();
            for (int i = 0; i < 1; i++) {
                SaleGoodsBean bean = new SaleGoodsBean();
                bean.setGoods_id("" + goods_id);
                bean.setPrice(price);
                list.add(bean);
            }
            String s = new Gson().toJson(list);
            params.put("goods_info", s);
            presenter.createOrder(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On each tick, fully rebinds position 1 and rebinds position 2 with a "teamwork" payload so
     * only its group-buy part updates; the open dialog gets the new seconds and is redrawn.
     */
    private void refreshTeamwork() {
        if (adapter != null) {
            adapter.notifyItemChanged(1);
            adapter.notifyItemChanged(2, "teamwork");
        }
        if (teamDialog != null && teamDialog.isShowing()) {
            TeamworkDialogListAdapter adapter1 = (TeamworkDialogListAdapter) teamRecyclerView.getAdapter();
            adapter1.setCurrentTime(elapsedSeconds);
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Cancels both the timer and its task and clears them, so a later startCountdown begins from a
     * clean state.
     */
    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The back-to-top button shows once the first visible position is past 0, that is, once the
     * header section is partly scrolled away.
     */
    private void updateBackTopVisibility() {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition > 0) {
            backTopImage.setVisibility(View.VISIBLE);
        } else {
            backTopImage.setVisibility(View.GONE);
        }
    }
}
