/*
 * Shows a user's following and follower lists as two swipeable tabs. initView reads the target
 * user id and the starting tab from the intent. It builds one FollowFragment page per tab, which
 * differ only in the is_follow flag, and then calls initMagicIndicator. That method builds the tab
 * strip from the titles array, attaches the pager adapter over pageItems, selects the starting tab
 * and links the strip to the pager. The titles array and pageItems must both hold entries for the
 * two tabs before initMagicIndicator runs.
 */
package com.telnenix.master.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.telnenix.master.fragment.FollowFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowActivity extends BaseActivity {

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public ImageView ivBack;
    public BaseViewPagerAdapter pagerAdapter;
    public CommonNavigator commonNavigator;
    public List<BaseViewPagerAdapter.PageInfo> pageItems = new ArrayList<>();
    /**
     * This array holds the labels the tab strip actually shows. Its length of 2 fixes the tab
     * count reported by getCount.
     */
    public String[] titles = new String[2];
    /**
     * This is the tab to open first: 0 for following and 1 for followers, with 0 as the default.
     */
    public int position;
    public String userId;

    @Override
    public void initView() {
        // getExtras() is called without a null check, so this screen must be launched with extras
        // that include "user_id".
        userId = getIntent().getExtras().getString("user_id");
        position = getIntent().getExtras().getInt("position",0);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ivBack = (ImageView) findViewById(R.id.back_view);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loop runs exactly twice and fills both tabs. Index 0 asks for users the target
        // follows ("1"), and index 1 asks for users who follow the target ("0").
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("target_user_id", userId);
                bundle.putString("is_follow", "1");
                pageItems.add(new BaseViewPagerAdapter.PageInfo(titles[1], FollowFragment.class, bundle));
                titles[0] = "关注";
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("target_user_id", userId);
                bundle.putString("is_follow", "0");
                pageItems.add(new BaseViewPagerAdapter.PageInfo(titles[1], FollowFragment.class, bundle));
                titles[1] = "被关注";
            }
        }
        // This call has to come after the loop, because the navigator and adapter it builds read
        // titles and pageItems as they stand now.
        initMagicIndicator();
    }

    @Override
    public void initData() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_follow;
    }

    private void initMagicIndicator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The count follows the titles array, so the strip shows two tabs no matter how
                // many pages the adapter holds.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context,4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(appContext.getResources().getColor(R.color.app_click));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                // The label is read from titles each time a tab view is built, so the strings
                // written in initView are the ones shown.
                clipPagerTitleView.setText(titles[index]);
                clipPagerTitleView.setTextColor(appContext.getResources().getColor(R.color.app_click));
                clipPagerTitleView.setClipColor(appContext.getResources().getColor(R.color.app_default_click));
                // Integer division: a screen width of 1080 gives a width of 180.
                clipPagerTitleView.setmItemWidth(UIUtil.getScreenWidth(appContext)/6);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab jumps the pager to the same index, which relies on titles
                        // and pageItems keeping the same order.
                        viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);

                // The badge sits at the right edge of the text, shifted 6dp back toward it, and
                // level with the top of the text.
                badgePagerTitleView.setXBadgeRule(new cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6)));
                badgePagerTitleView.setYBadgeRule(new cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        pagerAdapter = new BaseViewPagerAdapter(appContext, getSupportFragmentManager(), pageItems);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 is larger than the two pages, so both fragments stay alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(position);//根据intent中传过来的position参数，配置viewpager中选中的页面数值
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
        // This binding keeps the strip's indicator in step with swipes. Without it, only taps on a
        // tab would move the pager.
        cn.garlania.com.supporfragment.tablayout.ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
