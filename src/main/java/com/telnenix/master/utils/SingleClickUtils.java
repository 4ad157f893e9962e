/*
 * Hands the repeated-click check for a view to ClickUtil.isFastDoubleClick unchanged.
 */
package com.telnenix.master.utils;

import android.view.View;

public class SingleClickUtils {

    public static boolean isFastDoubleClicks(View view, long duration) {
        return ClickUtil.isFastDoubleClick(view, duration);
    }
}
