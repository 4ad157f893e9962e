/*
 * Holds an application context and passes preference removals to PrefsUtil.
 */
package cn.garlania.com.supporfragment.prefs;

import android.content.Context;

import com.telnenix.master.utils.PrefsUtil;

/** The app's preferences, reached from a screen. */
public class PreferenceHelper {

    private final Context context;

    private PreferenceHelper(Context context) {
        // Keeping the application context rather than the given one means a screen passed in is
        // not held by this helper.
        this.context = context.getApplicationContext();
    }

    /**
     * Gives a new helper on each call; there is no shared instance.
     */
    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public void remove(String key) {
        PrefsUtil.remove(context, key);
    }
}
