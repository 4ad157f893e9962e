/*
 * Shows a two-tab collection screen. Page 0 is a SubjectAssignFragment set up from the launching
 * intent's extras, and page 1 is an EnglishWordCollectFragment for the same sid. A ViewPager2
 * pages between them and a MagicIndicator tab strip labels them. initView must run before
 * initData, because initData binds the navigator and the adapter to the views that initView finds.
 * The library does not link the ViewPager2 and the indicator, so initData forwards each page
 * callback to the indicator and each tab title calls setCurrentItem, which keeps the two in step
 * in both directions.
 */
package com.telnenix.master.activity.english.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

import com.telnenix.master.R;
import com.telnenix.master.activity.english.adapter.QuestionAnswerMainAdapter;
import com.telnenix.master.activity.english.fragment.EnglishWordCollectFragment;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.fragment.SubjectAssignFragment;

import java.util.ArrayList;
import java.util.List;

public class EnglishCollectActivity extends BaseMvpActivity implements View.OnClickListener {

    private ViewPager2 viewPager;
    /**
     * Tab order must match the order of fragments in initFragments, and getCount reads this
     * array's length, so the array and the fragment list must stay the same length.
     */
    public String[] titles = {"真题收藏", "单词收藏"};
    public MagicIndicator magicIndicator;
    public CommonNavigator commonNavigator;
    private List<Fragment> fragments;
    private ImageView backView;

    // 初始化Fragment
    private void initFragments() {
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        // getExtras() must not be null, so the activity has to be started with extras; appending
        // "" turns an absent extra into the text "null" rather than a null value.
        bundle.putString("type", getIntent().getExtras().getString("type") + "");
        bundle.putString("sid", getIntent().getExtras().getString("sid") + "");
        // The extra is read as "is_year" but handed to the fragment under the key "is_years".
        bundle.putString("is_years", getIntent().getExtras().getString("is_year") + "");
        SubjectAssignFragment fragment = new SubjectAssignFragment();
        fragment.setArguments(bundle);
        fragments.add(fragment);
        // It is added second so that it sits under the second title.
        fragments.add(EnglishWordCollectFragment.newInstance(getIntent().getExtras().getString("sid") + ""));
    }

    @Override
    public void initData() {
        initIndicator();
        initFragments(); // 必须先初始化Fragment
        QuestionAnswerMainAdapter adapter = new QuestionAnswerMainAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(adapter);
        // ViewPager2页面变化回调
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // 滑动状态回调（核心：同步滑动状态到指示器）
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // State values are passed on unchanged so the indicator knows when a drag starts
                // and when it settles.
                magicIndicator.onPageScrollStateChanged(state);
            }

            // 滑动偏移回调（核心：实现平滑滚动）
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // ViewPager2 reports the left page and the fraction of the way toward the next
                // one; halfway from page 0 to page 1 arrives as position 0 with offset 0.5, and
                // the indicator places its line between the two titles from that.
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // 页面选中回调
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // This fires for swipes and for title taps alike, so the indicator's selection
                // follows either.
                magicIndicator.onPageSelected(position);
            }
        });
    }

    @Override
    public void initView() {
        backView = findViewById(R.id.iv_back);
        viewPager = findViewById(R.id.viewPager2);
        magicIndicator = findViewById(R.id.magic_indicator);
        // initData uses viewPager and magicIndicator, so these lookups must already have happened
        // by then.
        backView.setOnClickListener(this::onClick);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    // 绑定导航器
    private void initIndicator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setLeftPadding(10); // 设置左内边距
        commonNavigator.setRightPadding(10); // 设置右内边距
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                // 1. 设置数据源总数
                @Override
                public int getCount() {
                    // A null array yields zero tabs instead of a NullPointerException.
                    return titles == null ? 0 : titles.length;
                }
                // 2. 设置页面标题样式
                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(titles[index].toString().trim());
                    // The dimension is already converted to pixels, so the unit is COMPLEX_UNIT_PX
                    // to avoid scaling the size twice.
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.login_email_txt_size));
                    // The normal and selected colours are the same, so the tab text keeps one
                    // colour and the line indicator marks the current tab.
                    simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                    simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each title captures its own index; setCurrentItem(int) scrolls
                            // smoothly and fires the page callbacks above, which then move the
                            // indicator.
                            viewPager.setCurrentItem(index);
                        }
                    });

                    return simplePagerTitleView;
                }
                // 3. 设置页面滑动下标样式
                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // In this mode the line has the fixed 20dp width set below, whatever the width
                    // of the title.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);  //设置长度一致
                    indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                    indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                    // A 2dp radius is half of the 4dp line height, so both ends of the line are
                    // fully rounded.
                    indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                    // The start and end edges get different interpolators, so they move at
                    // different rates while the line slides between tabs.
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(mContext.getResources().getColor(R.color.indicatorselectcolor));
                    return indicator;
                }
            });
            // This needs the magicIndicator found in initView, which is one more reason initView
            // must precede initData.
            magicIndicator.setNavigator(commonNavigator);

    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener; any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_english_collect;
    }
}
