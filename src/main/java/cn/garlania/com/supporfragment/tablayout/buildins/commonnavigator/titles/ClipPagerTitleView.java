/*
 * Measures its text with the paint and draws it twice: once in full in textColor, then again in
 * clipColor, clipped to a strip clipPercent of the width from the left or the right edge. The
 * navigator's callbacks set clipPercent: 1 when selected, 0 when deselected, and the scroll
 * fraction while entering or leaving, so the highlight appears to slide from one tab to the next.
 */
package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerTitleView;

/**
 * A text title drawn in the text colour, with the part the pager has reached drawn again in the
 * clip colour.
 */
public class ClipPagerTitleView extends View implements PagerTitleView {

    private String text = "";
    private int textColor;
    private int clipColor;
    /**
     * Minimum width; the measured width grows past it when the padded text is wider.
     */
    private int itemWidth;
    private boolean leftToRight = true;
    private float clipPercent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public ClipPagerTitleView(Context context) {
        super(context);
        // 16 sp text and 10 dp side padding, converted to pixels once, at construction.
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Example: text 80 px wide plus two 30 px paddings gives 140, or itemWidth if that is
        // larger; resolveSize may then limit it to the parent's spec.
        int width = Math.max(itemWidth, textBounds.width() + getPaddingLeft() + getPaddingRight());
        // Top and bottom padding are 0 unless changed, so the height is just the text bounds
        // unless the spec overrides it.
        int height = textBounds.height() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = (getWidth() - paint.measureText(text)) / 2;
        // fm.top is negative and fm.bottom positive relative to the baseline, so this baseline
        // centres the glyph box vertically.
        float y = (getHeight() - fm.bottom - fm.top) / 2;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        canvas.save();
        float clipWidth = getWidth() * clipPercent;
        // The clip strip grows from the left edge or from the right, depending on the direction
        // set by the last enter or leave call.
        if (leftToRight) {
            canvas.clipRect(0, 0, clipWidth, getHeight());
        } else {
            canvas.clipRect(getWidth() - clipWidth, 0, getWidth(), getHeight());
        }
        paint.setColor(clipColor);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        clipPercent = 1f;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        clipPercent = 0f;
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Flipped so the leaving title's strip is anchored at the side facing the entering title,
        // keeping the two highlights adjacent across the boundary.
        this.leftToRight = !leftToRight;
        // Example: halfway through a scroll, both titles show half their width in the clip colour.
        clipPercent = 1.0f - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        this.leftToRight = leftToRight;
        clipPercent = enterPercent;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        // New text changes the width, so a new measure is requested rather than only a redraw.
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    /**
     * Sets the minimum width used in onMeasure and requests a new measure.
     */
    public void setmItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        requestLayout();
    }
}
