/*
 * Builds video controls in code over a full-size frame: a top bar with the back button and title,
 * and a bottom bar with play/pause, a stretching seek bar and a position/duration label.
 * setVideoView links the controller to its video view and starts a once-a-second refresh of the
 * seek bar and label, which stops when the view is detached. Taps on play/pause and drags of the
 * seek bar go straight to the video view. The video view calls updatePausePlay back after start
 * and pause, so the button icon follows the playback state.
 */
package com.telnenix.master.widget.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnenix.master.utils.HtmlFormatUtils;

/**
 * Controls over a UniversalVideoView: a top bar with back button and title, and a bottom bar
 * (controlLayout) with play/pause, a seek bar and the play time.
 */
public class UniversalMediaController extends FrameLayout {

    /**
     * Public; the controller itself sets no click handler on backButton.
     */
    public final ImageView backButton;
    public final LinearLayout controlLayout;
    private final TextView titleText;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    /**
     * Null until setVideoView is called; every use checks for null, so until then the controls do
     * nothing.
     */
    private UniversalVideoView videoView;

    /**
     * Reposts itself every second whether or not a video is set. The seek bar's max becomes the
     * duration only once it is positive, so before preparation the bar is left alone and a
     * negative duration shows as 0 in the label.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                int duration = videoView.getDuration();
                int position = videoView.getCurrentPosition();
                if (duration > 0) {
                    seekBar.setMax(duration);
                    seekBar.setProgress(position);
                }
                timeText.setText(HtmlFormatUtils.formatDuration(position) + "/" + HtmlFormatUtils.formatDuration(Math.max(0, duration)));
            }
            // Posted on this view, so it stops only through removeCallbacks in setVideoView or
            // onDetachedFromWindow.
            postDelayed(this, 1000);
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, e.g. 16 at density 2.0; the cast truncates any fraction.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(pad, pad, pad, pad);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setPadding(pad, 0, 0, 0);
        topBar.addView(backButton);
        topBar.addView(titleText);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        controlLayout = new LinearLayout(context);
        controlLayout.setGravity(Gravity.CENTER_VERTICAL);
        controlLayout.setPadding(pad, pad, pad, pad);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> {
            if (videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser keeps the updater's own setProgress calls from seeking the video to
                // where it already is.
                if (fromUser && videoView != null) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        controlLayout.addView(playButton);
        // Zero width with weight 1 gives the seek bar all the width left over by the play button
        // and time label.
        controlLayout.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        controlLayout.addView(timeText);
        addView(controlLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        // Removing first keeps a second call from running two updaters at once.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    /**
     * Shows pause only while playing; with no video view it shows play.
     */
    void updatePausePlay() {
        playButton.setImageResource(videoView != null && videoView.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the once-a-second refresh; setVideoView starts it again.
        removeCallbacks(progressUpdater);
    }
}
