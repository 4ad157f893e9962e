/*
 * Turns the RTC engine's callbacks into calls on every PLVLinkMicEventHandler held as a key of the
 * inherited linkMicEventHandlers map. Remote camera and mic states become mute flags, room
 * connection states become join or leave events, and stream add or delete lists become per-user
 * joined or offline events. The inner handler is handed out by getEngineEventHandler so the engine
 * can call it. An optional StreamFilter, set through setListeners, is asked about each stream user
 * before notification; it can suppress the event and can start or stop playback as a side effect.
 */
package com.pelrinex.linkmic.zrtc;

import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.linkmic.PLVLinkMicEventHandler;
import com.pelrinex.linkmic.processor.BaseLinkMicEventAdapter;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCRemoteDeviceState;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCRoomState;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCUpdateType;
import com.pelrinex.rtc.zrtc.listener.IPLVZRTCEventHandler;
import com.pelrinex.rtc.zrtc.model.ZRTCStream;

import java.util.ArrayList;

import org.json.JSONObject;

public class ZrtcEventAdapter extends BaseLinkMicEventAdapter {
    private static final String logTag = "a";
    /**
     * Reported by onJoinChannelSuccess on CONNECTED, whatever roomID the callback carries.
     */
    private String channelId;
    /**
     * Built once per adapter, so each call to getEngineEventHandler returns the same instance.
     */
    private ZrtcEventHandler eventHandler;

    public ZrtcEventAdapter(String channelId) {
        this.channelId = channelId;
        this.eventHandler = new ZrtcEventHandler();
    }

    @Override
    public Object getEngineEventHandler() {
        return eventHandler;
    }

    public class ZrtcEventHandler extends IPLVZRTCEventHandler {
        /**
         * While null, every added or deleted stream is announced with no filtering.
         */
        private StreamFilter listeners;

        public void setListeners(StreamFilter listeners) {
            this.listeners = listeners;
        }

        @Override
        public void onDebugError(int errorCode, String funcName, String info) {
            PLVCommonLog.d(logTag, "onDebugError() called with: errorCode = [" + errorCode + "], funcName = [" + funcName + "], info = [" + info + "]");
        }

        @Override
        public void onRemoteCameraStateUpdate(String streamID, ZRTCRemoteDeviceState state) {
            PLVCommonLog.d(logTag, "onRemoteCameraStateUpdate() called with: streamID = [" + streamID + "], state = [" + state + "]");

            // MUTE and DISABLE both report muted; any other state is only logged. The stream id is
            // passed on where the handler expects a user id.
            switch (state) {
                case OPEN:
                    for (PLVLinkMicEventHandler handler : linkMicEventHandlers.keySet()) {
                        handler.onUserMuteVideo(streamID, false);
                    }
                    break;
                case MUTE:
                case DISABLE:
                    for (PLVLinkMicEventHandler handler : linkMicEventHandlers.keySet()) {
                        handler.onUserMuteVideo(streamID, true);
                    }
                    break;
            }
        }

        @Override
        public void onRemoteMicStateUpdate(String streamID, ZRTCRemoteDeviceState state) {
            PLVCommonLog.d(logTag, "onRemoteMicStateUpdate() called with: streamID = [" + streamID + "], state = [" + state + "]");

            switch (state) {
                case OPEN:
                    for (PLVLinkMicEventHandler handler : linkMicEventHandlers.keySet()) {
                        handler.onUserMuteAudio(streamID, false);
                    }
                    break;
                case MUTE:
                case DISABLE:
                    for (PLVLinkMicEventHandler handler : linkMicEventHandlers.keySet()) {
                        handler.onUserMuteAudio(streamID, true);
                    }
                    break;
            }
        }

        @Override
        public void onRoomStateUpdate(String roomID, ZRTCRoomState state, int errorCode, JSONObject extendedData) {
            PLVCommonLog.d(logTag, "onRoomStateUpdate() called with: roomID = [" + roomID + "], state = [" + state + "], errorCode = [" + errorCode + "], extendedData = [" + extendedData + "]");

            // Only CONNECTED and DISCONNECTED reach the handlers; errorCode and extendedData are
            // logged but not forwarded.
            switch (state) {
                case CONNECTED:
                    for (PLVLinkMicEventHandler handler : linkMicEventHandlers.keySet()) {
                        handler.onJoinChannelSuccess(channelId);
                    }
                    break;
                case DISCONNECTED:
                    for (PLVLinkMicEventHandler handler : linkMicEventHandlers.keySet()) {
                        handler.onLeaveChannel();
                    }
                    break;
            }
        }

        @Override
        public void onRoomStreamUpdate(String roomID, ZRTCUpdateType updateType, ArrayList<ZRTCStream> streamList) {
            PLVCommonLog.d(logTag, "onRoomStreamUpdate() called with: roomID = [" + roomID + "], updateType = [" + updateType + "], streamList = [" + streamList + "]");
            // streamList must be non-null because it is iterated here before the switch; username
            // is just a copy of userId for the log line.
            for (ZRTCStream stream : streamList) {
                String userId = stream.user.userID;
                String username = userId;
                String streamId = stream.streamID;
                String extraInfo = stream.extraInfo;
                PLVCommonLog.d(logTag, "onRoomStreamUpdate()userId=" + userId + " username=" + username + " streamId="+streamId+" extraInfo="+extraInfo);
            }
            switch (updateType) {
                case ADD:
                    for (ZRTCStream stream : streamList) {
                        // The filter is asked once per stream, before and regardless of how many
                        // handlers exist, because its answer can carry side effects. For example,
                        // the filter wired by ZrtcLinkMicEngine returns false for the room's own
                        // stream when it is added a second time.
                        boolean shouldNotifyJoin = listeners == null || listeners.shouldNotifyJoined(stream.user.userID);
                        if (!shouldNotifyJoin) {
                            continue;
                        }
                        for (PLVLinkMicEventHandler handler : linkMicEventHandlers.keySet()) {
                            handler.onUserJoined(stream.user.userID);
                        }
                    }
                    break;
                case DELETE:
                    for (ZRTCStream stream : streamList) {
                        // Same per-stream check for removals; when the filter returns false, the
                        // stream is skipped but the loop goes on with the remaining streams.
                        boolean shouldNotifyOffline = listeners == null || listeners.shouldNotifyOffline(stream.user.userID);
                        if (!shouldNotifyOffline) {
                            continue;
                        }
                        for (PLVLinkMicEventHandler handler : linkMicEventHandlers.keySet()) {
                            handler.onUserOffline(stream.user.userID);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Package-private, so only classes in this package can supply it; returning false from either
     * method hides that user's event from all handlers.
     */
    interface StreamFilter {
        boolean shouldNotifyOffline(String userId);

        boolean shouldNotifyJoined(String userId);
    }
}
