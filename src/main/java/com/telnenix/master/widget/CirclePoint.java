/*
 * Dot indicator drawn directly in onDraw. setCount sets the number of dots, setonPageScrolled
 * moves the filled dot to a fractional page position, and initPoints and its aliases reset it to
 * the first dot. setCount does not redraw, so a later scroll or reset call is needed before the
 * dots appear.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Page dots under a picture pager: one dot per page, the filled dot slides with the pages. */
public class CirclePoint extends LinearLayout {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private float position;

    public CirclePoint(Context context) {
        this(context, null);
    }

    public CirclePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius 3 dp and gap 8 dp, converted to pixels once at construction.
        radius = 3 * density;
        gap = 8 * density;
        normalPaint.setColor(Color.parseColor("#cccccc"));
        selectedPaint.setColor(Color.parseColor("#ef4d3f"));
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** Back to the first page. */
    public void initPoints() {
        position = 0;
        invalidate();
    }

    public void resetPoints() {
        initPoints();
    }

    public void refresh() {
        initPoints();
    }

    public void setonPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position + positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float step = radius * 2 + gap;
        // Centers the row, where count dots span count*step minus one gap. With 3 dots, radius 3
        // and gap 8 at density 1, the row is 34 wide, and in a 100 px view the first center is at
        // 36.
        float startX = (getWidth() - (count * step - gap)) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, normalPaint);
        }
        // Drawn last over the grey dots; a position of 1.5 puts it halfway between the second and
        // third dot.
        canvas.drawCircle(startX + position * step, cy, radius, selectedPaint);
    }
}
