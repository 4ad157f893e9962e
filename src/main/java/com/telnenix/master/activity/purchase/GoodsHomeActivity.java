/*
 * Shows one product across three swipeable tabs (goods, details, reviews), with a MagicIndicator
 * tab strip kept in step with a ViewPager of fragments. initView finds the views, wires the back
 * button, builds one page entry per tab, each carrying the goods_id from the launching Intent, and
 * then calls initTabs. initTabs builds the tab navigator, attaches the fragment adapter to the
 * pager and binds the two together. tabTitles is shared state: it supplies the page titles and
 * also the navigator's tab count, so the page list and the title array must stay the same length
 * and order.
 */
package com.telnenix.master.activity.purchase;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.ViewPagerHelper;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgeAnchor;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge.BadgeRule;
import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：商品详情
 */
public class GoodsHomeActivity extends BaseActivity {


    public BaseViewPagerAdapter pagerAdapter;
    /**
     * Filled in initView in tab order and handed to BaseViewPagerAdapter in initTabs, so entry i
     * is the page shown under tabTitles[i].
     */
    public List<BaseViewPagerAdapter.PageInfo> fragmentInfos = new ArrayList<>();
    public CommonNavigator commonNavigator;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    /**
     * Index order is the page order (0 goods, 1 details, 2 reviews), and the array length is the
     * tab count that getCount reports.
     */
    public String[] tabTitles = new String[]{
            "商品",
            "详情",
            "评价"
    };

    public ImageView backView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initView() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpager);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The bound 3 must equal tabTitles.length, because the strip counts tabs from the array
        // while the pager counts these entries; a mismatch leaves tabs without pages or pages
        // without tabs.
        for (int i = 0; i < 3; i++) {
            // A fresh Bundle per page gives each fragment its own arguments; getStringExtra yields
            // null when the Intent has no goods_id, and that null is passed on unchanged.
            Bundle bundle = new Bundle();
            bundle.putString("goods_id", getIntent().getStringExtra("goods_id"));
            if (i == 0) {
                fragmentInfos.add(new BaseViewPagerAdapter.PageInfo(tabTitles[i], GoodsFragment.class, bundle));

            } else if (i == 1) {
                fragmentInfos.add(new BaseViewPagerAdapter.PageInfo(tabTitles[i], GoodsInfoFragment.class, bundle));

            } else {
                fragmentInfos.add(new BaseViewPagerAdapter.PageInfo(tabTitles[i], GoodsCommentFragment.class, bundle));


            }

        }
        initTabs();

    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String baseBean) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The white status bar tint is applied only on API 19 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, appContext.getResources().getColor(R.color.white), 0);
        }
    }

    private void initTabs() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title array yields zero tabs instead of a NullPointerException.
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With MODE_EXACTLY the line is the fixed 20dp wide set below rather than the
                // tab's width; a 2dp radius on a 4dp line makes both ends fully round.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                // The line's start edge accelerates and its end edge decelerates, so the line
                // stretches and then shrinks as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(appContext.getResources().getColor(R.color.font_back));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int i) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(tabTitles[i]);
                titleView.setTextColor(appContext.getResources().getColor(R.color.indicatornormalcolor));
                titleView.setClipColor(appContext.getResources().getColor(R.color.indicatornormalcolor));

                // Each tab is a sixth of the screen width (integer division), e.g. 1080px gives
                // 180px per tab, so the three tabs span 540px.
                titleView.setmItemWidth(UIUtil.getScreenWidth(appContext) / 6);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final index i is captured so that tapping a title selects the page
                        // at the same position.
                        viewPager.setCurrentItem(i);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(titleView);
                BadgeAnchor badgeAnchor = BadgeAnchor.CONTENT_RIGHT;
                // Any badge is anchored to the right edge of the title text, pulled 6dp to the
                // left, and aligned with the text top.
                badgePagerTitleView.setXBadgeRule(new BadgeRule(badgeAnchor, -UIUtil.dip2px(context, 6.0)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                // With false, a badge stays visible when its tab is selected.
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

        });

        magicIndicator.setNavigator(commonNavigator);
        // Built only after initView has filled fragmentInfos, since the adapter receives the list
        // as it stands.
        pagerAdapter = new BaseViewPagerAdapter(appContext, getSupportFragmentManager(), fragmentInfos);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 exceeds the two neighbours any page can have among three pages, so every
        // page stays alive once created.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Forwards pager scrolls and selections to the strip, so the indicator follows swipes,
        // while the title click listeners drive the pager the other way.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }
}
