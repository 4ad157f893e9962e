/*
 * Shows banner pages in a ViewPager that fills this frame, and draws the page dots itself on top
 * of the pages. init must run before notifyDataChange, which dereferences the adapter and
 * configuration that init sets; the attach hook and the dot drawing also read the configuration.
 * The pages list is shared by the auto-scroll runnable, which advances one item every three
 * seconds, and by the dot drawing. The runnable reposts itself, so it keeps running until
 * removeCallbacks, which happens on detach and before each restart.
 */
package cn.dalvavex.infiniteindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import cn.dalvavex.infiniteindicator.recycle.RecyleAdapter;
import cn.dalvavex.infiniteindicator.recycle.SimpleSliderViewCreator;

/**
 * A banner: pages that loop endlessly in a pager (turning by themselves when so configured), with
 * one dot per page over the bottom edge.
 * init() takes the configuration, notifyDataChange() the pages.
 */
public class InfiniteIndicator extends FrameLayout {

    private final ViewPager viewPager;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndicatorConfiguration configuration;
    private RecyleAdapter adapter;
    /**
     * Starts empty, so nothing is drawn and nothing scrolls before data arrives.
     */
    private List<Page> pages = new ArrayList<>();
    private static final long SCROLL_INTERVAL = 3000;
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            // Reposts even when it did not move, so the tick continues until it is removed.
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public InfiniteIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Redraws so the highlighted dot follows the selected page.
                invalidate();
            }
        });
    }

    public void init(IndicatorConfiguration configuration) {
        this.configuration = configuration;
        adapter = new RecyleAdapter(getContext(), new SimpleSliderViewCreator(), configuration.pageClickListener);
        adapter.setImageLoader(configuration.imageLoader);
        viewPager.setAdapter(adapter);
        if (configuration.pageChangeListener != null) {
            viewPager.addOnPageChangeListener(configuration.pageChangeListener);
        }
        if (configuration.direction == IndicatorConfiguration.LEFT) {
            // Mirrors the pager around its vertical axis, so pages move the other way.
            viewPager.setRotationY(180);
        }
    }

    /** Shows the pages, starting on the first one. */
    public void notifyDataChange(List<Page> pages) {
        this.pages = pages;
        adapter.setItems(pages);
        adapter.setInfiniteLoop(pages.size() > 1);
        adapter.notifyDataSetChanged();
        // Starts on item size*50; for example, 4 pages gives item 200. That is a multiple of the
        // page count, with 200 items before it to swipe back through. Fewer than two pages use
        // item 0.
        viewPager.setCurrentItem(pages.size() > 1 ? pages.size() * 50 : 0, false);
        invalidate();
        // Cancels any pending tick, so repeated calls never stack runnables. When the view is not
        // attached, onAttachedToWindow starts the tick later.
        removeCallbacks(autoScroll);
        if (configuration.autoScroll && isAttachedToWindow()) {
            postDelayed(autoScroll, SCROLL_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // configuration is null if attach happens before init.
        if (configuration != null && configuration.autoScroll) {
            removeCallbacks(autoScroll);
            postDelayed(autoScroll, SCROLL_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = pages.size();
        if (count < 2 || adapter == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 12 * density;
        // For example, with density 2, 5 pages and width 720: radius 6, step 24, row width 96. A
        // centered startX is 312, Left_Bottom gives 38, and Right_Bottom gives 586, whose last dot
        // ends at 688, 32px from the edge.
        float width = (count - 1) * step;
        float startX;
        if (configuration.position == IndicatorConfiguration.IndicatorPosition.Left_Bottom) {
            startX = 16 * density + radius;
        } else if (configuration.position == IndicatorConfiguration.IndicatorPosition.Right_Bottom) {
            startX = getWidth() - 16 * density - radius - width;
        } else {
            startX = (getWidth() - width) / 2;
        }
        float y = getHeight() - 10 * density;
        int current = adapter.getRealPosition(viewPager.getCurrentItem());
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == current ? Color.WHITE : 0x80ffffff);
            canvas.drawCircle(startX + i * step, y, radius, dotPaint);
        }
    }
}
