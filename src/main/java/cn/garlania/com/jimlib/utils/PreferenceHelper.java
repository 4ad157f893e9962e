package cn.garlania.com.jimlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The chat library's own preferences file, kept apart from the app's. */
public class PreferenceHelper {

    private static SharedPreferences preferences;

    public static void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
