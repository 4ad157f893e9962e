/*
 * Draws one rounded bar along the bottom of the view. It keeps the list of title bounds the
 * navigator provides. On each scroll call, it takes the bounds of the current and next titles,
 * moves the left and right edges with separate interpolators, blends the colour between the two
 * tabs' colours and then redraws. Selection and scroll-state calls are ignored, so the bar moves
 * only on scroll calls. Until bounds have arrived and a scroll call has come, the bar rectangle is
 * empty.
 */
package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerIndicator;

/** A rounded line under the selected title that slides with the pager. */
public class LinePagerIndicator extends View implements PagerIndicator {

    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title too (titles give no separate content width). */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line has the width set by setLineWidth, centred on the title. */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    /**
     * Giving each edge its own interpolator lets the leading edge run ahead of the trailing one,
     * stretching the bar mid-scroll.
     */
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private List<Integer> colors = new ArrayList<>();
    /**
     * The same list object the navigator refills on each layout, so new bounds show up without
     * another call.
     */
    private List<Rect> positions = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // Defaults in pixels: 3 dp tall and 10 dp wide, for example 9 and 30 px at density 3.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) {
            return;
        }
        // Clamping keeps both indexes in range; on the last tab, current and next match, so the
        // offset changes nothing.
        int current = Math.min(positions.size() - 1, position);
        int next = Math.min(positions.size() - 1, position + 1);
        if (!colors.isEmpty()) {
            // Colours cycle by tab index; with three colours, tab 4 uses the second. Math.abs
            // keeps the index non-negative for a negative position.
            int from = colors.get(Math.abs(current) % colors.size());
            int to = colors.get(Math.abs(next) % colors.size());
            // ArgbEvaluator blends each channel, so at offset 0.5 the colour is halfway between
            // the two tabs' colours.
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, from, to));
        }
        Rect a = positions.get(current);
        Rect b = positions.get(next);
        float aLeft = left(a);
        float bLeft = left(b);
        float aRight = right(a);
        float bRight = right(b);
        // Example in EXACTLY mode with width 30: titles centred at 100 and 200, at offset 0.5 with
        // linear interpolators, give left 135 and right 165.
        lineRect.left = aLeft + (bLeft - aLeft) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = aRight + (bRight - aRight) * endInterpolator.getInterpolation(positionOffset);
        // The bar sits flush with the view's bottom; height is read on each call, so changes to it
        // apply at the next scroll call.
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        invalidate();
    }

    private float left(Rect r) {
        // Modes other than EXACTLY take the title's full view bounds, padding included.
        return mode == MODE_EXACTLY ? r.centerX() - lineWidth / 2 : r.left;
    }

    private float right(Rect r) {
        return mode == MODE_EXACTLY ? r.centerX() + lineWidth / 2 : r.right;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        // Keeps a reference, not a copy; a null here would throw at the next scroll call.
        positions = titleBounds;
    }

    public void setMode(int mode) {
        // Any value other than the three constants is rejected with IllegalArgumentException.
        if (mode != MODE_EXACTLY && mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList wraps the varargs array. The first colour applies at once, and an empty
        // call leaves the current paint colour.
        this.colors = Arrays.asList(colors);
        if (!this.colors.isEmpty()) {
            paint.setColor(this.colors.get(0));
        }
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // A null falls back to linear rather than failing at the next scroll call.
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    /**
     * In pixels; takes effect at the next scroll call, since the rectangle is not recomputed here.
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Used at the next draw; this setter does not invalidate.
     */
    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }
}
