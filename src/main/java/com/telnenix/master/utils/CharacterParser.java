/*
 * Hands text and a start-to-end range to StringUtils span builders, the second one also passing a
 * size in sp.
 */
package com.telnenix.master.utils;

import android.text.SpannableStringBuilder;

public class CharacterParser {

    public static SpannableStringBuilder getSpannable(String text, int start, int end) {
        return StringUtils.highlightRange(text, start, end);
    }

    public static SpannableStringBuilder getSpannableSize(String text, int start, int end, int sizeSp) {
        return StringUtils.sizeSpan(text, start, end, sizeSp);
    }
}
