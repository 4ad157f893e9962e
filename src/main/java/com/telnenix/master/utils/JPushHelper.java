package com.telnenix.master.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class JPushHelper {

    /** Registers the alias under which pushes reach this user on this device. */
    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, alias, (responseCode, resultAlias, tags) ->
                Log.d("JPushHelper", "setAlias " + resultAlias + ": " + responseCode));
    }
}
