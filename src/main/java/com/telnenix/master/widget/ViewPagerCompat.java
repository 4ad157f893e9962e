/*
 * ViewPager that tells an IndexListener when the user keeps dragging horizontally past either end
 * of its pages: 1 past the last page, 0 before the first. It reports this at most once per touch
 * gesture. It also declines to intercept gestures that have moved more vertically than
 * horizontally, so those reach the child views. onInterceptTouchEvent shares its state between
 * calls of one gesture: the last touch point, the step deltas, the running totals and a pending
 * flag. All of that state is reset on ACTION_DOWN.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.telnenix.master.utils.interfaceIml.IndexListener;

public class ViewPagerCompat extends ViewPager {

    private float lastX;                // 滑动过程中最后处理的x点
    private float lastY;                // 滑动过程中最后处理的y点
    private float deltaX;               // 滑动过程中x方向的差值
    private float deltaY;               // 滑动过程中y方向的差值
    private float absDeltaX = 0;        // 滑动过程中x方向的差值的总和
    private float absDeltaY = 0;        // 滑动过程中y方向的差值的总和
    private IndexListener edgeListener;
    /**
     * Armed on ACTION_DOWN and cleared on ACTION_CANCEL or after the first edge report, so the
     * listener fires at most once per gesture.
     */
    private boolean edgeCallbackPending = false;

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public IndexListener getListener() {
        return edgeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                absDeltaX = 0;
                absDeltaY = 0;
                deltaX = 0;
                deltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                edgeCallbackPending = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                edgeCallbackPending = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // deltaX is only the latest step, so the edge checks use the direction of the most
                // recent move, not of the whole gesture.
                deltaX = curX - lastX;
                deltaY = curY - lastY;
                // The same step is added again below, so both totals grow by twice the step and
                // their comparison is unchanged.
                absDeltaX += Math.abs(deltaX);
                absDeltaY += Math.abs(deltaY);
                absDeltaX += Math.abs(curX - lastX);
                absDeltaY += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // 在最后一页继续向左滑动
                if (absDeltaX > absDeltaY) {
                    // Assumes an adapter is set once touches arrive. Example: with 5 pages and
                    // current item 4, a leftward step (deltaX < 0) in a mostly horizontal gesture
                    // reports 1.
                    if (getCurrentItem() + 1 == getAdapter().getCount() && deltaX < 0) {
                        if (edgeListener != null) {
                            if (edgeCallbackPending) {
                                edgeListener.onIndexSelected(1);
                                edgeCallbackPending = false;
                            }
                        }
                    }
                }
                // 在第一页继续向右滑动
                if (absDeltaX > absDeltaY) {
                    if (getCurrentItem() == 0 && deltaX > 0) {
                        if (edgeListener != null) {
                            if (edgeCallbackPending) {
                                edgeListener.onIndexSelected(0);
                                edgeCallbackPending = false;
                            }
                        }
                    }
                }
                // Mostly vertical gestures are left to the children; equal totals fall through to
                // the ViewPager's own interception.
                if (absDeltaX < absDeltaY) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setListener(IndexListener listener) {
        this.edgeListener = listener;
    }

}
