/*
 * A base fragment that builds a tabbed header in which a MagicIndicator tab strip is bound to a
 * ViewPager. bindViews looks up the header views from a fixed layout. On lazy init, the subclass
 * first fills titles and fragments in initData. initNavigator then builds the tab adapter from
 * titles and the page adapter from fragments, and loadContent runs last. The titleStyle field
 * picks which kind of tab view is drawn, and onError shows the error image along with a toast.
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
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.utils.glideUtil.GlideImageView;
import com.telnenix.master.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must fill titles and fragments inside initData, because initNavigator reads both
 * right after it returns.
 */
public abstract class BaseComHeaderFragment<T> extends BaseMvpFragment
{
    public MagicIndicator indicator;
    public GlideImageView addChannelImage;
    public TextView searchIcon;
    public ViewPager viewPager;
    public ImageView errorImage;
    public ImageView emptyImage;
    public TextView titleText;
    public RelativeLayout relView;
    public RelativeLayout buyBookLayout;
    public ImageView buyBookImage;
    public TextView deleteText;
    public BaseViewPagerAdapter pagerAdapter;
    public RelativeLayout headerLayout;


    private TextView timeText;
    private TextView dayText;


    /**
     * The page list given to BaseViewPagerAdapter when the navigator is built, so it has to be
     * filled in initData.
     */
    public List<BaseViewPagerAdapter.PageItem> fragments = new ArrayList<>();
    public CommonNavigator commonNavigator;
    /**
     * Index i labels page i, because a tab click calls setCurrentItem with its own position. The
     * empty default gives getCount 0, so no tabs are drawn.
     */
    public String[] titles = {};
    /**
     * Only the exact value "questionstyle" selects scaling tabs. Any other value, including this
     * default, gives clipping tabs. It must not be null, since getTitleView calls equals on it.
     */
    public String titleStyle = "bisectionstyle";
    public ImageView filterLine;


    /**
     * Needs bindViews to have run, because it dereferences indicator and viewPager. It sets up the
     * tab adapter, hands it to the indicator, builds the page adapter, and finally binds the
     * indicator to the pager so scrolling stays in sync.
     */
    private void initNavigator()
    {
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setLeftPadding(10);
        commonNavigator.setRightPadding(10);
        commonNavigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount()
            {
                // A null titles array is treated as zero tabs instead of failing.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context)
            {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In exact mode, the fixed 20dp line width set below is used for every tab,
                // whatever the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(mContext.getResources().getColor(R.color.indicatorselectcolor));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position)
            {

                // getTitleView is called once per position, so the style check decides each tab's
                // view type separately.
                if (titleStyle.equals("questionstyle"))
                {

                    ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                    // Only this style trims the surrounding whitespace from the label.
                    titleView.setText(titles[position].toString().trim());
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.login_email_txt_size));
                    titleView.setNormalColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                    // The normal and selected colours are the same, so a selected tab shows no
                    // colour change.
                    titleView.setSelectedColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                    titleView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // position is final and captured per tab, so each listener jumps to
                            // its own page.
                            viewPager.setCurrentItem(position);
                        }
                    });
                    return titleView;
                }


                ClipPagerTitleView simplePagerTitleView = new ClipPagerTitleView(context);
                simplePagerTitleView.setText(titles[position]);
                simplePagerTitleView.setTextColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                simplePagerTitleView.setClipColor(mContext.getResources().getColor(R.color.indicatornormalcolor));
                // Each tab is a quarter of the screen wide. For example, a 1080px screen gives
                // 270px tabs, so the strip scrolls once there are more than four titles.
                simplePagerTitleView.setmItemWidth(UIUtil.getScreenWidth(mContext) / 4);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });

        indicator.setNavigator(commonNavigator);
        // Using the child fragment manager nests the pages' lifecycles inside this fragment.
        pagerAdapter = new BaseViewPagerAdapter(mContext, getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when the user switches.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);
        // Every callback is empty, so page changes trigger nothing beyond what
        // ViewPagerHelper.bind wires up.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int i)
            {

            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });

        // Forwards the pager's scroll and selection events to the indicator, so the line and
        // titles follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);


    }

    /**
     * 初始化数据，在创建导航之前调用
     */
    public abstract void initData();

    /**
     * 加载内容，在创建导航之后调用
     */
    public abstract void loadContent();


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_learn_center_base2;
    }

    @Override
    protected BasePresenter createPresenter()
    {
        // No presenter is created for this fragment.
        return null;
    }

    @Override
    protected void bindViews(CommonViewHolder finder, final View rootView)
    {

        indicator = (MagicIndicator) finder.findView(R.id.magic_indicator);
        // The indicator is forced visible whatever the layout declares.
        indicator.setVisibility(View.VISIBLE);

        addChannelImage = (GlideImageView) finder.findView(R.id.addchannel);
        searchIcon = (TextView) finder.findView(R.id.iconseach);
        viewPager = (ViewPager) finder.findView(R.id.viewpager);
        errorImage = (ImageView) finder.findView(R.id.errorimg);
        emptyImage = (ImageView) finder.findView(R.id.emptydataimg);
        titleText = (TextView) finder.findView(R.id.title);
        relView = (RelativeLayout) finder.findView(R.id.relView);
        buyBookLayout = (RelativeLayout) finder.findView(R.id.rl_buy_book);
        buyBookImage = (ImageView) finder.findView(R.id.iv_buy_book);

        deleteText = (TextView) finder.findView(R.id.tv_delete);
        filterLine = (ImageView) finder.findView(R.id.line_filiter);
        headerLayout = (RelativeLayout) finder.findView(R.id.relaLayout);


        timeText = (TextView) finder.findView(R.id.course_learn_center_tv_time);
        dayText = (TextView) finder.findView(R.id.course_learn_center_tv_day);

    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState)
    {
        // The order is fixed: data first, so the navigator sees filled titles and fragments, then
        // the navigator, then content that relies on the pager existing.
        super.onLazyInitView(savedInstanceState);
        initData();
        initNavigator();
        loadContent();

    }

    /**
     * Can only be called after bindViews, because both text views are null before that.
     */
    public void setTimeAndDay(String time, String day)
    {
        dayText.setText(day);
        timeText.setText(time);
    }

    @Override
    public void onError( String errorMsg)
    {
        errorImage.setVisibility(View.VISIBLE);
        // Any call shows the error image. The toast appears only for messages longer than one
        // character, so an empty or single-character message is silent, and errorMsg must not be
        // null.
        if (errorMsg.length() > 1)
        {
            ToastUtils.showToast(errorMsg);

        }

    }
}
