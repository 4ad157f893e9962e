package com.telnenix.master.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/** Text with one part set off: in the app's red, in bold, or in another size. */
public class StringUtils {

    static final int HIGHLIGHT_COLOR = Color.parseColor("#ef4d3f");

    /** Characters start (inclusive) to end (exclusive) in the highlight colour. */
    public static SpannableStringBuilder highlightRange(String text, int start, int end) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableStringBuilder highlight(String text, int start, int end) {
        return highlightRange(text, start, end);
    }

    /** Characters start to end in bold. */
    public static SpannableStringBuilder styleRange(String text, int start, int end) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Characters start to end at sizeSp scaled pixels. */
    public static SpannableStringBuilder sizeSpan(String text, int start, int end, int sizeSp) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
