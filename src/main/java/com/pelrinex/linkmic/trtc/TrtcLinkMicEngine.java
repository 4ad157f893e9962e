/*
 * Adapts the generic link-mic engine calls onto a TRTC engine wrapper. init stores the user id,
 * numeric app id and signature. It creates the engine once, with a listener, video encoder
 * settings and a fill mode. joinChannel reads those stored credentials to enter a room, and it
 * re-attaches the listener that leaveChannel detaches before exiting. destroy releases the engine
 * and nulls it, so later calls return -1 or do nothing until init runs again. Several adapter
 * methods have empty bodies or return 0 without touching the engine.
 */
package com.pelrinex.linkmic.trtc;

import android.content.Context;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.pelrinex.foundationsdk.log.PLVCommonLog;
import com.pelrinex.linkmic.engine.BaseLinkMicEngine;
import com.pelrinex.linkmic.repository.PLVLinkMicEngineToken;
import com.pelrinex.rtc.trtc.PLVTRTCDef;
import com.pelrinex.rtc.trtc.PLVTRTCEngine;
import com.pelrinex.rtc.trtc.PLVTRTCEngineFactory;
import com.pelrinex.rtc.trtc.PLVTRTCEventListener;

/**
 * 连麦引擎适配器，腾讯云实现
 * */
public class TrtcLinkMicEngine extends BaseLinkMicEngine {

    private static final String TAG = "b";

    // region 成员变量
    @Nullable
    private PLVTRTCEngine engine;
    /**
     * Kept in a field so joinChannel can set it again after leaveChannel has cleared it on the
     * engine.
     */
    private PLVTRTCEventListener listener = null;
    private String userId;
    private int sdkAppId;
    private String userSig;
    // endregion

    //region 连麦引擎适配器，初始化
    @Override
    public boolean init(PLVLinkMicEngineToken engineToken, String uid, Context context, Object trtcIRtcEngineEventHandler) {
        // Credentials are overwritten on every init call, even when the engine already exists and
        // the call returns early at the null check below.
        userId = uid;
        try {
            // The token's app id must be a decimal int; for example "abc" logs the exception and
            // returns false, with userId already replaced but sdkAppId keeping its previous value.
            sdkAppId = Integer.parseInt(engineToken.getTSdkAppId());
        } catch (NumberFormatException ex) {
            PLVCommonLog.exception(ex);
            return false;
        }
        userSig = engineToken.getToken();

        // A repeated init reuses the existing engine, so the listener, encoder and fill-mode
        // settings from the first successful call stay in place.
        if (engine != null) {
            return true;
        }
        // 创建 TRTC 引擎实例，并设置事件回调
        try {
            engine = PLVTRTCEngineFactory.createEngine(context);
            // If the handler is not a PLVTRTCEventListener, the ClassCastException is caught below
            // and init returns false.
            listener = (PLVTRTCEventListener) trtcIRtcEngineEventHandler;
            engine.setListener(listener);
        } catch (Exception e) {
            PLVCommonLog.exception(e);
            return false;
        }

        // 设置视频编码参数，包括分辨率、帧率、码率等等
        PLVTRTCDef.TRTCVideoEncParam encParam = new PLVTRTCDef.TRTCVideoEncParam();
        encParam.videoResolution = 104;
        encParam.videoFps = 15;
        encParam.videoBitrate = 280;
        encParam.videoResolutionMode = 1;
        engine.setVideoEncoderParam(encParam);
        engine.enableAudioVolumeEvaluation(1000);

        // 本地画面填充模式
        engine.setLocalViewFillMode(0);
        return true;
    }
    //endregion

    @Override
    public SurfaceView createRendererView(Context context) {
        return new SurfaceView(context);
    }

    //region 连麦引擎适配器，退出连麦，相关资源清理
    @Override
    public void destroy() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
    }
    //endregion

    //region 连麦引擎适配器，开关本地视频
    @Override
    public int enableLocalVideo(boolean enabled) {
        // Delegates with the flag inverted, so enableLocalVideo(true) becomes
        // muteLocalVideo(false); it returns -1 when no engine exists.
        return muteLocalVideo(!enabled);
    }
    //endregion

    @Override
    public String getLinkMicUid() {
        return userId;
    }

    //region 连麦引擎适配器，加入频道
    @Override
    public int joinChannel(String channelId) {
        // Returns -1 before init or after destroy.
        if (engine == null) {
            return -1;
        }

        PLVCommonLog.d(TAG, "joinChannel:" + channelId);

        // 设置事件回调
        engine.setListener(listener);

        try {
            // 房间号必须为数字
            Integer.parseInt(channelId);
        } catch (NumberFormatException e) {
            PLVCommonLog.exception(e);
            return -1;
        }
        // Local audio starts before enterRoom, so it is already running when the room is entered.
        engine.startLocalAudio(2);

        // 进房参数：sdkAppId、userId、房间号、userSig 及角色（主播）
        PLVTRTCDef.TRTCParams params = new PLVTRTCDef.TRTCParams();
        params.sdkAppId = sdkAppId;
        params.userId = userId;
        params.strRoomId = channelId;
        params.userSig = userSig;
        params.role = 20;
        // 以直播场景进房
        engine.enterRoom(params, 1);
        return 0;
    }
    //endregion

    //region 连麦引擎适配器，离开频道
    @Override
    public void leaveChannel() {
        if (engine == null) {
            return;
        }
        // The listener is detached before exitRoom, so callbacks raised while exiting are not
        // delivered; the engine itself stays alive for a later joinChannel.
        engine.setListener(null);
        engine.exitRoom();
    }
    //endregion

    //region 连麦引擎适配器，设置码率 TRTC 暂未实现
    @Override
    public void setBitrate(int bitrate) {

    }
    //endregion

    //region 连麦引擎适配器，本地音频 Mute 开关
    @Override
    public int muteLocalAudio(boolean mute) {
        if (engine == null) {
            return -1;
        }
        PLVCommonLog.d(TAG, "muteLocalAudio" + mute);
        // Returns 0 once the mute call is issued; the engine's own result is not read.
        engine.muteLocalAudio(mute);
        return 0;
    }
    //endregion

    //region 连麦引擎适配器，本地视像头 Mute 开关
    @Override
    public int muteLocalVideo(boolean mute) {
        if (engine == null) {
            return -1;
        }
        PLVCommonLog.d(TAG, "muteLocalVideo:" + mute);
        engine.muteLocalVideo(mute);
        return 0;
    }
    //endregion

    // TRTC 暂未实现
    @Override
    public void startPreview() {

    }

    //region 连麦引擎适配器，设置本地视图，开启本地预览
    @Override
    public int setupLocalVideo(SurfaceView localView, int renderMode, String channelId) {
        if (engine == null) {
            return -1;
        }
        // Starts the preview into the given view with a fixed true flag.
        engine.startLocalPreview(true, localView);
        return 0;
    }
    //endregion

    //region 连麦引擎适配器，切换摄像头
    @Override
    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }
    //endregion

    //region 连麦引擎适配器，调节录音音量
    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }
    //endregion

    //region 连麦引擎适配器，设置远端视图
    @Override
    public void setupRemoteVideo(SurfaceView remoteView, int renderMode, String channelId) {
        if (engine == null) {
            return;
        }
        // Does nothing when no engine exists.
        engine.startRemoteView(channelId, 1, remoteView);
    }
    //endregion

    //region 连麦引擎适配器，切换为观众角色
    @Override
    public int switchRoleToAudience() {
        if (engine == null) {
            return -1;
        }
        // Uses a role value different from the 20 that joinChannel enters with and that
        // switchRoleToBroadcaster restores.
        engine.switchRole(21);
        return 0;
    }
    //endregion

    //region 连麦引擎适配器，切换为主播角色
    @Override
    public int switchRoleToBroadcaster() {
        if (engine == null) {
            return -1;
        }
        engine.switchRole(20);
        return 0;
    }
    //endregion

    //region 连麦引擎适配器，开始推送画图流
    @Override
    public int startPushImageStream(String pushUrl) {
        return 0;
    }
    //endregion

    //region 连麦引擎适配器，停止推送画图流
    @Override
    public int stopPushImageStream() {
        return 0;
    }
    //endregion

    //region 连麦引擎适配器，更新流传输帧的时时戳
    @Override
    public int updateSEIFrameTimeStamp(String frameTimeStamp) {
        return 0;
    }
    //endregion

    // region 连麦引擎适配器，TRTC 暂未实现
    @Override
    public int renewToken(String token) {
        return 0;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return 0;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        return 0;
    }
    // endregion
}
