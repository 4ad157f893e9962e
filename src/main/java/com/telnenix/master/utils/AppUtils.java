/*
 * Gathers the app version, a device id and a phone description, mostly by handing off to
 * DeviceUtils, and checks whether a package's process is in the foreground.
 */
package com.telnenix.master.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

/** Facts about the app and the phone that the server gets with each request. */
public class AppUtils {

    /**
     * Throws NameNotFoundException through to the caller when DeviceUtils raises it.
     */
    public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
        return DeviceUtils.getVersionName(context);
    }

    public static String getUuid(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getMobileInfo() {
        // Gives text such as "<maker> <model> Android <release>", with single spaces between the
        // parts.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** True while a process of the package runs in the foreground. */
    public static boolean isAppForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager, or a null process list, counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process whose name equals the package exactly is matched, so processes with a
            // ":suffix" are ignored.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
