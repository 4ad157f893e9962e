// Stand-in for the Aliyun player kit's NewAliyunVodPlayerView (not served by any registry): the AliyunVodPlayerView stand-in that also reports play/pause taps and gives its duration.
package com.aliyun.player.alivcplayerexpand.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aliyun.player.alivcplayerexpand.listener.LockPortraitListener;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;

public class NewAliyunVodPlayerView extends AliyunVodPlayerView {

    public interface PauseOrPlayClickListener {
        void click(boolean isPause);
    }

    private PauseOrPlayClickListener pauseOrPlayClickListener;
    private LockPortraitListener lockPortraitListener;
    private OnTipsViewBackClickListener onTipsViewBackClickListener;

    public NewAliyunVodPlayerView(Context context) {
        super(context);
    }

    public NewAliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewAliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onPlayClick() {
        boolean pause = isPlaying();
        super.onPlayClick();
        if (pauseOrPlayClickListener != null) {
            pauseOrPlayClickListener.click(pause);
        }
    }

    public int getDuration() {
        return (int) aliPlayer.getDuration();
    }

    public void setPauseOrPlayClickListener(PauseOrPlayClickListener pauseOrPlayClickListener) {
        this.pauseOrPlayClickListener = pauseOrPlayClickListener;
    }

    public void setLockPortraitMode(LockPortraitListener lockPortraitListener) {
        this.lockPortraitListener = lockPortraitListener;
    }

    /**
     * Only stored, because this stub has no tips view, so back taps are never reported, unlike the
     * kit.
     */
    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener onTipsViewBackClickListener) {
        this.onTipsViewBackClickListener = onTipsViewBackClickListener;
    }
}
