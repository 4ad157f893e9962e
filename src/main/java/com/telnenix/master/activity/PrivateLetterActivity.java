/*
 * Shows a two-tab screen: a conversation list page and a ConcernFragment page, with a tab strip
 * above a swipeable pager. initView fills the titles array and fragmentList together, so index i
 * of each describes the same tab. initMagicIndicator then builds the strip from titles and the
 * pager adapter from fragmentList, so both must be filled before that call. ViewPagerHelper.bind
 * keeps the strip and the pager in sync, and tapping a title moves the pager to that page.
 * onCreate tints the status bar white on KitKat and later.
 */
package com.telnenix.master.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.jimlib.fragments.ConversationListFragment;
import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.ViewPagerHelper;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.fragment.ConcernFragment;
import com.telnenix.master.utils.StatusBarUtil;
import com.mcxtzhang.swipemenulib.CstViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:私信
 * <pre>
 **/
public class PrivateLetterActivity extends BaseActivity {
    public MagicIndicator magicIndicator;
    public CstViewPager viewPager;
    public CommonNavigator commonNavigator;
    public BaseViewPagerAdapter pagerAdapter;
    /**
     * Page descriptors read by BaseViewPagerAdapter. Their order must match titles, because the
     * title tapped at index i selects page i.
     */
    public List<BaseViewPagerAdapter.FragmentInfo> fragmentList = new ArrayList<>();
    public ImageView backView;
    /**
     * Fixed at two slots. Its length is the tab count the navigator reports, so adding a page also
     * means growing this array.
     */
    public String[] titles = new String[2];
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initView() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpager);
        backView=findViewById(R.id.back_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivateLetterActivity.this.finish();
            }
        });
        // Each pass fills one title slot and appends the matching page, keeping titles[i] and
        // fragmentList index i aligned. Index 0, the message list, is the page shown first.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                titles[0] = "消息";
                fragmentList.add(new BaseViewPagerAdapter.FragmentInfo(titles[0], ConversationListFragment.class, new Bundle()));
            } else {
                titles[1] = "关注";
                fragmentList.add(new BaseViewPagerAdapter.FragmentInfo(titles[1], ConcernFragment.class, new Bundle()));
            }
        }

        //主标题
        initMagicIndicator();
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The tint is applied only on API 19 and above.
            StatusBarUtil.setColor(PrivateLetterActivity.this, appContext.getResources().getColor(R.color.white), 0);
        }
    }

    private void initMagicIndicator() {
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 tabs if titles has been set to null; with the array created at
                // declaration it returns 2.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With MODE_EXACTLY the line length is the fixed 20dp set below. The 2dp radius is
                // half of the 4dp height, so the line ends are fully rounded.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4d));
                indicator.setLineWidth(UIUtil.dip2px(context, 20d));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2d));
                // The two edges of the line get different interpolators, so they move at different
                // rates while a page swipe is in progress.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(appContext.getResources().getColor(R.color.font_back));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titles[index]);
                clipPagerTitleView.setTextColor(appContext.getResources().getColor(R.color.indicatornormalcolor));
                // Text color and clip color are the same value, so a title looks the same whether
                // or not the indicator is over it.
                clipPagerTitleView.setClipColor(appContext.getResources().getColor(R.color.indicatornormalcolor));
                // Each tab is a sixth of the screen width, using integer division. For example, a
                // 1080 px screen gives 180 px per tab, so the two tabs cover 360 px.
                clipPagerTitleView.setmItemWidth(UIUtil.getScreenWidth(appContext) / 6);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // The adapter builds its pages from fragmentList, which initView has already filled before
        // calling this method.
        pagerAdapter = new BaseViewPagerAdapter(appContext, getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 is more than the two pages, so both fragments stay alive after first
        // creation instead of being rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);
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
        // Runs after both the navigator and the adapter are set, so the strip follows page swipes
        // and its selection tracks the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
