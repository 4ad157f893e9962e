/*
 * Static counterparts of the quality-change callbacks that take the listener as an explicit first
 * argument; both bodies are empty, so calling either has no effect.
 */
package com.telnenix.master.utils.interfaceIml;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;

public abstract class MyChangeQualityListenerDefaults {
    public static void onChangedSuccess(MyChangeQualityListener listener, TrackInfo info) {
    }

    public static void onChangedFail(MyChangeQualityListener listener, TrackInfo info, ErrorInfo code) {
    }
}
