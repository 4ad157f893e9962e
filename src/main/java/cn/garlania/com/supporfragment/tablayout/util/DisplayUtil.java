/*
 * Passes dp straight to UIUtil.dip2px, so it rounds exactly as that method does.
 */
package cn.garlania.com.supporfragment.tablayout.util;

import android.content.Context;

public final class DisplayUtil {

    public static int dpToPx(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }
}
