/*
 * Abstract base for tabbed screens: a MagicIndicator tab strip bound to a ViewPager. The tab count
 * and labels come from titles, and the pages come from pageItems, which is handed to
 * BaseViewPagerAdapter when the tabs are built. initView finds the views, sets a fixed title and
 * builds the tabs; initData only calls the subclass's loadData. The add-comment view is shown only
 * while the last tab is selected, and every page selection is forwarded to onPageChanged. No
 * presenter is created, and errors are ignored.
 */
package com.telnenix.master.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

import com.telnenix.master.R;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.BaseViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseComActivity<T> extends BaseMvpActivity {

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public CommonNavigator commonNavigator;
    public BaseViewPagerAdapter pagerAdapter;
    public TextView titleView;
    public TextView backView;
    public TextView addCommentView;

    /**
     * The adapter receives this list by reference, so subclasses fill this same list object rather
     * than assigning a new one.
     */
    public List<BaseViewPagerAdapter.PageInfo> pageItems = new ArrayList<>();
    /**
     * Starts empty, so the navigator shows no tabs until a subclass assigns real titles.
     */
    public String[] titles = {};

    private void initTabs() {

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null array counts as zero tabs instead of failing.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed line of 20 dp by 4 dp with 2 dp rounded ends, rather
                // than one sized to the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4d));
                indicator.setLineWidth(UIUtil.dip2px(context, 20d));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2d));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(appContext.getResources().getColor(R.color.indicatorselectcolor));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView hjClipPagerTitleView = new ClipPagerTitleView(context);
                hjClipPagerTitleView.setText(titles[index]);
                hjClipPagerTitleView.setTextColor(appContext.getResources().getColor(R.color.indicatorclipcolor));
                hjClipPagerTitleView.setClipColor(appContext.getResources().getColor(R.color.indicatornormalcolor));
                // Each tab title is a quarter of the width given by UIUtil.getScreenWidth(appContext).
                hjClipPagerTitleView.setmItemWidth(UIUtil.getScreenWidth(appContext) / 4);
                hjClipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap selects the matching page; ViewPagerHelper.bind below keeps the
                        // strip in step when the user swipes instead.
                        viewPager.setCurrentItem(index);
                    }
                });
                return hjClipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        pagerAdapter = new BaseViewPagerAdapter(appContext, getSupportFragmentManager(), pageItems);
        viewPager.setAdapter(pagerAdapter);
        // Up to five pages on each side of the current one are kept alive rather than recreated.
        viewPager.setOffscreenPageLimit(5);
        // This runs before the page-change listener is added, so the first page's add-comment
        // visibility comes from the layout, not from onPageSelected.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the last tab shows the add-comment view; with three titles that is index 2,
                // and with no titles the index is -1, which no page can reach.
                if (i == titles.length - 1) {
                    addCommentView.setVisibility(View.VISIBLE);
                } else {
                    addCommentView.setVisibility(View.GONE);
                }
                onPageChanged(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        cn.garlania.com.supporfragment.tablayout.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void initData() {
        // Data loading is left entirely to the subclass.
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_com;
    }


    @Override
    public void initView() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpager);
        addCommentView = findViewById(R.id.tv_topic_detail_add_comment);
        titleView = findViewById(R.id.title);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title is fixed to "课程" (course) here; a subclass that wants another title sets it
        // after this runs.
        titleView.setText("课程");
        initTabs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void loadData();

    /**
     * Called when another page is selected.
     */
    public void onPageChanged(int position) {
    }



    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for these screens.
        return null;
    }


    @Override
    public void onError(String msg) {

    }
}
