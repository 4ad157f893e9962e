/*
 * Passes context and message unchanged to the app's ToastUtils.show.
 */
package cn.garlania.com.jimlib.utils;

import android.content.Context;

public class ToastHelper {

    public static void show(Context context, CharSequence msg) {
        com.telnenix.master.utils.ToastUtils.show(context, msg);
    }
}
