package com.telnenix.master.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Enters a course's live room with the room's decrypted account (app id, secret, user id) and its
 * channel. The live-room player SDK is not part of this build, so entering reports that the room
 * cannot be opened on this device.
 */
public class LiveRoomManager {

    private String channelId;

    public LiveRoomManager(Context context, String appId, String appSecret, String userId, String channelId) {
        this.channelId = channelId;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(channelId)) {
            ToastUtils.show(context, "直播间信息不完整");
            return;
        }
        Log.i("LiveRoomManager", "enter live room " + channelId);
        ToastUtils.show(context, "当前设备暂不支持进入直播间");
    }

    public void release() {
        channelId = null;
    }

    public void destroy() {
        release();
    }
}
