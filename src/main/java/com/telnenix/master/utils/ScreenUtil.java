/*
 * Converts dp to pixels for a context by handing on to DensityUtils.
 */
package com.telnenix.master.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getPxByDp(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
