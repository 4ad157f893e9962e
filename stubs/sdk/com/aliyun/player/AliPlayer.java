// Stand-in for AliPlayer's AliPlayer (not served by any registry): a player device we don't rebuild; it keeps source, state and position, advances the position on the main looper while playing, and reports prepared, current position and completion.
package com.aliyun.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

import java.io.IOException;
import java.util.HashMap;

public class AliPlayer implements IPlayer {
    private static final long TICK_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UrlSource urlSource;
    private VidSts vidSts;
    private CacheConfig cacheConfig;
    private int state = idle;
    private long duration;
    private long position;
    private float speed = 1f;
    private boolean loop;
    private boolean preparing;
    private boolean startWhenPrepared;
    private boolean released;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnStateChangedListener onStateChangedListener;
    private OnLoadingStatusListener onLoadingStatusListener;

    /**
     * Each run only moves a counter forward by TICK_MS times speed and reports it, and no media is
     * decoded or drawn in this stub, unlike the Aliyun player SDK, which plays the stream and
     * reports its real playback position.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position += (long) (TICK_MS * speed);
            if (duration > 0 && position >= duration) {
                if (!loop) {
                    position = duration;
                    reportPosition();
                    setState(completion);
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                    return;
                }
                position -= duration;
            }
            reportPosition();
            handler.postDelayed(this, TICK_MS);
        }
    };

    AliPlayer() {
    }

    public void setDataSource(UrlSource urlSource) {
        this.urlSource = urlSource;
        this.vidSts = null;
        setState(initalized);
    }

    public void setDataSource(VidSts vidSts) {
        this.vidSts = vidSts;
        this.urlSource = null;
        setState(initalized);
    }

    /**
     * The config is only stored and never applied in this stub, unlike the SDK's player, which
     * uses it to cache played media on local storage.
     */
    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    /** Reads the duration of a UrlSource off the main thread; a VidSts needs the VOD service, so its duration stays unknown (0). */
    public void prepare() {
        if (released || (urlSource == null && vidSts == null)) {
            return;
        }
        preparing = true;
        final String uri = urlSource == null ? null : urlSource.getUri();
        if (uri == null) {
            handler.post(() -> onPrepareDone(0, true));
            return;
        }
        new Thread(() -> {
            long readDuration = 0;
            boolean readable = true;
            try {
                readDuration = readDuration(uri);
            } catch (IOException | RuntimeException e) {
                readable = false;
            }
            final long result = readDuration;
            final boolean ok = readable;
            handler.post(() -> onPrepareDone(result, ok));
        }).start();
    }

    public void start() {
        if (preparing) {
            startWhenPrepared = true;
            return;
        }
        if (state != prepared && state != paused && state != completion && state != started) {
            return;
        }
        if (state == completion) {
            position = 0;
        }
        setState(started);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        startWhenPrepared = false;
        if (state == started) {
            handler.removeCallbacks(tick);
            setState(paused);
        }
    }

    public void stop() {
        startWhenPrepared = false;
        handler.removeCallbacks(tick);
        if (state != idle) {
            setState(stopped);
        }
    }

    /**
     * seekMode is ignored and only the counter moves in this stub, whereas the SDK's player seeks
     * within the stream itself.
     */
    public void seekTo(long position, SeekMode seekMode) {
        this.position = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public long getDuration() {
        return duration;
    }

    public void release() {
        released = true;
        preparing = false;
        handler.removeCallbacks(tick);
        onPreparedListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        onStateChangedListener = null;
        onLoadingStatusListener = null;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener onLoadingStatusListener) {
        this.onLoadingStatusListener = onLoadingStatusListener;
    }

    private void onPrepareDone(long readDuration, boolean ok) {
        if (released) {
            return;
        }
        preparing = false;
        if (!ok) {
            startWhenPrepared = false;
            setState(error);
            return;
        }
        duration = readDuration;
        position = 0;
        setState(prepared);
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        if (startWhenPrepared) {
            startWhenPrepared = false;
            start();
        }
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    private void reportPosition() {
        if (onInfoListener != null) {
            InfoBean infoBean = new InfoBean();
            infoBean.setCode(InfoCode.CurrentPosition);
            infoBean.setExtraValue(position);
            onInfoListener.onInfo(infoBean);
        }
    }

    private static long readDuration(String uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                retriever.setDataSource(uri, new HashMap<String, String>());
            } else {
                retriever.setDataSource(uri);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } finally {
            retriever.release();
        }
    }
}
