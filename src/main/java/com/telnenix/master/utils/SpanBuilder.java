/*
 * Builds coloured text from a template in one pass. The fluent setters only set the marker and the
 * two colours; build then walks the text once and splits it at the markers. Each piece between
 * markers becomes its own span, and unmarked pieces get their own span too. The setter aliases all
 * write the same three fields.
 */
package com.telnenix.master.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours text: the parts between the two marker characters (for example "{}") get the
 * highlight colour, the rest the normal colour; the markers themselves are dropped.
 */
public class SpanBuilder {

    private final String text;
    /**
     * The first character opens a highlighted part and the second closes it; with one character
     * the same mark both opens and closes. build needs at least one character here.
     */
    private String marker = "{}";
    private int highlightColor = 0xffef4d3f;
    private int normalColor = 0xff000000;

    private SpanBuilder(String text) {
        this.text = text == null ? "" : text;
    }

    public static SpanBuilder create(String text) {
        return new SpanBuilder(text);
    }

    public static SpanBuilder of(String text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder setTag(String marker) {
        this.marker = marker;
        return this;
    }

    public SpanBuilder placeholder(String marker) {
        return setTag(marker);
    }

    public SpanBuilder marker(String marker) {
        return setTag(marker);
    }

    public SpanBuilder setBrackets(String marker) {
        return setTag(marker);
    }

    public SpanBuilder setPattern(String marker) {
        return setTag(marker);
    }

    public SpanBuilder setHighlightColor(int color) {
        this.highlightColor = color;
        return this;
    }

    public SpanBuilder highlightColor(int color) {
        return setHighlightColor(color);
    }

    public SpanBuilder markerColor(int color) {
        return setHighlightColor(color);
    }

    public SpanBuilder setNormalColor(int color) {
        this.normalColor = color;
        return this;
    }

    public SpanBuilder normalColor(int color) {
        return setNormalColor(color);
    }

    public SpanBuilder textColor(int color) {
        return setNormalColor(color);
    }

    public SpanBuilder setForegroundColor(int color) {
        return setNormalColor(color);
    }

    public CharSequence build() {
        // With a one-character marker such as "*", close equals open, so "*x*" highlights x.
        char open = marker.charAt(0);
        char close = marker.length() > 1 ? marker.charAt(1) : open;
        SpannableStringBuilder out = new SpannableStringBuilder();
        int start = 0;
        boolean inside = false;
        // The loop runs one step past the last character so that the text after the last marker is
        // still appended. An unclosed part such as "a{bc" ends highlighted.
        for (int i = 0; i <= text.length(); i++) {
            boolean end = i == text.length();
            char c = end ? 0 : text.charAt(i);
            // While inside a highlighted part, only the closing mark ends it. An opening mark
            // found there is kept as ordinary text.
            if (end || (!inside && c == open) || (inside && c == close)) {
                if (i > start) {
                    int from = out.length();
                    out.append(text, start, i);
                    out.setSpan(new ForegroundColorSpan(inside ? highlightColor : normalColor), from, out.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Example "a{bc}d": at '{' "a" is appended in the normal colour and inside turns
                // true; at '}' "bc" is appended highlighted and inside turns false; at the end "d"
                // is appended in the normal colour. The result is "abcd".
                inside = !inside && !end && c == open;
                // Skips the marker character itself, so markers never reach the output.
                start = i + 1;
            }
        }
        return out;
    }
}
