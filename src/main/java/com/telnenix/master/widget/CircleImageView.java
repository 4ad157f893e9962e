/*
 * Image view that clips its drawing to the largest circle fitting its bounds. When the border is
 * switched on and has a positive width, it also strokes a white ring just inside that circle.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image cut to a circle, with an optional white ring around it. */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean borderStroke;
    private float borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any scale type from XML, and fills the area so the
        // circle has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setmBorderStoke(boolean borderStroke) {
        this.borderStroke = borderStroke;
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The path is rebuilt on every draw, so it follows size changes.
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Saving and restoring limits the clip to the image, so the ring drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderStroke && borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke straddles its path, so pulling the radius in by half the width keeps the
            // whole ring inside: a 100 px view with width 4 draws at radius 48.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2, borderPaint);
        }
    }
}
