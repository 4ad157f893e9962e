// Stand-in for GuideView's MaskView (not served by any registry): the dimmed overlay with a hole over the target, laying components out around it.
package com.binioter.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

class MaskView extends ViewGroup {
    private final GuideBuilder config;
    private final boolean relativeToMask;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF targetRect = new RectF();
    private final Path path = new Path();

    MaskView(Context context, GuideBuilder config, boolean relativeToMask) {
        super(context);
        this.config = config;
        this.relativeToMask = relativeToMask;
        paint.setColor(Color.argb(config.alpha, 0, 0, 0));
        setWillNotDraw(false);
    }

    private void updateTargetRect() {
        int[] target = new int[2];
        int[] mask = new int[2];
        View view = config.targetView;
        if (view == null) {
            targetRect.setEmpty();
            return;
        }
        view.getLocationInWindow(target);
        if (relativeToMask) {
            getLocationInWindow(mask);
        }
        targetRect.set(target[0] - mask[0], target[1] - mask[1],
                target[0] - mask[0] + view.getWidth(), target[1] - mask[1] + view.getHeight());
        targetRect.inset(-config.padding, -config.padding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateTargetRect();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float left;
            float top;
            switch (lp.anchor) {
                case Component.ANCHOR_LEFT:
                    left = targetRect.left - w;
                    top = fit(lp.fit, targetRect.top, targetRect.bottom, h);
                    break;
                case Component.ANCHOR_TOP:
                    left = fit(lp.fit, targetRect.left, targetRect.right, w);
                    top = targetRect.top - h;
                    break;
                case Component.ANCHOR_RIGHT:
                    left = targetRect.right;
                    top = fit(lp.fit, targetRect.top, targetRect.bottom, h);
                    break;
                case Component.ANCHOR_BOTTOM:
                    left = fit(lp.fit, targetRect.left, targetRect.right, w);
                    top = targetRect.bottom;
                    break;
                default:
                    left = targetRect.centerX() - w / 2f;
                    top = targetRect.centerY() - h / 2f;
                    break;
            }
            int x = (int) (left + density * lp.xOffset + 0.5f);
            int y = (int) (top + density * lp.yOffset + 0.5f);
            child.layout(x, y, x + w, y + h);
        }
    }

    private static float fit(int fit, float start, float end, int size) {
        if (fit == Component.FIT_END) {
            return end - size;
        }
        if (fit == Component.FIT_CENTER) {
            return (start + end - size) / 2;
        }
        return start;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateTargetRect();
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!targetRect.isEmpty()) {
            if (config.graphStyle == Component.CIRCLE) {
                path.addCircle(targetRect.centerX(), targetRect.centerY(),
                        Math.max(targetRect.width(), targetRect.height()) / 2, Path.Direction.CW);
            } else {
                path.addRoundRect(targetRect, config.corner, config.corner, Path.Direction.CW);
            }
        }
        canvas.drawPath(path, paint);
    }

    static class LayoutParams extends ViewGroup.LayoutParams {
        final int anchor;
        final int fit;
        final int xOffset;
        final int yOffset;

        LayoutParams(Component component) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            anchor = component.getAnchor();
            fit = component.getFitPosition();
            xOffset = component.getXOffset();
            yOffset = component.getYOffset();
        }
    }
}
