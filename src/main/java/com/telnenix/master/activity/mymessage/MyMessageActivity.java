/*
 * Shows a two-tab messages screen: comment messages in CommentMeFragment and system messages in
 * NotifityFragment. initView fills the titles array and the tabs list, then calls initNavigator.
 * initNavigator builds a MagicIndicator tab strip over the titles, sets a ViewPager adapter over
 * the tabs and binds the two together. Both must be filled first, because the navigator and the
 * pager adapter read them. After setup, the activity posts systemRedDotDismiss on EventBus.
 */
package com.telnenix.master.activity.mymessage;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgeAnchor;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMessageActivity extends BaseActivity {
    public CommonNavigator navigator;
    public BaseViewPagerAdapter pagerAdapter;

    /**
     * Holds exactly two entries, filled in initView; the navigator's tab count is its length.
     */
    public String[] titles = new String[2];
    /**
     * Kept in the same order as titles, so index i in both names the same page.
     */
    public List<BaseViewPagerAdapter.PageInfo> tabs = new ArrayList<>();
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public ImageView backView;

    private void initNavigator() {
        navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With MODE_EXACTLY the indicator line has the fixed size set below: 20dp wide,
                // 4dp tall, with 2dp corners.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(appContext.getResources().getColor(R.color.font_back));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Wraps the title in a badge view. The badge sits 6dp inside the content's right
                // edge, at its top, and stays after the tab is selected.
                BadgePagerTitleView col = new BadgePagerTitleView(context);
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setTextColor(appContext.getResources().getColor(R.color.indicatornormalcolor));
                // Text and clip colors are the same, so the selected title is not recolored and
                // only the indicator line marks it.
                titleView.setClipColor(appContext.getResources().getColor(R.color.indicatornormalcolor));
                // Each title is one sixth of the screen wide; a 1080px screen gives 180px.
                titleView.setmItemWidth(UIUtil.getScreenWidth(appContext) / 6);

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                col.setInnerPagerTitleView(titleView);
                col.setXBadgeRule(new cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6)));
                col.setYBadgeRule(new cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                col.setAutoCancelBadge(false);
                return col;
            }
        });
        magicIndicator.setNavigator(navigator);
        pagerAdapter = new BaseViewPagerAdapter(appContext, getSupportFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 is above the two pages, so both fragments stay alive while switching.
        viewPager.setOffscreenPageLimit(5);

        // A missing or empty "type" extra opens the system tab (index 1); any non-empty value
        // opens the comment tab.
        if(TextUtils.isEmpty(getIntent().getStringExtra("type"))){
            viewPager.setCurrentItem(1);
        }else{
            viewPager.setCurrentItem(0);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps the indicator in step with pager scrolling and selection; it comes after the
        // adapter is set.
        cn.garlania.com.supporfragment.tablayout.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initView() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Index 0 adds the comment tab and index 1 the system tab, each with an empty argument
        // Bundle.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                titles[0] = "评论消息";
                Bundle fragmentData = new Bundle();
                tabs.add(new BaseViewPagerAdapter.PageInfo(titles[0], CommentMeFragment.class, fragmentData));
            } else {
                titles[1] = "系统消息";
                Bundle fragmentData1 = new Bundle();
                tabs.add(new BaseViewPagerAdapter.PageInfo(titles[1], NotifityFragment.class, fragmentData1));
            }
        }
        // Runs after titles and tabs are filled, since the adapters built there read both.
        initNavigator();
        EventBus.getDefault().post(AppConstants.systemRedDotDismiss);
    }

    @Override
    protected void onCreate(  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and above, the status bar is set to white with alpha 0.
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.white),0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String analyzeData) {

    }

    @Override
    public void initData() {

    }
}
