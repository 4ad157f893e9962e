/*
 * Drives link-mic sessions on PLVZRTCEngine. createLinkMicEngine reads the app id, sign and token,
 * then builds one engine through the factory and installs a StreamFilter on the adapter's handler.
 * joinChannel logs into the room and publishes under the local uid, and the setup methods bind
 * SurfaceViews for preview and playback. The stream whose user id equals the room id is tracked:
 * its join is announced once per join, its offline is never announced, and a reappearance replays
 * it on the saved canvas. Engine-backed calls need createLinkMicEngine first and otherwise return
 * -1 or do nothing.
 */
package com.pelrinex.linkmic.zrtc;

import android.content.Context;
import android.view.SurfaceView;

import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.foundationsdk.utils.PLVFormatUtils;
import com.pelrinex.linkmic.processor.BaseLinkMicEngine;
import com.pelrinex.linkmic.repository.PLVLinkMicEngineToken;
import com.pelrinex.rtc.zrtc.PLVZRTCEngine;
import com.pelrinex.rtc.zrtc.PLVZRTCEngineFactory;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCScenario;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCVideoMirrorMode;
import com.pelrinex.rtc.zrtc.model.ZRTCCanvas;
import com.pelrinex.rtc.zrtc.model.ZRTCRoomConfig;
import com.pelrinex.rtc.zrtc.model.ZRTCUser;
import com.pelrinex.rtc.zrtc.model.ZRTCVideoConfig;
import com.pelrinex.thirdpart.blankj.utilcode.util.Utils;

public class ZrtcLinkMicEngine extends BaseLinkMicEngine {
    private static final String logTag = "b";

    /**
     * Parsed from the token's string app id with PLVFormatUtils.parseLong.
     */
    private long appId;
    private String appSign;
    private String uid;
    private PLVZRTCEngine engine;
    /**
     * Starts at true and is flipped by switchCamera; destroy sets it back to true.
     */
    private boolean frontCamera = true;
    private String roomId;
    private String token;
    /**
     * Canvas for the room-id stream, saved by setupRemoteVideo and cleared by joinChannel and
     * leaveChannel.
     */
    private ZRTCCanvas remoteCanvas;
    /**
     * Becomes true when the room-id stream is first announced as joined after the last joinChannel
     * or leaveChannel.
     */
    private boolean firstStreamPlayed;

    private boolean createEngine(Context context, ZrtcEventAdapter.ZrtcEventHandler eventHandler) {
        // A second call keeps the existing engine and filter, so a new app id or sign is not
        // applied until destroy has run.
        if (engine != null) {
            return true;
        }
        // The filter is installed before the engine exists. It dereferences engine and roomId, so
        // stream events must arrive only after creation succeeds and joinChannel has set roomId.
        eventHandler.setListeners(new ZrtcEventAdapter.StreamFilter() {
            @Override
            public boolean shouldNotifyOffline(String userId) {
                // 停止播放远端流
                engine.stopPlayingStream(userId);
                // Playback is stopped for each deleted stream, but the offline event is suppressed
                // only for the room-id user.
                return !roomId.equals(userId);
            }

            @Override
            public boolean shouldNotifyJoined(String userId) {
                // Example: after joinChannel("r1"), the first ADD for "r1" sets firstStreamPlayed
                // and notifies. A DELETE then stops playback silently, and the next ADD replays on
                // remoteCanvas and returns false.
                if (roomId.equals(userId)) {
                    if (firstStreamPlayed) {
                        // 该流再次加入时，用已保存的画布恢复播放，不再通知
                        engine.startPlayingStream(userId, remoteCanvas);
                        return false;
                    }
                    firstStreamPlayed = true;
                }
                return true;
            }
        });
        try {
            // Uses the application from Utils.getApp(), not the context argument. Any exception is
            // logged and reported as false, leaving engine null so a later call retries.
            engine = PLVZRTCEngineFactory.createEngine(appId, appSign, false
                    , ZRTCScenario.GENERAL, Utils.getApp(), eventHandler);
        } catch (Exception e) {
            PLVCommonLog.exception(e);
            return false;
        }

        // A null engine from the factory is also treated as failure.
        if (engine == null) {
            return false;
        }

        // 配置默认参数
        engine.enableHardwareDecoder(false);
        engine.setVideoMirrorMode(ZRTCVideoMirrorMode.ONLY_PREVIEW_MIRROR);
        ZRTCVideoConfig config = new ZRTCVideoConfig();
        config.setCaptureResolution(320, 180);
        config.setEncodeResolution(320, 180);
        config.setVideoBitrate(280);
        config.setVideoFPS(15);
        engine.setVideoConfig(config);
        return true;
    }

    @Override
    public boolean createLinkMicEngine(PLVLinkMicEngineToken engineToken, String linkMicUid, Context context, Object eventHandler) {
        this.uid = linkMicUid;
        PLVCommonLog.d(logTag, "createLinkMicEngine() called with: token = [" + engineToken + "], uid = [" + linkMicUid + "], context = [" + context + "], eventHandler = [" + eventHandler + "]");
        // 创建engine
        appId = PLVFormatUtils.parseLong(engineToken.getAppId());
        appSign = engineToken.getZAppSign();
        this.token = engineToken.getToken();
        // eventHandler must be the ZrtcEventHandler from ZrtcEventAdapter.getEngineEventHandler,
        // or the cast throws ClassCastException; the token is stored here for joinChannel.
        return createEngine(context, (ZrtcEventAdapter.ZrtcEventHandler) eventHandler);

    }

    @Override
    public SurfaceView createRendererView(Context context) {
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.createRendererView");

        return new SurfaceView(context);
    }

    @Override
    public int addPublishStreamUrl(String url, boolean justAudio) {
        return 0;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    @Override
    public void destroy() {
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.destroy");
        // 清空参数
        appId = 0;
        appSign = "";
        uid = "";
        // 销毁engine
        PLVZRTCEngineFactory.destroyEngine();
        engine = null;
        frontCamera = true;
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        // Disabling video maps to muteLocalVideo(true), so it returns -1 when there is no engine.
        return muteLocalVideo(!enable);
    }

    @Override
    public String getLinkMicUid() {
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.getLinkMicUid");
        return uid;
    }

    @Override
    public int joinChannel(String channelId) {
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.joinChannel");
        // State is reset and roomId stored before the engine check, so a -1 return still leaves
        // roomId set for the filter.
        firstStreamPlayed = false;
        remoteCanvas = null;
        roomId = channelId;
        if (engine == null) {
            return -1;
        }
        // 登陆房间
        ZRTCRoomConfig roomConfig = new ZRTCRoomConfig();
        roomConfig.token = token;
        // Returns 0 before login completes; the outcome arrives later through onRoomStateUpdate.
        engine.loginRoom(channelId, new ZRTCUser(uid), roomConfig);
        // 开始推流
        engine.startPublishingStream(uid);

        return 0;
    }

    @Override
    public void leaveChannel() {
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.leaveChannel");
        firstStreamPlayed = false;
        remoteCanvas = null;
        if (engine == null) {
            return;
        }
        // 登出房间
        engine.logoutRoom(roomId);
    }

    @Override
    public int muteLocalAudio(boolean mute) {
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.muteLocalAudio");
        if (engine == null) {
            return -1;
        }
        engine.mutePublishStreamAudio(mute);

        return 0;
    }

    @Override
    public int muteLocalVideo(boolean mute) {
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.muteLocalVideo");
        if (engine == null) {
            return -1;
        }
        engine.mutePublishStreamVideo(mute);

        return 0;
    }

    @Override
    public void releaseRenderView(SurfaceView renderView) {

    }

    @Override
    public int removePublishStreamUrl(String url) {
        return 0;
    }

    @Override
    public int renewToken(String token) {
        return 0;
    }

    @Override
    public void setBitrate(int bitrate) {
        // Only logs; the bitrate stays at 280 as set in createEngine.
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.setBitrate");

    }

    @Override
    public int setupLocalVideo(SurfaceView localVideoView, int renderMode, String channel) {
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.setupLocalVideo");
        if (engine == null) {
            return -1;
        }
        // Each call wraps the view in a new canvas for preview.
        ZRTCCanvas localCanvas = new ZRTCCanvas(localVideoView);
        engine.startPreview(localCanvas);
        return 0;
    }

    @Override
    public void setupRemoteVideo(SurfaceView remoteVideoView, int renderMode, String linkMicId) {
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.setupRemoteVideo");
        if (engine == null) {
            return;
        }
        ZRTCCanvas remoteCanvas = new ZRTCCanvas(remoteVideoView);
        // roomId must already be set by joinChannel or this throws. Only the room-id stream's
        // canvas is remembered, while playback here uses a second canvas over the same view.
        if (roomId.equals(linkMicId)) {
            this.remoteCanvas = remoteCanvas;
        }
        // 开始播放远端流
        engine.startPlayingStream(linkMicId, new ZRTCCanvas(remoteVideoView));
    }

    @Override
    public void startPreview() {
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.startPreview");

    }

    @Override
    public int startPushImageStream(String backgroundImagePath) {
        return 0;
    }

    @Override
    public int stopPushImageStream() {
        return 0;
    }

    @Override
    public int switchRoleToAudience() {
        return 0;
    }

    @Override
    public int switchRoleToBroadcaster() {
        return 0;
    }

    @Override
    public void switchCamera() {
        PLVCommonLog.d(logTag, "PLVLinkMicZegoProcesser.switchCamera");
        if (engine == null) {
            return;
        }
        // Flipped before the call, so starting from true the first switch selects the rear camera.
        frontCamera = !frontCamera;
        engine.useFrontCamera(frontCamera);
    }

    @Override
    public int updateSEIFrameTimeStamp(String updateTimestamp) {
        // Like the other stubs here, it does nothing and returns 0.
        return 0;
    }
}
