/*
 * Base for a screen of swipeable tabs, where a MagicIndicator tab strip is driven by a ViewPager
 * of child fragments. On the first lazy init, the subclass's initData runs first to fill titles
 * and fragmentList. The navigator and pager adapter are then built from those, and initListener
 * wires any extra behavior. The tab strip and pager are bound together at the end, so swiping and
 * tapping a title keep each other in step. The style field picks between two title renderings and
 * must be set before the navigator is built.
 */
package com.telnenix.master.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.ViewPagerHelper;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.glideUtil.GlideImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseComFragment<T> extends BaseMvpFragment {
    public List<BaseViewPagerAdapter.PageInfo> fragmentList = new ArrayList<>();
    public BaseViewPagerAdapter viewPagerAdapter;
    public CommonNavigator commonNavigator;
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    public GlideImageView addChannelImage;
    public TextView searchIconText;
    public ImageView errorImage;
    public ImageView emptyDataImage;
    public TextView titleView;
    public RelativeLayout relativeView;
    public RelativeLayout buyBookLayout;
    public ImageView buyBookImage;
    public TextView deleteText;
    /**
     * Tab labels: their count is the number of tabs, and each index is also the pager position
     * selected when that tab is tapped.
     */
    public String[] titles = {};
    /**
     * Only the value questionstyle selects scaling titles; any other value, this default included,
     * gives fixed-width clip titles. It must not be null, because it is compared with equals.
     */
    public String style="bisectionstyle";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_home_new;
    }
    @Override
    protected void bindViews(CommonViewHolder viewHolder, View view) {
        magicIndicator = (MagicIndicator) viewHolder.findView(R.id.magic_indicator);
        magicIndicator.setVisibility(View.VISIBLE);
        addChannelImage = (GlideImageView) viewHolder.findView(R.id.addchannel);
        searchIconText = (TextView) viewHolder.findView(R.id.iconseach);
        viewPager = (ViewPager) viewHolder.findView(R.id.viewpager);
        errorImage = (ImageView) viewHolder.findView(R.id.errorimg);
        emptyDataImage = (ImageView) viewHolder.findView(R.id.emptydataimg);
        titleView = (TextView) viewHolder.findView(R.id.title);
        relativeView = (RelativeLayout) viewHolder.findView(R.id.relView);
        buyBookLayout = (RelativeLayout) viewHolder.findView(R.id.rl_buy_book);
        buyBookImage = (ImageView) viewHolder.findView(R.id.iv_buy_book);
        deleteText=(TextView) viewHolder.findView(R.id.tv_delete);
    }

    @Override
    protected BasePresenter createPresenter() {
        // This base has no presenter of its own.
        return null;
    }
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Order matters here: titles and fragmentList must be filled before initTabNavigator reads
        // them to build the navigator and the pager adapter.
        initData();
        initTabNavigator();
        initListener();
    }
    private void initTabNavigator() {
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setLeftPadding(10);
        commonNavigator.setRightPadding(10);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles array yields zero tabs instead of failing here.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY: the line uses the fixed width set below
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The line is 4 dp tall and 20 dp wide, with a corner radius of 2 dp; that is half
                // the height, so the line ends are fully rounded.
                indicator.setLineHeight(UIUtil.dipToPx(context, 4.0));
                indicator.setLineWidth(UIUtil.dipToPx(context, 20.0));
                indicator.setRoundRadius(UIUtil.dipToPx(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // The color comes from the fragment's own context field, not from the context
                // passed to this method.
                indicator.setColors(BaseComFragment.this.context.getResources().getColor(R.color.indicatorselectcolor));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int position) {
                if (style.equals("questionstyle")) {
                    ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                    titleView.setText(titles[position].toString().trim());
                    // The size is given in pixels because getDimensionPixelSize has already
                    // converted the dimension resource.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.login_email_txt_size));
                    titleView.setNormalColor(BaseComFragment.this.context.getResources().getColor(R.color.indicatornormalcolor));
                    // Normal and selected colors are the same resource, so the text color itself
                    // does not change on selection.
                    titleView.setSelectedColor(BaseComFragment.this.context.getResources().getColor(R.color.indicatornormalcolor));
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is captured for each title, so a tap jumps the pager to
                            // that tab's page.
                            viewPager.setCurrentItem(position);
                        }
                    });
                    return titleView;
                } else {
                    ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                    clipPagerTitleView.setText(titles[position]);
                    clipPagerTitleView.setTextColor(BaseComFragment.this.context.getResources().getColor(R.color.indicatornormalcolor));
                    clipPagerTitleView.setClipColor(BaseComFragment.this.context.getResources().getColor(R.color.indicatornormalcolor));
                    // Each clip title is a quarter of the screen width, e.g. 270 px on a 1080 px
                    // screen, so four tabs fill one screen and any more scroll.
                    clipPagerTitleView.setmItemWidth(UIUtil.getScreenWidth(BaseComFragment.this.context) / 4);
                    clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(position);
                        }
                    });
                    return clipPagerTitleView;
                }
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The adapter is built from fragmentList as it stands after initData.
        viewPagerAdapter = new BaseViewPagerAdapter(context, getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching among six or
        // fewer tabs does not recreate their fragments.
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
        // Links the strip and the pager so that page scrolls move the indicator; the title click
        // handlers above cover the other direction.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    public abstract void initData();
    public abstract void initListener();
    @Override
    public void onError(String msg) {
        // The error image shows on every failure. The message is toasted only when it has two or
        // more characters, so an empty or one-character message shows the image silently. msg must
        // not be null.
        errorImage.setVisibility(View.VISIBLE);
        if (msg.length() > 1) {
            ToastUtils.show(msg);
        }
    }

}
