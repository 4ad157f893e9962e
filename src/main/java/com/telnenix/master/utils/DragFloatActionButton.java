/*
 * A TextView that follows the finger once it moves past the system touch slop, kept inside its
 * parent, and that reports a tap through its own ClickListener when no drag happened. Its position
 * is the start position at ACTION_DOWN plus the finger's raw displacement, recomputed on each move
 * rather than added up step by step.
 */
package com.telnenix.master.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/** A floating text button the user can drag anywhere in its parent; a tap without dragging is a click. */
public class DragFloatActionButton extends AppCompatTextView {

    public interface ClickListener {
        void onClick();
    }

    private final int touchSlop;
    private ClickListener clickListener;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Overloads, not overrides, View.setOnClickListener. Because ACTION_UP is consumed without
     * calling super, View's own OnClickListener never fires.
     */
    public void setOnClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because getX and getY change as the view moves,
                // so coordinates relative to the view would shift under the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once dragging is set it stays set until the next DOWN, so moving back near the
                // start still suppresses the click. Example: with a slop of 24, dx 20 and dy 15
                // give hypot 25 > 24, so the drag starts.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging && getParent() instanceof View) {
                    View parent = (View) getParent();
                    // Keeps X within 0 to the parent width minus this view's width. If the view is
                    // wider than its parent, that bound is negative and max makes it 0.
                    setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), startX + dx)));
                    setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), startY + dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            default:
                // Other actions, including CANCEL, go to the superclass and leave dragging
                // unchanged.
                return super.onTouchEvent(event);
        }
    }
}
