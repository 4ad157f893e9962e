/*
 * Text view that splits its text into words made of letters, apostrophes and hyphens, and works
 * out the boxes each word covers from the text Layout. After each layout it reports every word's
 * boxes to the listener. On a tap it finds the word under the finger, stores its boxes for onDraw
 * to shade, records the word's screen top and bottom for getRawY, and reports the tap.
 * setClickedRectList lets callers set the shaded boxes directly.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An English text whose words can be tapped (when clickable): the tapped word is marked and
 * reported with its box on the screen.
 */
public class CustomTextView extends AppCompatTextView {

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Boxes shaded behind the text in onDraw; replaced by each tap or by setClickedRectList.
     */
    private Map<RectF, String> clickedRects = new HashMap<>();
    private OnWordClickListener listener;
    private boolean clickable = true;
    /**
     * A reused array returned by getRawY, so a caller holding it sees later taps through the same
     * reference.
     */
    private final float[] wordTopBottom = new float[2];

    public interface OnWordClickListener {
        /** Every word of the text with the boxes it covers, once the text is laid out. */
        void onWordRectsReady(Map<String, Map<RectF, String>> wordRects);

        /** The tapped word and its boxes (a word broken over two lines has two). */
        void onWordClick(Map<RectF, String> clickedRects, String word);
    }

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.parseColor("#33ef4d3f"));
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        this.listener = listener;
    }

    public void setIsClick(boolean clickable) {
        this.clickable = clickable;
    }

    public void setClickedRectList(Map<RectF, String> clickedRects) {
        this.clickedRects = clickedRects;
        invalidate();
    }

    /** The screen top [0] and bottom [1] of the last tapped word. */
    public float[] getRawY() {
        return wordTopBottom;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass, not only when the text changes, and only once a listener is
        // set.
        if (listener != null && getLayout() != null) {
            Map<String, Map<RectF, String>> all = new LinkedHashMap<>();
            CharSequence text = getText();
            int i = 0;
            while (i < text.length()) {
                if (isWordChar(text.charAt(i))) {
                    int end = i;
                    while (end < text.length() && isWordChar(text.charAt(end))) {
                        end++;
                    }
                    String word = text.subSequence(i, end).toString();
                    // Repeated words share one entry, so the boxes from every occurrence collect
                    // in the same map.
                    Map<RectF, String> rects = all.get(word);
                    if (rects == null) {
                        rects = new LinkedHashMap<>();
                        all.put(word, rects);
                    }
                    rects.putAll(wordRects(i, end, word));
                    i = end;
                } else {
                    i++;
                }
            }
            listener.onWordRectsReady(all);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable || getLayout() == null) {
            return super.onTouchEvent(event);
        }
        // Consuming ACTION_DOWN is what makes the following ACTION_UP arrive here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Layout layout = getLayout();
            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll.
            int line = layout.getLineForVertical((int) event.getY() - getTotalPaddingTop() + getScrollY());
            int offset = layout.getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft() + getScrollX());
            CharSequence text = getText();
            // A tap just right of a word's last letter lands on the following space or
            // punctuation. Stepping back one character gives it to that word: in "cat, dog" the
            // offset on the comma moves to the t.
            if (offset < text.length() && !isWordChar(text.charAt(offset)) && offset > 0) {
                offset--;
            }
            // Taps on gaps or past the end are consumed without changing the marking.
            if (offset >= text.length() || !isWordChar(text.charAt(offset))) {
                return true;
            }
            int start = offset;
            while (start > 0 && isWordChar(text.charAt(start - 1))) {
                start--;
            }
            int end = offset;
            while (end < text.length() && isWordChar(text.charAt(end))) {
                end++;
            }
            String word = text.subSequence(start, end).toString();
            clickedRects = wordRects(start, end, word);
            int[] location = new int[2];
            getLocationOnScreen(location);
            // Top starts at MAX_VALUE and bottom at 0, so the first box sets both; a word split
            // over two lines spans both line boxes.
            float top = Float.MAX_VALUE;
            float bottom = 0;
            for (RectF r : clickedRects.keySet()) {
                top = Math.min(top, r.top);
                bottom = Math.max(bottom, r.bottom);
            }
            // Box coordinates are relative to the view, so adding the view's screen Y gives screen
            // positions.
            wordTopBottom[0] = location[1] + top;
            wordTopBottom[1] = location[1] + bottom;
            invalidate();
            if (listener != null) {
                listener.onWordClick(clickedRects, word);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds one box per line the word touches. Each box takes the line's top and bottom and the
     * horizontal positions of the word's first and last characters on that line, shifted by
     * padding into view coordinates.
     */
    private Map<RectF, String> wordRects(int start, int end, String word) {
        Map<RectF, String> rects = new LinkedHashMap<>();
        Layout layout = getLayout();
        int firstLine = layout.getLineForOffset(start);
        // end is exclusive and may report the following line when the word ends at a line break;
        // the from >= to check then skips that line.
        int lastLine = layout.getLineForOffset(end);
        for (int line = firstLine; line <= lastLine; line++) {
            int from = Math.max(start, layout.getLineStart(line));
            int to = Math.min(end, layout.getLineEnd(line));
            if (from >= to) {
                continue;
            }
            float left = layout.getPrimaryHorizontal(from) + getTotalPaddingLeft();
            // At the line's end offset, getPrimaryHorizontal can refer to the next line's start,
            // so the line's right edge is used instead.
            float right = (to == layout.getLineEnd(line) ? layout.getLineRight(line) : layout.getPrimaryHorizontal(to))
                    + getTotalPaddingLeft();
            rects.put(new RectF(left, layout.getLineTop(line) + getTotalPaddingTop(), right,
                    layout.getLineBottom(line) + getTotalPaddingTop()), word);
        }
        return rects;
    }

    private static boolean isWordChar(char c) {
        // Apostrophes and hyphens count as part of a word, so "don't" and "well-known" are one
        // word each; digits are not word characters.
        return Character.isLetter(c) || c == '\'' || c == '-';
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are drawn before the text, so the shading sits behind the glyphs.
        for (RectF rect : clickedRects.keySet()) {
            canvas.drawRect(rect, markPaint);
        }
        super.onDraw(canvas);
    }
}
