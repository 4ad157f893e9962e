/*
 * Wraps the private SharedPreferences file named by PREF_NAME so callers can store, read, check,
 * remove and clear typed values by key. It also handles logout by dropping login keys and signing
 * out of the push and chat SDKs. Each method opens the file fresh from the given Context, and each
 * write ends with commit, which is synchronous, so the change is stored before the method returns.
 */
package com.telnenix.master.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.hyphenate.chat.EMClient;

import java.util.Map;

public class PrefsUtil {
    public static final String PREF_NAME = "yzjk";

    /**
     * Removes the stored login fields one key at a time, clears the push alias, signs out of
     * JMessage only when getMyInfo shows a signed-in user, and out of Easemob's chat.
     */
    public static void logout(Context context) {
        remove(context, AppConstants.userId);
        remove(context, AppConstants.userUuid);
        remove(context, AppConstants.token);
        remove(context, AppConstants.secret);
        remove(context, AppConstants.avatar);
        remove(context, AppConstants.avatar);
        // Sets the push alias to an empty string, with no callback to report the result.
        JPushInterface.setAlias(context, "", null);
        if (JMessageClient.getMyInfo() != null) {
            JMessageClient.logout();
        }
        // The true argument is EMClient.logout's flag for unbinding the device token.
        EMClient.getInstance().logout(true);
    }

    /**
     * Drops every key in the file, not only login fields, so use remove or logout when other
     * settings must survive.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * The runtime type of object picks the editor call. Any other type falls to the String branch,
     * where a non-String such as Double throws ClassCastException and null is passed to putString
     * as null.
     */
    public static void put(Context context, String key, Object object) {

        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();

        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, (String) object);
        }

        editor.commit();
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // The default's type picks the getter, so it must match the type put stored. For example,
        // a key stored as Integer and read with a Long default makes SharedPreferences throw
        // ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        }

        // A null default or an unsupported type such as Double returns null without reading the
        // key.
        return null;
    }

    public static Map<String, ?> getAll(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getAll();
    }

    public static boolean contains(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).contains(key);
    }
}
