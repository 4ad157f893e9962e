package com.telnenix.master.utils;

import android.text.Html;

import java.util.Locale;

/** Text of the English reading screens: HTML fragments and play times. */
public class HtmlFormatUtils {

    /** The fragment with Windows line ends made plain; null becomes "". */
    public static String formatHtml(String html) {
        return html == null ? "" : html.replace("\r\n", "\n");
    }

    /** The fragment rendered as styled text. */
    public static CharSequence formatText(String html) {
        return Html.fromHtml(formatHtml(html), Html.FROM_HTML_MODE_LEGACY);
    }

    /** Milliseconds as mm:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String formatTime(long millis) {
        return formatDuration(millis);
    }
}
