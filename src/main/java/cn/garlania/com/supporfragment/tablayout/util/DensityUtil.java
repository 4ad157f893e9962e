/*
 * Both methods pass the value straight to UIUtil.dip2px, so they round dp to pixels exactly as it
 * does.
 */
package cn.garlania.com.supporfragment.tablayout.util;

import android.content.Context;

public final class DensityUtil {

    public static int dip2px(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    public static int dp2px(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }
}
