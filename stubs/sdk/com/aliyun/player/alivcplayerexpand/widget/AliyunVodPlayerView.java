// Stand-in for the Aliyun player kit's AliyunVodPlayerView (not served by any registry): a view around the stand-in AliPlayer that plays a VidSts, keeps the position, pauses on stop, resumes on resume and shows a replay tip; tapping it plays or pauses.
package com.aliyun.player.alivcplayerexpand.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.listener.OnStoppedListener;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.VidSts;

public class AliyunVodPlayerView extends FrameLayout {

    public interface OnNetWorkListtener {
    }

    protected final AliPlayer aliPlayer;
    private final TextView replayView;
    private int playerState = IPlayer.idle;
    private long currentPosition;
    private boolean pausedByStop;
    private Theme theme;
    private OnStoppedListener onStoppedListener;
    private IPlayer.OnTrackChangedListener onTrackChangedListener;
    private OnNetWorkListtener onNetWorkListtener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only a black frame with a replay label is built here, unlike the kit's view, which also
     * renders the video and adds its control bar and tips views.
     */
    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        aliPlayer = AliPlayerFactory.createAliPlayer(context);
        aliPlayer.setOnStateChangedListener(newState -> playerState = newState);
        aliPlayer.setOnInfoListener(infoBean -> {
            if (infoBean.getCode() == InfoCode.CurrentPosition) {
                currentPosition = infoBean.getExtraValue();
            }
        });
        replayView = new TextView(context);
        replayView.setText("重播");
        replayView.setTextColor(Color.WHITE);
        replayView.setVisibility(GONE);
        replayView.setOnClickListener(v -> {
            replayView.setVisibility(GONE);
            seekTo(0);
            start();
        });
        addView(replayView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> onPlayClick());
    }

    protected void onPlayClick() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public boolean isPlaying() {
        return playerState == IPlayer.started;
    }

    public void setVidSts(VidSts vidSts) {
        currentPosition = 0;
        aliPlayer.setDataSource(vidSts);
        aliPlayer.prepare();
    }

    /**
     * The theme is only stored in this stub, unlike the kit, which recolours its controls with it.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setCirclePlay(boolean circlePlay) {
        aliPlayer.setLoop(circlePlay);
    }

    /**
     * Empty in this stub, whereas the kit turns on the player's native logging here.
     */
    public void enableNativeLog() {
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener onPreparedListener) {
        aliPlayer.setOnPreparedListener(onPreparedListener);
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener onCompletionListener) {
        aliPlayer.setOnCompletionListener(onCompletionListener);
    }

    public void setOnTrackChangedListener(IPlayer.OnTrackChangedListener onTrackChangedListener) {
        this.onTrackChangedListener = onTrackChangedListener;
    }

    public void setOnStoppedListener(OnStoppedListener onStoppedListener) {
        this.onStoppedListener = onStoppedListener;
    }

    public void setOnNetWorkListtener(OnNetWorkListtener onNetWorkListtener) {
        this.onNetWorkListtener = onNetWorkListtener;
    }

    public void start() {
        replayView.setVisibility(GONE);
        aliPlayer.start();
    }

    public void pause() {
        aliPlayer.pause();
    }

    public void seekTo(int position) {
        aliPlayer.seekTo(position, IPlayer.SeekMode.Accurate);
        currentPosition = position;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void showReplay() {
        replayView.setVisibility(VISIBLE);
        replayView.bringToFront();
    }

    public void onResume() {
        if (pausedByStop) {
            pausedByStop = false;
            start();
        }
    }

    public void onStop() {
        if (isPlaying()) {
            pausedByStop = true;
            pause();
        }
    }

    public void onDestroy() {
        aliPlayer.stop();
        if (onStoppedListener != null) {
            onStoppedListener.onStop();
        }
        aliPlayer.release();
    }
}
