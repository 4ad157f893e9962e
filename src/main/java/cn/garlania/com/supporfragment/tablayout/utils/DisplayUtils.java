/*
 * Both methods forward to UIUtil, so dp2px rounds as UIUtil.dip2px does and getScreenWidth returns
 * the display width in pixels from the context's resources.
 */
package cn.garlania.com.supporfragment.tablayout.utils;

import android.content.Context;

import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

public final class DisplayUtils {

    public static int dp2px(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return UIUtil.getScreenWidth(context);
    }
}
