/*
 * Draws a grey pill, then the right-plus-error length in red, then the right length in green on
 * top, so the red shows only beyond the green. Counts come from setMaxErrRightCount, which
 * triggers a redraw; until it is called, max is 0 and only the background shows.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A rounded bar of a chapter's questions: the right answers in green, the wrong ones in red after them. */
public class SpringProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max;
    private float error;
    private float right;

    public SpringProgressView(Context context) {
        this(context, null);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.parseColor("#eeeeee"));
        rightPaint.setColor(Color.parseColor("#5eae06"));
        errorPaint.setColor(Color.parseColor("#ef4d3f"));
    }

    public void setMaxErrRightCount(float max, float error, float right) {
        this.max = max;
        this.error = error;
        this.right = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        // A zero or negative max would break the division below, so only the background is drawn.
        if (max <= 0) {
            return;
        }
        float rightEnd = getWidth() * Math.min(1f, right / max);
        // Example: max 10, right 4 and error 3 on a 200 px bar give green up to 80 and red from 80
        // to 140. Both ends are capped at the full width.
        float errorEnd = getWidth() * Math.min(1f, (right + error) / max);
        if (errorEnd > 0) {
            rect.set(0, 0, errorEnd, getHeight());
            canvas.drawRoundRect(rect, radius, radius, errorPaint);
        }
        if (rightEnd > 0) {
            rect.set(0, 0, rightEnd, getHeight());
            canvas.drawRoundRect(rect, radius, radius, rightPaint);
        }
    }
}
