package com.telnenix.master.activity.course.util;

import java.util.Locale;

/**
 * Formats a number of seconds as a countdown, e.g. 3725 gives "01:02:05".
 */
public class TimeFormatUtil {

    public static String format(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatCountdown(long seconds) {
        return format(seconds);
    }
}
