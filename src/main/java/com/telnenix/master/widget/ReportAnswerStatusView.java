/*
 * Draws a rounded bar split into one segment per answer string, coloured green for "right", red
 * for "error" and light grey for "no", over a light grey rounded background. onMeasure stores the
 * content size inside the padding, and onDraw reads it together with the list from setData. With
 * no answers only the background is drawn; one answer fills the bar, two take a half each, and
 * three or more share it equally with gaps.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telnenix.master.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 正确/错误/有过作答记录
 */
public class ReportAnswerStatusView extends View {
    private RectF bounds;
    private Paint paint;
    /**
     * Content size inside the padding, written by onMeasure and read by onDraw.
     */
    private int width, height;
    /**
     * Starts empty, so a draw before setData paints only the background.
     */
    private List<String> answers = new ArrayList<>();

    public ReportAnswerStatusView(Context context) {
        this(context, null);
    }

    public ReportAnswerStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportAnswerStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedRectangleProgressView);
        paint = new Paint();
        // 不加可能会在绘制的时候出现锯齿，加上后，绘制的更光滑
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ta.getColor(0, Color.LTGRAY));
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int size = answers.size();
        //间距
        int padding = 10;
        // 没有数据时只绘制背景
        int itemWidth = size == 0 ? 0 : (width - padding * (size - 1)) / size;
        bounds = new RectF(x, y, x + width, y + height);
        paint.setColor(Color.parseColor("#FFEDEDED"));
        canvas.drawRoundRect(bounds, height / 2, height / 2, paint);
        for (int i = 0; i < size; i++) {
            // Any other string matches no case and keeps the previous colour: the background grey
            // for the first segment, or the prior segment's colour otherwise; a null entry makes
            // the switch throw NullPointerException.
            switch (answers.get(i)) {
                case "right":
                    paint.setColor(Color.parseColor("#FF81B046"));
                    break;
                case "error":
                    paint.setColor(Color.parseColor("#FFD15844"));
                    break;
                case "no":
                    paint.setColor(Color.parseColor("#FFEDEDED"));
                    break;
            }
            if (size > 2) {
                if (i == 0) {
                    bounds = new RectF(x + (itemWidth + padding) * i, y, x + (itemWidth + padding) * i + itemWidth, y + height);
                    Path path = new Path();
                    // The eight radii are x/y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so only the first segment's left corners are rounded.
                    path.addRoundRect(bounds, new float[]{height / 2, height / 2, 0, 0, 0, 0, height / 2, height / 2}, Path.Direction.CCW);
                    canvas.drawPath(path, paint);
                } else if (i == size - 1) {
                    bounds = new RectF(x + (itemWidth + padding) * i, y, x + (itemWidth + padding) * i + itemWidth, y + height);
                    Path path = new Path();
                    // Mirror of the first segment: only the right corners are rounded.
                    path.addRoundRect(bounds, new float[]{0, 0, height / 2, height / 2, height / 2, height / 2, 0, 0}, Path.Direction.CCW);
                    canvas.drawPath(path, paint);
                } else {
                    bounds = new RectF(x + (itemWidth + padding) * i, y, x + (itemWidth + padding) * i + itemWidth, y + height);
                    canvas.drawRect(bounds, paint);
                }
            } else if (size == 2) {
                if (i == 0) {
                    // Two answers use half the width each, with the 10-pixel gap split around the
                    // centre: width 300 gives 0 to 145 and 155 to 300.
                    bounds = new RectF(x, y, x + width / 2 - padding / 2, y + height);
                    Path path = new Path();
                    path.addRoundRect(bounds, new float[]{height / 2, height / 2, 0, 0, 0, 0, height / 2, height / 2}, Path.Direction.CCW);
                    canvas.drawPath(path, paint);
                } else {
                    bounds = new RectF(x + width / 2 + padding / 2, y, x + width, y + height);
                    Path path = new Path();
                    path.addRoundRect(bounds, new float[]{0, 0, height / 2, height / 2, height / 2, height / 2, 0, 0}, Path.Direction.CCW);
                    canvas.drawPath(path, paint);
                }
            } else if (size == 1) {
                bounds = new RectF(x, y, x + width, y + height);
                canvas.drawRoundRect(bounds, height / 2, height / 2, paint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the drawable size with padding removed; the measured size set below is unchanged
        // because the padding is added back.
        width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Stores the caller's list itself, so later changes to it show on the next redraw; it must not
     * be null, since onDraw calls size() on it.
     */
    public void setData(List<String> answers) {
        this.answers = answers;
        invalidate();
    }
}
