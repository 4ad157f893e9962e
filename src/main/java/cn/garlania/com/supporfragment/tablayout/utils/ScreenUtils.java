/*
 * Forwards to UIUtil.getScreenWidth, which reads the width in pixels from the context's display
 * metrics.
 */
package cn.garlania.com.supporfragment.tablayout.utils;

import android.content.Context;

import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

public final class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return UIUtil.getScreenWidth(context);
    }
}
