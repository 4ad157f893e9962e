/*
 * Reads a preference by key, handing the call unchanged to PrefsUtil.
 */
package com.telnenix.master.utils;

import android.content.Context;

public class SPUtils {

    public static Object get(Context context, String key, Object defaultValue) {
        return PrefsUtil.get(context, key, defaultValue);
    }
}
