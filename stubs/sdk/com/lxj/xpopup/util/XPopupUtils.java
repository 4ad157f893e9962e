// Stand-in for XPopup 2.5.x's XPopupUtils (not served by any registry): window sizes read from the WindowManager.
package com.lxj.xpopup.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class XPopupUtils {

    public static int getAppWidth(Context context) {
        return size(context, false).x;
    }

    public static int getAppHeight(Context context) {
        return size(context, false).y;
    }

    public static int getScreenHeight(Context context) {
        return size(context, true).y;
    }

    private static Point size(Context context, boolean real) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (real) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point;
    }
}
