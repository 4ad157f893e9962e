/*
 * Draws a progress bar: a rounded background, a fill from the left edge whose length is the
 * progress percentage of the content width, and the percentage text at the end of the fill. The
 * constructor reads colours and the starting progress from styled attributes, and onMeasure stores
 * the content size that onDraw reads. Progress changes at once through setProgress(int), or
 * through a ValueAnimator whose frames write progress and redraw via applyAnimatedProgress.
 */
package com.telnenix.master.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telnenix.master.R;

public class RoundedRectangleProgressView extends View {

    private Paint backPaint;// 背景
    private Paint textPaint;// 进度文本
    private RectF backBounds;
    /**
     * Content size inside the padding, set by onMeasure.
     */
    private int viewWidth, viewHeight;

    private Paint progressPaint;// 进度条
    private RectF progressBounds;
    private int progress;
    /**
     * The running animation, kept so that a new animated change can cancel it.
     */
    private ValueAnimator progressAnimator;

    public RoundedRectangleProgressView(Context context) {
        this(context, null);
    }

    public RoundedRectangleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRectangleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices read below: 0 background colour, 1 fill colour, 2 starting progress, 3
        // text colour.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedRectangleProgressView);
        backPaint = new Paint();
        // 不加可能会在绘制的时候出现锯齿，加上后，绘制的更光滑
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        backPaint.setColor(ta.getColor(0, Color.LTGRAY));

        textPaint = new Paint();
        // 字体大小会跟随ht变化
        textPaint.setTextSize(30);
        textPaint.setAntiAlias(true);
        textPaint.setColor(ta.getColor(3, Color.WHITE));
        textPaint.setFakeBoldText(false);
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            textPaint.setLetterSpacing(0.03f);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(ta.getColor(1, Color.BLUE));
        // 默认进度
        progress = ta.getInteger(2, 0);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        backBounds = new RectF(x, y, x + viewWidth, y + viewHeight);
        // Progress is a percentage of the content width in integer arithmetic: width 400 at 25
        // gives a fill ending 100 pixels past the left padding.
        progressBounds = new RectF(x, y, x + viewWidth * progress / 100, y + viewHeight);
        canvas.drawRoundRect(backBounds, viewHeight / 2, viewHeight / 2, backPaint);
        Path path1 = new Path();
        // Only the left corners are rounded, so the fill's right end stays straight at any
        // progress.
        path1.addRoundRect(progressBounds, new float[]{viewHeight / 2, viewHeight / 2, 0, 0, 0, 0, viewHeight / 2, viewHeight / 2}, Path.Direction.CCW);
        canvas.drawPath(path1, progressPaint);

        // 字体大小为进度条高度的3/4
        textPaint.setTextSize(progressBounds.height() * 3 / 4);
        // 防止文字出界
        float textWidth = textPaint.measureText(progress + "%");
        // When the fill is narrower than the text, the text starts at the fill's left edge;
        // otherwise its right edge lines up with the end of the fill.
        if (progressBounds.left > (progressBounds.right - textWidth)) {
            // Subtracting the font's bottom and its negative top from the height centres the text
            // vertically on its baseline.
            canvas.drawText(progress + "%", progressBounds.left, y + (viewHeight - textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top) / 2, textPaint);
        } else {
            canvas.drawText(progress + "%", progressBounds.right - textPaint.measureText(progress + "%"), y + (viewHeight - textPaint.getFontMetricsInt().bottom - textPaint.getFontMetricsInt().top) / 2, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Keeps the size the superclass measured; only the content size is recorded.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setBackColor(@ColorRes int color) {
        backPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    public void setProgColor(@ColorRes int color) {
        progressPaint.setColor(ContextCompat.getColor(getContext(), color));
        // 取消着色
        progressPaint.setShader(null);
        invalidate();
    }

    public void setProgress(int progress) {
        // A running animation is not stopped here, so its later frames overwrite this value.
        this.progress = progress;
        invalidate();
    }

    // duration 是动画的持续时间
    public void setProgress(int progress, long duration) {
        if (duration <= 0) {
            setProgress(progress);
        } else {
            if (progressAnimator != null) {
                // Cancelling first keeps two animators from writing progress in turn.
                progressAnimator.cancel();
            }
            // Starts from the current value, which may be a mid-animation frame, so the new
            // animation continues from where the bar is drawn.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(this.progress, progress);
            progressAnimator = valueAnimator;
            valueAnimator.addUpdateListener(this::applyAnimatedProgress);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }
    }

    private void applyAnimatedProgress(ValueAnimator animation) {
        // Each frame stores the interpolated integer and redraws.
        progress = (int) (animation.getAnimatedValue());
        invalidate();
    }

    public int getProgress() {
        // During an animation this is the latest frame value, not the target.
        return progress;
    }
}
