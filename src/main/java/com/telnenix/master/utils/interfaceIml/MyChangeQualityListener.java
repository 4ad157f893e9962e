/*
 * Re-declares the player's track-change callbacks: success receives the new TrackInfo, failure
 * receives the track plus its ErrorInfo.
 */
package com.telnenix.master.utils.interfaceIml;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;

public interface MyChangeQualityListener extends IPlayer.OnTrackChangedListener {
    @Override
    void onChangedSuccess(TrackInfo trackInfo);

    @Override
    void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
}
