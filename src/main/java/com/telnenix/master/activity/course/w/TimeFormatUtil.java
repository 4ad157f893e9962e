package com.telnenix.master.activity.course.w;

/**
 * Same as course.util.TimeFormatUtil.
 */
public class TimeFormatUtil {

    public static String formatCountdown(long seconds) {
        return com.telnenix.master.activity.course.util.TimeFormatUtil.formatCountdown(seconds);
    }
}
