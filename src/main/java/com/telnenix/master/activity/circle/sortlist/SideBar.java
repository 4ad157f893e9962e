/*
 * Draws the LETTERS array as equal-height cells down the view and turns touch positions into cell
 * indexes. A touch that enters a new cell notifies the listener and shows the letter in the
 * optional TextView. chosen marks the highlighted cell between onDraw and dispatchTouchEvent;
 * lifting or cancelling the touch clears it. The listener and TextView may each be left null.
 */
package com.telnenix.master.activity.circle.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z index. Touching a letter reports it and shows it in the given TextView.
 */
public class SideBar extends View {

    /**
     * 27 cells: 26 letters then "#", so the cell height is the view height divided by 27.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index of the highlighted cell, or -1 when nothing is being touched.
     */
    private int chosen = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp in pixels, e.g. 36 px when scaledDensity is 3.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 540 px tall view gives 20 px cells.
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            // Centred horizontally; the baseline sits three quarters down each cell, e.g. y = 20 ×
            // 2 + 15 = 55 for "C" with 20 px cells.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps y to a cell, e.g. y = 100 on a 540 px view gives (int)(100 / 540 × 27) = 5, which
        // is "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Ending the gesture clears the highlight and hides the letter view, so the next touch on
        // any cell fires again.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index != chosen && index >= 0 && index < LETTERS.length) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        // Redraws after every event and returns true, so the view takes the whole gesture.
        invalidate();
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
