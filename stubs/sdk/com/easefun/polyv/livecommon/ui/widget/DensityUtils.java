// Stand-in for Polyv's density helper (not served by any registry; the SDK names it only obfuscated): converts dp to pixels.
package com.easefun.polyv.livecommon.ui.widget;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
