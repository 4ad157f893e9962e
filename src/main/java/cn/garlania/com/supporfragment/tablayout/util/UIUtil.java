/*
 * Converts dp values to pixels using the screen density of the given context, and reads the screen
 * width in pixels.
 */
package cn.garlania.com.supporfragment.tablayout.util;

import android.content.Context;

public final class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (dpValue * density + 0.5);
    }

    public static int dipToPx(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
