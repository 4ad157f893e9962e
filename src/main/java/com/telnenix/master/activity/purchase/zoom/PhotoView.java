/*
 * Keeps the zoom as a matrix applied on top of the fit-centre placement. Every touch event feeds
 * both a scale detector and a gesture detector. Pinches and double taps go through zoomBy, which
 * clamps the factor and updates the zoom matrix, while drags made while zoomed translate that
 * matrix. Each path ends in applyZoom, which rebuilds the image matrix or, at scale 1, falls back
 * to plain FIT_CENTER.
 */
package com.telnenix.master.activity.purchase.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Picture view that zooms with a pinch or a double tap (between 1x and 3x), pans while zoomed and
 * reports single taps.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix zoom = new Matrix();
    /**
     * The current zoom relative to the fit-centre size; zoomBy keeps it between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private PhotoViewAttacher.OnViewTapListener tapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor 1/scale brings scale back to exactly 1 (for example,
                // 2.5 × 0.4); at 1, the scale doubles.
                if (scale > 1f) {
                    zoomBy(1f / scale, e.getX(), e.getY());
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    zoom.postTranslate(-distanceX, -distanceY);
                    applyZoom();
                }
                // Returning false at scale 1 leaves the drag unconsumed.
                return scale > 1f;
            }
        });
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        this.tapListener = listener;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The requested factor is cut so that scale stays in range: at 2.5, a factor of 2 gives a
        // target of 3 and an actual factor of 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        zoom.postScale(factor, factor, focusX, focusY);
        // At 1x the accumulated pans are dropped, so zooming out always recentres the picture.
        if (scale == 1f) {
            zoom.reset();
        }
        applyZoom();
    }

    private void applyZoom() {
        if (scale == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        Matrix matrix = new Matrix();
        if (getDrawable() != null) {
            // For example, a 1000×800 view with a 500×500 picture gives a fit of 1.6, an 800×800
            // image, and an offset of 100 horizontally and 0 vertically.
            float fit = Math.min((float) getWidth() / getDrawable().getIntrinsicWidth(), (float) getHeight() / getDrawable().getIntrinsicHeight());
            matrix.setScale(fit, fit);
            matrix.postTranslate((getWidth() - getDrawable().getIntrinsicWidth() * fit) / 2f, (getHeight() - getDrawable().getIntrinsicHeight() * fit) / 2f);
        }
        // The zoom is applied after the fit, so it works in view coordinates, the same ones the
        // gesture focus points use.
        matrix.postConcat(zoom);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f && getParent() != null) {
            // Stops a parent, such as a pager, from taking drags while the picture is zoomed.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always returns true, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
