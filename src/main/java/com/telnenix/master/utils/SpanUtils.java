/*
 * Sets a run of characters to a size in scaled pixels; both methods hand on to
 * StringUtils.sizeSpan.
 */
package com.telnenix.master.utils;

import android.text.SpannableStringBuilder;

public class SpanUtils {

    public static SpannableStringBuilder sizeSpan(String text, int start, int end, int sizeSp) {
        return StringUtils.sizeSpan(text, start, end, sizeSp);
    }

    public static SpannableStringBuilder setSizeSpan(String text, int start, int end, int sizeSp) {
        return StringUtils.sizeSpan(text, start, end, sizeSp);
    }
}
