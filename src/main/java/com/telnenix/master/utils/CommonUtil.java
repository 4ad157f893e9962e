package com.telnenix.master.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class CommonUtil {

    public static boolean isFastClick() {
        return ClickUtils.isFastClick();
    }

    /** True for a logged-in user; otherwise opens the login screen. */
    public static boolean isLoginUser(Activity activity) {
        return ClickUtils.checkLogin(activity);
    }

    public static int dip2px(Context context, float dp) {
        return ClickUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ClickUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ClickUtils.getScreenHeight(context);
    }

    public static String getNumber(double value) {
        return ClickUtils.formatNumber(value);
    }

    /** A time in seconds as yyyy-MM-dd HH:mm. */
    public static String getDate(String seconds) {
        return ClickUtils.formatTime(seconds);
    }

    public static String longToString(long millis, String pattern) {
        return ClickUtils.formatDate(millis, pattern);
    }

    /** The vote pop on a support (0) or oppose (1) view. */
    public static void Toast_pop(View view, int type) {
        ClickUtils.playVoteAnimation(view, type);
    }
}
