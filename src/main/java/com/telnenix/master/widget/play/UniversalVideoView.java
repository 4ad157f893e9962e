/*
 * Wraps VideoView so that playback events reach one VideoViewCallback and an
 * UniversalMediaController stays in step. The MediaPlayer is captured when prepared.
 * Buffering-start and buffering-end info events become callback calls. After each start or pause,
 * the controller's button is refreshed and the callback is told. The fullscreen flag is only
 * stored and reported; this class changes no layout for it.
 */
package com.telnenix.master.widget.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A video view that tells its host when playback starts, pauses and buffers and when full
 * screen is switched, and drives an UniversalMediaController.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onFullscreenChanged(boolean isFullscreen);

        void onVideoPause(MediaPlayer mediaPlayer);

        void onVideoStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback callback;
    private UniversalMediaController controller;
    /**
     * Null until the video is prepared, so onVideoStart and onVideoPause receive null if start or
     * pause comes earlier.
     */
    private MediaPlayer mediaPlayer;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the prepared player so the start and pause callbacks can pass it on.
        super.setOnPreparedListener(mp -> mediaPlayer = mp);
        setOnInfoListener((mp, what, extra) -> {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.onBufferingStart(mp);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.onBufferingEnd(mp);
            }
            // Returning false leaves the info event unhandled here.
            return false;
        });
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        // Links both ways; passing null throws NullPointerException on this call.
        controller.setVideoView(this);
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (callback != null) {
            callback.onFullscreenChanged(fullscreen);
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public void start() {
        super.start();
        if (controller != null) {
            // Runs after super.start, so isPlaying is read in the state start left; before
            // preparation that is still not playing, and the icon stays on play.
            controller.updatePausePlay();
        }
        if (callback != null) {
            callback.onVideoStart(mediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) {
            controller.updatePausePlay();
        }
        if (callback != null) {
            callback.onVideoPause(mediaPlayer);
        }
    }
}
