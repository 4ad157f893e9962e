/*
 * Static helpers that read app, device and system details, several of them kept in static fields
 * after the first lookup, plus helpers that hide the keyboard and check for running processes.
 * getDeviceId builds on generateUniqueId, which mixes Build field lengths with the serial number
 * into a UUID string.
 */
package com.telnenix.master.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.UUID;

/**
 * Get android device's information.
 */
public class DeviceUtils {

    /**
     * The -1 and empty-string starting values mark a field as not yet loaded for the lazy getters
     * below.
     */
    private static int sdkInt = -1;
    // version code
    private static int versionCode = -1;
    // version name
    private static String versionName = "";
    // imei
    private static String imei = "";
    // device id
    private static String deviceId = "";
    // os version
    private static String osVersion = "";
    // Device model
    private static String model = "";


    /**
     * Gets current app's version code.
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {

        if (versionCode == -1) {
            // Read once per process; later calls return the cached value even if a different
            // Context is passed.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }

        return versionCode;
    }

    /**
     * Gets current app's version name.
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        // A null or empty name queries the package manager again on the next call, because only a
        // non-empty value ends the lookup.
        if (TextUtils.isEmpty(versionName)) {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        return versionName;
    }

    /**
     * Gets the model of the device that the app is running.
     */
    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    /**
     * Gets a hashed id of the device that the app is running, generated anew on every call.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        deviceId = null;
        String androidId = null;

        // androidId is null at this point, so the branch always runs and the result is the
        // md5MidHex of generateUniqueId; deviceId is reset first, so nothing carries over between
        // calls.
        if (TextUtils.isEmpty(androidId)) {
            // 根据硬件信息生成的id计算md5
            deviceId = DigestUtils.md5MidHex(generateUniqueId());
        }
        return deviceId;
    }

    /**
     * Gets the imei of the device that the app is running.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Cached only when the result is non-empty; a null answer leads to another
            // TelephonyManager query on the next call.
            imei = tm.getDeviceId();
        }
        return imei;
    }

    /**
     * Gets the os api version name of the device that the app is running.
     */
    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    /**
     * Gets the os api level of the device that the app is running.
     */
    public static int getSdkInt() {
        if (sdkInt == -1) {
            sdkInt = Build.VERSION.SDK_INT;
        }
        return sdkInt;
    }

    public static String generateUniqueId() {
        // "35" 加上各硬件信息字段长度的个位数
        StringBuilder devIDShort = new StringBuilder("35");
        devIDShort.append(Build.BOARD.length() % 10);
        devIDShort.append(Build.BRAND.length() % 10);
        devIDShort.append(Build.CPU_ABI.length() % 10);
        devIDShort.append(Build.DEVICE.length() % 10);
        devIDShort.append(Build.DISPLAY.length() % 10);
        devIDShort.append(Build.HOST.length() % 10);
        devIDShort.append(Build.ID.length() % 10);
        devIDShort.append(Build.MANUFACTURER.length() % 10);
        devIDShort.append(Build.MODEL.length() % 10);
        devIDShort.append(Build.PRODUCT.length() % 10);
        devIDShort.append(Build.TAGS.length() % 10);
        devIDShort.append(Build.TYPE.length() % 10);
        devIDShort.append(Build.USER.length() % 10);

        String serial = null;
        try {
            // SERIAL is read by reflection; a missing field, an access failure or a null value all
            // land in the catch block.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();

            // 由硬件信息和序列号生成UUID
            return new UUID(devIDShort.toString().hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // 读取序列号失败时使用固定值
            serial = "serial";

            // The fixed fallback keeps the result stable across calls on one device; the hardware
            // string's hash becomes the most significant bits and the serial's hash the least
            // significant bits of the UUID.
            return new UUID(devIDShort.toString().hashCode(), serial.hashCode()).toString();
        }

    }

    public static void hideSoftKeyboard(Context context){
        // The Context must be an Activity, or the cast throws ClassCastException; nothing happens
        // when no view in the window has focus.
        Activity activity=(Activity)context;
        if(activity.getWindow().getCurrentFocus()!=null){
            InputMethodManager inputMethodManager=
                    (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getWindow().getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * 检测指定进程是否在运行
     */
    public static boolean isProcessRunning(Context context, String processName){
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos =
                activityManager.getRunningAppProcesses();

        // Compares exact process names and stops at the first match; returns false when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfos){
            if (info.processName.equals(processName)){
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }



}
