// Stand-in for update_app's NumberProgressBar (not served by any registry): a horizontal bar with the percentage drawn at the reached end.
package com.vector.update_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Colors and text size are fixed in this stub; the library's bar reads them from styled
     * attributes.
     */
    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(10 * density);
    }

    /**
     * This stub clamps to 0..100 with no settable maximum; the library's bar ignores values
     * outside 0..max.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float offset = 3 * density;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * offset;
        float centerY = getHeight() / 2f;
        float barHalf = density;
        float reachedEnd = left + width * progress / 100f;
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHalf, reachedEnd, centerY + barHalf, reachedPaint);
        }
        canvas.drawText(text, reachedEnd + offset, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = reachedEnd + textWidth + 2 * offset;
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawRect(unreachedStart, centerY - barHalf / 2, getWidth() - getPaddingRight(), centerY + barHalf / 2, unreachedPaint);
        }
    }
}
