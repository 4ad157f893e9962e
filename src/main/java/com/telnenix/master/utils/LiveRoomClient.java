/*
 * Building a client enters the room, because LiveRoomManager does all its work in its constructor;
 * release is handed on to that manager.
 */
package com.telnenix.master.utils;

import android.content.Context;

/** Enters a live room (see LiveRoomManager). */
public class LiveRoomClient {

    private final LiveRoomManager manager;

    public LiveRoomClient(Context context, String appId, String appSecret, String userId, String roomId) {
        manager = new LiveRoomManager(context, appId, appSecret, userId, roomId);
    }

    public void release() {
        manager.release();
    }
}
