/*
 * Shows one teacher's profile page. requestDetail sends the teacher and course ids from the
 * launching intent to TeacherPresenter, and onResult parses the reply into the header views and a
 * single RecyclerView that holds the introduction, course and dynamic rows. A three-tab indicator
 * stays in step with that list both ways: tapping a tab scrolls the list to the item at the tab's
 * index, and scrolling highlights the tab that matches the first visible item. Tapping follow
 * sends a follow or unfollow request, and its reply reloads the whole detail so the button shows
 * the server's state. The adapter and indicator are built in onPostCreate, which relies on
 * initView having already found the views.
 */
package com.telnenix.master.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garlania.com.supporfragment.tablayout.IndicatorHelper;
import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.util.DisplayUtil;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.telnenix.master.R;
import com.telnenix.master.activity.course.bean.TeacherDetailBean;
import com.telnenix.master.adapter.TeacherAdapter;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.binder.CourseItemBinder;
import com.telnenix.master.contract.TeacherCallbacks;
import com.telnenix.master.presenter.TeacherPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.glideUtil.progress.GlideImageLoader;
import com.telnenix.master.widget.CircleImageView;
import com.telnenix.master.widget.GoodsSimplePagerTitleView;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class TeacherActivity extends BaseMvpActivity<TeacherPresenter> implements TeacherCallbacks.StringCallback<String>, CourseItemBinder.ShareListener {

    private static final String TAG = "TeacherActivity";
    /**
     * Assigned in createPresenter; requestDetail and toggleFollow both call through it.
     */
    private TeacherPresenter presenter;
    private CircleImageView headerImage;
    private AppBarLayout appBar;
    private TextView nameView, identityView;
    private TextView followView;
    private ImageView backImage;
    private ImageView backButton;
    private List<LiveListBean.DataBean> dynamicList = new ArrayList<>();
    /**
     * Introduction rows shared with the adapter: the same list object is passed to TeacherAdapter,
     * and onResult clears it and refills it with identity then description on each detail reply.
     */
    private List<String> infoList = new ArrayList<>();
    /**
     * Each tab index is also the list position that the tab scrolls to and the position that
     * lights it up, so this order must match the adapter's item order.
     */
    public String[] titles = new String[]{"介绍", "课程", "动态"};
    private TeacherAdapter adapter;
    public MagicIndicator magicIndicator;
    public RecyclerView recyclerView;
    public CommonNavigator commonNavigator;
    private final IndicatorHelper indicatorHelper = new IndicatorHelper();
    private String courseId;
    /**
     * Last detail that passed the null checks in onResult; toggleFollow reads the follow state
     * from it, so taps do nothing until the first reply arrives.
     */
    private TeacherDetailBean teacherDetail;
    private String teacherId;

    @Override
    protected TeacherPresenter createPresenter() {
        presenter = new TeacherPresenter();
        return presenter;
    }

    /**
     * 请求详情的数据
     */
    private void requestDetail() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("theme_id", "10");
        // Concatenation turns a null id from the intent into the text null.
        httpParams.put("teacher_id", teacherId + "");
        httpParams.put("course_id", courseId + "");
        httpParams.put("page", "1");
        // Asks for the first page only, with up to 100 entries; no later page is requested from
        // this screen.
        httpParams.put("page_size", "100");
        presenter.getTeacherDetail(httpParams);
    }

    private void toggleFollow(View view) {
        if (teacherDetail != null && teacherDetail.getData() != null && teacherDetail.getData().getTeacher() != null) {
            boolean is_follow = teacherDetail.getData().getTeacher().isIs_follow();
            HttpParams httpParams = new HttpParams();
            httpParams.put("teacher_id", teacherId + "");
            // A teacher already followed gets type 2 and any other gets type 1, so each tap sends
            // the opposite of the last loaded state; the button itself changes only after onResult
            // reloads the detail.
            httpParams.put("type", is_follow ? "2" : "1");
            Log.d(TAG, "initView: this is click to follow!!!");
            presenter.followTeacher(httpParams, this);
        }
    }
    private void onBackClick(View v){
        finish();
    }
    private void updateTeacherViews() {
        if (teacherDetail != null && teacherDetail.getData() != null && teacherDetail.getData().getTeacher() != null) {
            TeacherDetailBean.Teacher teacher = teacherDetail.getData().getTeacher();
            nameView.setText(teacher.getName());
            identityView.setText(teacher.getIdentity());
            GlideImageLoader.with(TeacherActivity.this).load(teacher.getImg()).into(headerImage);
            // A uid of 0 hides the follow button entirely.
            followView.setVisibility(teacher.getUid()==0? View.GONE:View.VISIBLE);
            followView.setText(teacher.isIs_follow() ? "已关注" : "关注");
            // Only the not-followed state shows the add icon left of the text; passing null for
            // all four sides removes it.
            if (teacher.isIs_follow()) {
                followView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                followView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_interest_add), null, null, null);
            }
        }
    }
    @Override
    public void onResult(String result) {
        try {
            // The reply is a JSON envelope whose name selects the request and whose value holds
            // the body as a JSON string, which is parsed a second time below; a missing name makes
            // equals throw, and the catch at the end absorbs that.
            if (JSON.parseObject(result).getString("name").equals("teacherDetail")) {
                TeacherDetailBean bean = JSON.parseObject(JSON.parseObject(result).getString("value"), TeacherDetailBean.class);
                // An incomplete reply is dropped before any state changes, so the previous detail
                // and list stay on screen.
                if (bean == null || bean.getData() == null || bean.getData().getTeacher() == null) {
                    return;
                }
                teacherDetail = bean;
                // Courses and infoList are cleared before the adapter update so a reload triggered
                // by a follow reply does not double the rows.
                adapter.clearCourses();
                infoList.clear();
                infoList.add(bean.getData().getTeacher().getIdentity());
                infoList.add(bean.getData().getTeacher().getDescription());
                List<TeacherDetailBean.Dynamic> dynamicList = new ArrayList<>();
                List<TeacherDetailBean.Dynamic> dynList = bean.getData().getTeacher().getTeacher_dynamic();
                if (dynList != null && dynList.size() > 0) {
                    dynamicList.addAll(dynList);
                }
                if (bean != null && bean.getData() != null){
                    // adapter is created in onPostCreate, so this path depends on that having run.
                    adapter.updateDataWithDynamics(bean.getData().getCourse(), infoList,dynamicList);
                }
                updateTeacherViews();
                // Replays the list's layout animation, if it has one, for the new rows; item
                // animations were turned off in initView.
                recyclerView.scheduleLayoutAnimation();
            } else if (JSON.parseObject(result).getString("name").equals("teacherFollow")) {
                // After a follow or unfollow reply, the detail is fetched again, which refreshes
                // teacherDetail and the button through updateTeacherViews.
                requestDetail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStateChanged(String state, int statusCode, int position) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
    }

    public void setTransparentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The translucent-status flag is cleared and the draw-bar-backgrounds flag is set because
        // setStatusBarColor takes effect only in that state.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT); // 设置透明色
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_introduction;
    }

    @Override
    public void initView() {
        teacherId = getIntent().getStringExtra("teacher_id");
        courseId = getIntent().getStringExtra("course_id");
        magicIndicator = findViewById(R.id.teacher_magic_indicator);
        recyclerView = findViewById(R.id.teacher_recyclerView);
        // Removing the item animator stops change animations when the adapter rebinds rows after
        // each reload.
        recyclerView.setItemAnimator(null);
        nameView = findViewById(R.id.teacherTvName);
        identityView = findViewById(R.id.tvIdentify);
        headerImage = findViewById(R.id.teacher_header);
        followView = findViewById(R.id.tvFollow);
        backButton = findViewById(R.id.teacherImgBack2);
        appBar = findViewById(R.id.teacher_appbar);
        backImage = findViewById(R.id.imageBack2);
        followView.setOnClickListener(this::toggleFollow);
        backButton.setOnClickListener(this::onBackClick);

    }

    @Override
    public void onError(String msg) {
        ToastUtils.showToast(msg);
    }


    @Override
    public void initData() {
        requestDetail();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(TeacherActivity.this));
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                final GoodsSimplePagerTitleView simplePagerTitleView = new GoodsSimplePagerTitleView(TeacherActivity.this);
                // Selected and normal colours are the same, so only the indicator line marks the
                // current tab.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#303030"));
                simplePagerTitleView.setNormalColor(Color.parseColor("#303030"));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                simplePagerTitleView.setMinWidth(ClickUtils.dpToPx(TeacherActivity.this, 70));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTitleClick(index, v);
                    }
                });
                return simplePagerTitleView;
            }

            /**
             * 选中标签并把列表滚动到对应位置
             * @param index
             * @param v
             */
            private void onTitleClick(int index, View v) {
                indicatorHelper.selectTab(index);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Offset 0 puts the chosen item's top at the list's top, and the resulting
                // onScrolled call then highlights the same tab.
                layoutManager.scrollToPositionWithOffset(index, 0);
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY draws a fixed 16dp by 3dp line with rounded ends instead of
                // stretching it to the title width.
                indicator.setLineHeight(DisplayUtil.dpToPx(context, 3));
                indicator.setLineWidth(DisplayUtil.dpToPx(context, 16));
                indicator.setRoundRadius(DisplayUtil.dpToPx(context, 3));
                indicator.setColors(mContext.getResources().getColor(R.color.indicatorselectcolor));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        indicatorHelper.bind(magicIndicator);
        indicatorHelper.setInterpolator(new LinearInterpolator());
        adapter = new TeacherAdapter(dynamicList, infoList, this);
        // This manager replaces the one set at the top of the method, so the list ends up vertical
        // with this instance.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @org.jetbrains.annotations.NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull @org.jetbrains.annotations.NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: when the item at position 1 becomes the first visible one, tab 1 is
                // highlighted; positions past the last tab index are passed on unchanged.
                int firstPosition = manager.findFirstVisibleItemPosition();
                indicatorHelper.highlightTab(firstPosition, true);
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The 180dp threshold is converted to pixels for the current screen, while the 200
                // below and the 40 by 40 size are raw pixels.
                float maxChangeValue = com.easefun.polyv.livecommon.ui.widget.DensityUtils.dp2px(TeacherActivity.this, 180.0F);
                // i is the app bar's offset, 0 when fully expanded and negative as it collapses;
                // offsets under 200 px leave the back image unchanged.
                if (Math.abs(i) < 200) {
                    return;
                }
                // Example: if 180dp comes to 540 px, an offset of -300 shrinks the image to 1 by 1
                // and an offset of -600 shows it at 40 by 40, so it appears only once the bar
                // collapses past the threshold.
                if (Math.abs(i) > maxChangeValue) {
                    LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(40, 40);
                    backImage.setLayoutParams(linearLayout);
                } else {
                    LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(1, 1);
                    backImage.setLayoutParams(linearLayout);
                }
                Log.d(TAG, "onOffsetChanged: --" + appBarLayout.isEnabled() + "--" + i + "--" + maxChangeValue);
            }
        });
    }
}
