/*
 * Builds a tab bar from a CommonNavigatorAdapter: init throws away the old views and lays a title
 * row over an indicator layer, wrapped in a HorizontalScrollView unless adjust mode is on. After
 * each layout, the title bounds are collected and given to the indicator, and while the pager is
 * idle the current tab is applied again. Pager calls arrive from MagicIndicator: onPageScrolled
 * moves the indicator, blends two titles and scrolls the row, while onPageSelected marks the
 * titles and may jump the scroll. Adjust mode and the paddings take effect only at the next init,
 * which runs on setAdapter or on an adapter data change.
 */
package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of tab titles from an adapter with an indicator under them. Without adjust mode the row
 * scrolls and keeps the selected title near the scroll pivot; in adjust mode the titles share the
 * width equally.
 */
public class CommonNavigator extends FrameLayout {

    /**
     * Null in adjust mode; each scroll step checks it before moving the row.
     */
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private LinearLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;

    private boolean adjustMode;
    private boolean followTouch = true;
    private boolean smoothScroll = true;
    private float scrollPivotX = 0.5f;
    private int leftPadding;
    private int rightPadding;

    /**
     * The index that onLayout applies again; init keeps it within the adapter's count.
     */
    private int currentIndex;
    /**
     * The last state the pager reported; onLayout only re-syncs the selection while this is IDLE,
     * so a running scroll is not snapped back.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Bounds of each title child in titleContainer's coordinates, matched to child indexes; the
     * indicator is given this same list object, which is cleared and refilled on each layout.
     */
    private final List<Rect> positions = new ArrayList<>();

    /**
     * Any notifyDataSetChanged on the current adapter rebuilds the whole bar.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The same adapter causes no rebuild, even if settings have changed since.
        if (this.adapter == adapter) {
            return;
        }
        // Moves the observer from the old adapter to the new one, so only the current adapter can
        // trigger rebuilds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Also runs for null, which leaves empty containers with no titles and no indicator.
        init();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    /**
     * Read only by init, so set it before setAdapter or follow it with a data change.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * Fraction of this view's width where the selected title's centre should land: 0.5 centres it,
     * 0 puts it at the left edge.
     */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /**
     * Applied to the title row in init only, like the right padding.
     */
    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    /**
     * Rebuilds from scratch each time: title views are requested from the adapter again, and the
     * old indicator reference is dropped first, so a null indicator from the adapter leaves none.
     */
    private void init() {
        removeAllViews();
        positions.clear();
        indicator = null;
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new LinearLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        // The indicator layer is added first so the titles draw over it.
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to the full width when the titles are narrower
            // than the bar.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            // Titles that are not Views are skipped; later code counts children, not the adapter's
            // count.
            if (!(title instanceof View)) {
                continue;
            }
            View view = (View) title;
            LinearLayout.LayoutParams lp;
            if (adjustMode) {
                // In adjust mode, width 0 with weight 1 splits the row equally; for example, three
                // titles in a 360 px row with no padding get 120 px each.
                lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            titleContainer.addView(view, lp);
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Clamps a stale index: if 5 tabs shrink to 3, index 4 becomes 2; with no tabs it becomes
        // 0.
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            positions.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        // Only while idle, so a layout pass during a drag or a settle does not snap the tabs back
        // to currentIndex.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE && !positions.isEmpty()) {
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0f, 0);
        }
    }

    /**
     * position is the left page of the visible pair and positionOffset the fraction toward
     * position + 1.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null || titleContainer == null) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titleContainer.getChildCount();
        // Titles blend only mid-scroll and only when a right-hand neighbour exists; both get the
        // same offset, one leaving and one entering, always flagged left to right.
        if (followTouch && positionOffset > 0f && position + 1 < count) {
            title(position).onLeave(position, count, positionOffset, true);
            title(position + 1).onEnter(position + 1, count, positionOffset, true);
        }
        // Tracks the drag only with followTouch; without it the row moves once per selection in
        // onPageSelected.
        if (scrollView != null && followTouch && position < positions.size()) {
            // Scroll x is interpolated between the two titles' targets; for example, targets 100
            // and 300 at offset 0.25 give 150. On the last title, next equals position, so the row
            // holds still.
            int next = Math.min(positions.size() - 1, position + 1);
            float from = scrollTarget(positions.get(position));
            float to = scrollTarget(positions.get(next));
            scrollView.scrollTo((int) (from + (to - from) * positionOffset), 0);
        }
    }

    /**
     * Records the index for onLayout, marks every title selected or deselected, then tells the
     * indicator.
     */
    public void onPageSelected(int position) {
        if (adapter == null || titleContainer == null) {
            return;
        }
        currentIndex = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                title(i).onSelected(i, count);
            } else {
                title(i).onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // Without followTouch, the row jumps once per selection, animated only when smoothScroll
        // is set.
        if (scrollView != null && !followTouch && position < positions.size()) {
            int x = (int) scrollTarget(positions.get(position));
            if (smoothScroll) {
                scrollView.smoothScrollTo(x, 0);
            } else {
                scrollView.scrollTo(x, 0);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Stored for the idle check in onLayout.
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private IPagerTitleView title(int index) {
        // The cast relies on init adding only IPagerTitleView views to titleContainer.
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    private float scrollTarget(Rect bounds) {
        // The scroll x that puts the title's centre at the pivot: centre 500, width 400 and pivot
        // 0.5 give 300. HorizontalScrollView.scrollTo clamps negative and overlong values.
        return bounds.centerX() - getWidth() * scrollPivotX;
    }
}
