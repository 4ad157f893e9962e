/*
 * Reads and writes preferences by handing every call to PrefsUtil; get and getValue make the same
 * call.
 */
package com.telnenix.master.utils;

import android.content.Context;

/** The app's preferences (the same store as PrefsUtil). */
public class SpUtils {

    public static void put(Context context, String key, Object value) {
        PrefsUtil.put(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return PrefsUtil.get(context, key, defaultValue);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return PrefsUtil.get(context, key, defaultValue);
    }

    /**
     * String.valueOf turns a null result into the text "null" rather than defaultValue, and turns
     * any other stored type into its toString text.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return String.valueOf(PrefsUtil.get(context, key, defaultValue));
    }

    public static void clear(Context context) {
        PrefsUtil.clear(context);
    }
}
