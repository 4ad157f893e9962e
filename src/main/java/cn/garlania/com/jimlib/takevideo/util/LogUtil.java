/*
 * Debug log; String.valueOf logs a null msg as the text null.
 */
package cn.garlania.com.jimlib.takevideo.util;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
