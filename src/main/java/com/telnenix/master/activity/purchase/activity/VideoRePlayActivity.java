/*
 * Plays the video named by the "video_url" intent extra full-screen in a UniversalVideoView, with
 * swipe gestures on the media controller for seeking, volume and screen brightness. initView looks
 * up the views, wires the GestureDetector to the controller's touch events and reads the music
 * stream volume range. It then starts playback at once on Wi-Fi, or shows a prompt whose button
 * starts it. The playback position is captured in onPause, kept across recreation through the
 * instance state, and applied once in onVideoStart. onScroll picks a gesture mode on the first
 * scroll event of a touch, and onTouch clears that mode when the finger lifts.
 */
package com.telnenix.master.activity.purchase.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.util.DensityUtil;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.StatusBarUtil;
import com.telnenix.master.widget.play.UniversalMediaController;
import com.telnenix.master.widget.play.UniversalVideoView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoRePlayActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback, GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Values held in gestureMode; 0 means no gesture mode has been picked yet.
     */
    private static final int MODE_SEEK = 1;

    /**
     * Static, so it outlives the instance; initView sets it from the intent, and the runnable
     * posted by startPlayback reads it.
     */
    private static String videoUrl = "";


    private static final int MODE_VOLUME_LIGHT = 2;

    View videoLayout;


    View bottomLayout;


    private RelativeLayout payView;


    /**
     * Static and shared by every instance; onDestroy nulls it only while it still holds this
     * activity's own controller view, so a controller set by another instance is left alone.
     */
    static UniversalMediaController mediaController;
    UniversalVideoView videoView;
    private TextView rightActionText;

    private ImageView volumeImage;


    private RelativeLayout volumeLayout;

    private TextView volumePercentText;


    private RelativeLayout progressLayout;

    private TextView progressTimeText;

    private ImageView progressImage;

    private RelativeLayout lightLayout;

    private ImageView lightProgressImage;

    private TextView lightTimeText;

    private TextView playNumText;

    /**
     * Upper bound of the brightnessLevel scale, also used as the divisor when showing brightness
     * as a percent.
     */
    private int maxBrightness = 255;

    private GestureDetector gestureDetector;
    private int currentVolume;
    private AudioManager audioManager;
    private int maxVolume;

    /**
     * Set in onDown and cleared at the end of each onScroll, so the mode is chosen only on the
     * first scroll event after the finger goes down.
     */
    private boolean gestureStarted = false;
    private int gestureMode = 0;
    private LinearLayout wifiLayout;

    private TextView goPlayText;

    private ImageView shareImage;

    private ImageView collectImage;

    /**
     * Milliseconds to resume at; 0 means nothing is pending.
     */
    private int seekPosition;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    private int videoHeight;
    /**
     * Own 0–255 brightness scale moved in steps of 15; it starts at 60 no matter what the window
     * brightness really is.
     */
    private float brightnessLevel = 60;//当前亮度

    /**
     * In dp; each scroll event converts it to pixels with DensityUtil, so a move must cover at
     * least this distance to count.
     */
    private static final float seekDpThreshold = 2;

    /**
     * Seek target in ms; it keeps its last value between events, and the progress text shows it.
     */
    private long seekTargetMillis = 0;

    private static final float volumeDpThreshold = 2;

    private static final float lightDpThreshold = 2;

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits below 10;
     * hours appear only when non-zero. For example, 3,725,000 ms gives 1 h, 2 min, 5 s →
     * "01:02:05", and 65,000 ms gives "01:05".
     */
    private String formatTime(long time) {
        //获取到的时间
        long hour = time / 1000 / 60 / 60;
        // Total minutes minus the minutes already counted in whole hours: 3,725,000 ms is 62 total
        // minutes, minus 60, which leaves 2.
        long minute = time / 1000 / 60 - hour * 60;
        long second = time / 1000 - hour * 60 * 60 - minute * 60;
        //格式化输出
        String strHour = (hour < 10) ? "0" + hour : "" + hour;
        String strMinute = (minute < 10) ? "0" + minute : "" + minute;
        String strSecond = (second < 10) ? "0" + second : "" + second;

        String strShow = hour > 0 ? strHour + ":" + strMinute + ":" + strSecond : strMinute + ":" + strSecond;

        return strShow;
    }

    /**
     * Must run after playButton is found in initView. When playback completes, the video is
     * rewound to 0, the controls are hidden and the play button is shown again; clicking it goes
     * through clickListener to startPlayback.
     */
    private void bindListeners() {

        this.playButton.setOnClickListener(clickListener);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.seekTo(0);
                mediaController.controlLayout.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
            }

        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setDarkStatusBar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending resume position so it is not applied after destruction.
        seekPosition = 0;
        if (mediaController == findViewById(R.id.media_controller)) {
            mediaController = null;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {

        // Returning false here makes onTouch return false for ACTION_DOWN, so the controller
        // view's own touch handling still sees the event.
        gestureStarted = true;

        return false;
    }


    private ImageView playButton;

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers where playback stopped, so onVideoStart can seek back to it.
        seekPosition = videoView.getCurrentPosition();

        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.pause();
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        seekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SEEK_POSITION_KEY, seekPosition);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Clamps to 1–255 before dividing by 255, so a level of 0 still sets the window to 1/255
     * rather than fully dark; 60 becomes about 0.235.
     */
    public void setBrightness(int brightness) {
        // 取值区间为1-255
        if (brightness < 1) {
            brightness = 1;
        } else if (brightness > 255) {
            brightness = 255;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness / 255.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (gestureStarted) {
            // Horizontal movement, including equal X and Y, selects seeking no matter where the
            // touch began.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
//                这是SeekTo操作。
                this.volumeLayout.setVisibility(View.INVISIBLE);
                this.lightLayout.setVisibility(View.INVISIBLE);
                this.progressLayout.setVisibility(View.VISIBLE);
                gestureMode = MODE_SEEK;

            } else {
                // Uses the touch-down X from e1 and compares it with the display width to decide
                // which edge the vertical swipe started on.
                float mOldX = e1.getX(), mOldY = e1.getY();
                float y = e2.getRawY();
                WindowManager wm = getWindowManager();
                Display display = wm.getDefaultDisplay();
                int windowWidth =display.getWidth();
                int windowHeight = display.getHeight();

                // Only the right fifth of the width controls volume and the left fifth controls
                // brightness; a vertical swipe in the middle leaves gestureMode as it was, so
                // nothing changes.
                if (mOldX > windowWidth * 4.0 / 5) {
//右边滑动
                    this.volumeLayout.setVisibility(View.VISIBLE);
                    this.progressLayout.setVisibility(View.INVISIBLE);
                    this.lightLayout.setVisibility(View.INVISIBLE);
                    gestureMode = MODE_VOLUME_LIGHT;
                } else if (mOldX < windowWidth / 5.0) {
//左边滑动
                    this.lightLayout.setVisibility(View.VISIBLE);
                    this.progressLayout.setVisibility(View.INVISIBLE);
                    this.volumeLayout.setVisibility(View.INVISIBLE);
                    gestureMode = MODE_VOLUME_LIGHT;
                }

            }
        }

        // Each qualifying event steps 3000 ms from the current position rather than from the
        // previous target.
        if (gestureMode == MODE_SEEK) {

            // With equal X and Y distances no seek happens, but the progress text is still
            // refreshed with the previous target.
            if(Math.abs(distanceX) > Math.abs(distanceY)){
                seekTargetMillis = this.videoView.getCurrentPosition();

                if (distanceX >= DensityUtil.dip2px(this, seekDpThreshold)) {

                    this.progressImage.setImageResource(R.drawable.souhu_player_backward);
                    // At or below 3000 ms a backward step sets the target to 0 rather than
                    // subtracting.
                    if (this.videoView.getCurrentPosition() > 3000) {
                        seekTargetMillis = (seekTargetMillis - 3000);
                    } else {
                        seekTargetMillis = 0;
                    }

                } else if (distanceX <= -DensityUtil.dip2px(this, seekDpThreshold)) {

                    this.progressImage.setImageResource(R.drawable.souhu_player_forward);
                    // Caps at the duration: with a 60,000 ms video at 58,500 ms, the target is
                    // min(61,500, 60,000) = 60,000. At or past the end, the target becomes 10 s
                    // before the end, never below 0.
                    if (this.videoView.getCurrentPosition() < this.videoView.getDuration()) {
                        seekTargetMillis = Math.min(seekTargetMillis + 3000, this.videoView.getDuration());
                    } else {
                        seekTargetMillis = Math.max(this.videoView.getDuration() - 10000, 0);
                    }
                }

                // The target is converted to an int through a string; it comes from int positions
                // and an int duration, so it fits.
                this.videoView.seekTo(Integer.parseInt(seekTargetMillis + ""));
            }


            this.progressTimeText.setText(formatTime(seekTargetMillis) + "/" + formatTime(this.videoView.getDuration()));

        } else if (gestureMode == MODE_VOLUME_LIGHT) {
            float mOldX = e1.getX(), mOldY = e1.getY();
            float y = e2.getRawY();
            WindowManager wm = getWindowManager();
            Display display = wm.getDefaultDisplay();
            int windowWidth = display.getWidth();
            int windowHeight = display.getHeight();
            if (mOldX > windowWidth * 4.0 / 5) {//右边滑动

                // Reads the real stream volume again on every event, so changes made elsewhere
                // (such as hardware keys) are picked up.
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 音量调节
                    // An upward move raises the volume one step, but never above maxVolume.
                    if (distanceY >= DensityUtil.dip2px(this, volumeDpThreshold)) {// 增大音量
                        if (currentVolume < maxVolume)
                            currentVolume += 1;
                        volumeImage.setImageResource(R.drawable.souhu_player_volume);

                    } else if (distanceY <= -DensityUtil.dip2px(this, volumeDpThreshold)) {// 减小音量
                        // A downward move lowers the volume one step, never below 0; at 0 the icon
                        // changes to the silent image.
                        if (currentVolume > 0) {
                            currentVolume -= 1;
                            if (currentVolume == 0) {
                                volumeImage.setImageResource(R.drawable.souhu_player_silence);

                            }
                        }

                    }
                    // Integer percentage, for example 7 of 15 steps gives 700 / 15 = 46%. A flags
                    // value of 0 sets the volume without showing the system volume UI.
                    int volumePercent = 100 * currentVolume / maxVolume;
                    volumePercentText.setText(volumePercent + "%");
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

                }
            } else if (mOldX < windowWidth / 5.0) {//左边滑动
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    if (distanceY >= DensityUtil.dip2px(this, lightDpThreshold)) {// 提高亮度

                        // Starting from 60 and going up in steps of 15, the level reaches exactly
                        // 255 (60 + 13×15) and then stops.
                        if (brightnessLevel < maxBrightness) {
                            brightnessLevel += 15;
                        }
                        lightProgressImage.setImageResource(R.drawable.gesture_light_progress_img);

                    } else if (distanceY <= -DensityUtil.dip2px(this, lightDpThreshold)) {// 降低亮度
                        // Lowering stops at 0, since a level below 15 is not reduced; at 0 the
                        // empty brightness image is shown.
                        if (brightnessLevel >= 15) {
                            brightnessLevel -= 15;
                            if (brightnessLevel == 0) {
                                lightProgressImage.setImageResource(R.drawable.gesture_light_progress_kongimg);
                            }
                        }
                    }

                    // For example, level 60 gives 6000 / 255 = 23%.
                    int brightnessPercent = (int) (brightnessLevel * 100 / maxBrightness);

                    lightTimeText.setText(brightnessPercent + "%");

                    setBrightness((int) brightnessLevel);

                }
            }

        }

        // Cleared so later scroll events in the same touch keep the mode picked above instead of
        // choosing again.
        gestureStarted = false;
        return false;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Returns early when ClickUtils.isFastClick() reports true, so quick repeated taps
            // don't start playback twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.bt_comment_play || id == R.id.play_btn) {
                startPlayback();
                mediaController.controlLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
            } else if (id == R.id.tv_go_play) {
                wifiLayout.setVisibility(View.GONE);
                startPlayback();
            }

        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

        }
    };


    /**
     * The layout work is posted to videoLayout so that getWidth() is read after the view has been
     * measured. The height is set to 405/720 of the width (a 1080 px width gives 607 px), and then
     * the path is set and playback starts. The back button on the controller finishes the
     * activity.
     */
    private void startPlayback() {
        this.videoView.setFullscreen(true);

        this.videoLayout.post(new Runnable() {
            @Override
            public void run() {

                int videoWidth = videoLayout.getWidth();
                videoHeight = (int) (videoWidth * 405 / 720f);
                ViewGroup.LayoutParams videoParams = videoLayout.getLayoutParams();

                videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                videoParams.height = videoHeight;

                videoLayout.setLayoutParams(videoParams);

                videoView.setVideoPath(videoUrl);

                videoView.requestFocus();
                videoView.start();

                mediaController.setTitle("");

                mediaController.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ClickUtils.isFastClick()) {
                            return;
                        }


                        finish();

                    }
                });

            }
        });

    }

    //监听视频播放状态
    @Override
    public void onBufferingEnd(MediaPlayer mp) {

    }

    @Override
    public void onVideoPause(MediaPlayer mp) {
        // Pauses the player only while the view still reports that it is playing.
        if (videoView != null && videoView.isPlaying()) {
            mp.pause();
        }
    }

    /**
     * Shows the controls and applies a pending resume position once, then sets it to 0 so later
     * starts, such as after the completion rewind, begin where the player already is. Any
     * exception from seeking is ignored.
     */
    @Override
    public void onVideoStart(MediaPlayer mp) {
        mediaController.setVisibility(View.VISIBLE);
        mediaController.controlLayout.setVisibility(View.VISIBLE);
        try {
            if (this.seekPosition > 0) {
                if (this.videoView != null) {
                    this.videoView.seekTo(this.seekPosition);
                }
                this.seekPosition = 0;
            }
        } catch (Exception e) {

        }
        playButton.setVisibility(View.GONE);

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Lifting the finger ends the gesture: the mode is cleared and all three overlays are
        // hidden. The event is still passed to the detector below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureMode = 0;
            this.volumeLayout.setVisibility(View.INVISIBLE);
            this.progressLayout.setVisibility(View.INVISIBLE);
            this.lightLayout.setVisibility(View.INVISIBLE);

        }

        // Returning the detector's result lets the controller view handle any event the detector
        // does not consume.
        return gestureDetector.onTouchEvent(event);

    }


    @Override
    public void onBufferingStart(MediaPlayer mp) {

    }

    /**
     * Entering fullscreen stretches videoLayout to fill its parent and hides bottomLayout. Leaving
     * fullscreen calls setFullscreen(true) again, which puts the view back into fullscreen.
     */
    @Override
    public void onFullscreenChanged(boolean isFullscreen) {


        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(layoutParams);
            this.bottomLayout.setVisibility(View.GONE);
        } else {
            videoView.setFullscreen(true);
        }
    }


    @Override
    public void initView() {
        this.lightLayout = (RelativeLayout) findViewById(R.id.gesture_light_layout);
        this.lightProgressImage = (ImageView) findViewById(R.id.gesture_light_progress);
        this.lightTimeText = (TextView) findViewById(R.id.geture_tv_light_time);

        wifiLayout = findViewById(R.id.llay_wifi);
        goPlayText = findViewById(R.id.tv_go_play);
        videoLayout = findViewById(R.id.video_layout);
        volumeLayout = findViewById(R.id.gesture_volume_layout);
        this.progressLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
        this.progressTimeText = (TextView) findViewById(R.id.geture_tv_progress_time);
        this.volumePercentText = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        progressImage = findViewById(R.id.gesture_iv_progress);
        this.volumeImage = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        // The activity is its own gesture listener; events reach the detector only through
        // onTouch, which is registered on the media controller below.
        this.gestureDetector = new GestureDetector(this, this);
        this.gestureDetector.setIsLongpressEnabled(true);
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The stream's maximum volume is the upper bound for volume steps and the divisor of the
        // volume percentage.
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.bottomLayout = findViewById(R.id.bottom_layout);
        this.payView = (RelativeLayout) findViewById(R.id.rl_pay_view);
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        // The controller stays hidden until onVideoStart makes it visible.
        this.mediaController.setVisibility(View.INVISIBLE);
        this.videoView.setVideoViewCallback(this);
        this.mediaController.setLongClickable(true);
        this.mediaController.setOnTouchListener(this);
        goPlayText.setOnClickListener(clickListener);
        playNumText = findViewById(R.id.tv_play_num);
        collectImage = findViewById(R.id.iv_play_colect);
        shareImage = findViewById(R.id.iv_play_share);
        playButton = findViewById(R.id.play_btn);
        // These views are looked up again with the same ids, so the fields refer to the same views
        // as before.
        videoLayout = findViewById(R.id.video_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        videoView = findViewById(R.id.videoView);
        mediaController = findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.INVISIBLE);
        videoView.setVideoViewCallback(this);
        // The URL must be stored before startPlayback, whose posted runnable reads it.
        videoUrl = getIntent().getStringExtra("video_url");
        // Without Wi-Fi, playback waits for the tv_go_play button in the prompt.
        if (ClickUtils.isWifiConnected(mContext)) {
            startPlayback();
        } else {
            wifiLayout.setVisibility(View.VISIBLE);
        }


        // Runs after playButton is assigned; startPlayback above has only posted its work, so the
        // completion listener is in place before playback begins.
        bindListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initData() {
    }


    /**
     * Holds the last state reported to onFullscreenChanged.
     */
    private boolean isFullscreen;
}
