package com.telnenix.master.utils.interfaceIml;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;

/**
 * The static bodies take the listener as their first argument and do nothing when called.
 */
public abstract class MyChangeQualityListener$$CC {
    public static void onChangedSuccess(MyChangeQualityListener _this, TrackInfo info) {
    }

    public static void onChangedFail(MyChangeQualityListener _this, TrackInfo info, ErrorInfo code) {
    }
}
