/*
 * Hosts an Aliyun VOD player inside a RelativeLayout header and gates a course chapter's playback
 * behind a free-watch window. loadCourseInfo parses the chapter JSON, records its ids, decrypts
 * STS credentials and hands them to the player; the player's prepared callback then starts
 * playback, restores the position saved in SpUtils under PLAY_PROGRESS plus the course data id,
 * and may start the static countdown. The progress callback and stopCount pause playback once the
 * free time is used up. saveProgress and the completion listener write to that same progress key,
 * and window-focus changes resume, stop or destroy the player.
 */
package com.telnenix.master.activity.course.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.listener.LockPortraitListener;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.alivcplayerexpand.widget.NewAliyunVodPlayerView;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;
import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.bean.CourseInfoBean;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.CountDownHelper;
import com.telnenix.master.utils.CryptoUtils;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.PageEdgeHelper.Constants;
import com.telnenix.master.utils.PageEdgeHelper.CountStopListener;
import com.telnenix.master.utils.PageEdgeHelper.CountDownCallback;
import com.telnenix.master.utils.PageEdgeHelper.NetWorkListener;
import com.telnenix.master.utils.PageEdgeHelper.PlaybackEventListener;
import com.telnenix.master.utils.SpUtils;
import com.telnenix.master.utils.ToastUtils;

/**
 * Registers itself with the player as its prepared, track-change, stopped and network listener, so
 * most playback callbacks arrive as methods of this view.
 */
public class NewCourseInfoHeader extends RelativeLayout implements NetWorkListener, Constants, PlaybackEventListener, CountStopListener, CountDownCallback {
    private NewAliyunVodPlayerView player;
    private View rootView;
    private CourseInfoBean courseInfo;
    private String courseId;
    private String chapterId;
    private Context context;
    private CourseVidListener courseVidListener;
    private BackClickListener clickBackListener;
    public String objId;
    public int type = 0;
    /**
     * The see value from the last loaded course, or whatever setSee stored since.
     */
    private int see;

    /**
     * Static, so one countdown is shared by every header instance; onPrepared cancels any running
     * one before replacing it, and a finishing activity clears it.
     */
    public static CountDownHelper countDownTimer;

    public NewCourseInfoHeader(Context context) {
        this(context, null);
    }

    public NewCourseInfoHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCourseInfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as parent attaches the layout directly, so initPlayer can find the
        // player view inside rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_course_info_header_new, this);
        initPlayer();
    }


    /**
     * Portrait gives the player a 200dp-high strip with system bars visible; landscape makes it
     * fill the parent and hides the status and navigation bars in sticky immersive mode.
     */
    private void adjustPlayerLayout() {
        if (player != null) {
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                RelativeLayout.LayoutParams aliyunVodPlayerViewParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 200));
                player.setLayoutParams(aliyunVodPlayerViewParams);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                RelativeLayout.LayoutParams aliyunVodPlayerViewParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                player.setLayoutParams(aliyunVodPlayerViewParams);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNetWorkLisstener(boolean isConnected) {

    }

    @Override
    public void onNetWork2Lisstener(boolean isConnected) {

    }

    @Override
    public void onProgressChanged(long current) {
        // Free_watch_time is in seconds and the position in milliseconds; with a free time of 300,
        // playback at 300001 ms passes the check.
        if (player != null && courseInfo != null && player.getCurrentPosition() > courseInfo.getData().getFree_watch_time() * 1000) {
            // Playback is paused only while a countdown exists, so it keeps running when
            // onPrepared created no timer.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                if (player != null)
                    player.pause();
            }
        }
    }

    /**
     * Expects setCourseVidListener to have been called, since the listener is told the see value
     * before anything else happens.
     */
    public void loadCourseInfo(String data) {
        courseInfo = new Gson().fromJson(data, CourseInfoBean.class);
        courseVidListener.onSeek(courseInfo.getData().getSee());
        see = courseInfo.getData().getSee();
        // Overwrites any ids set earlier through setCourseId or setChapterId.
        courseId = courseInfo.getData().getCourse_id() + "";
        chapterId = courseInfo.getData().getChapter_id() + "";
        try {
            String vid = courseInfo.getData().getVid();
            // The access key id, secret and security token arrive encrypted and are decrypted with
            // the same key before use.
            String akId = CryptoUtils.decrypt("YOUR_DECRYPT_KEY", courseInfo.getData().getAkId());
            String akSecret = CryptoUtils.decrypt("YOUR_DECRYPT_KEY", courseInfo.getData().getAkSecret());
            String st = CryptoUtils.decrypt("YOUR_DECRYPT_KEY", courseInfo.getData().getSt());

            VidSts mVidSts = new VidSts();
            mVidSts.setVid(vid);
            mVidSts.setAccessKeyId(akId);
            mVidSts.setAccessKeySecret(akSecret);
            mVidSts.setSecurityToken(st);
            // Requests the FD quality definition for this source.
            mVidSts.setQuality("FD", true);
            // Setting the source makes the player prepare it, which later leads to onPrepared.
            player.setVidSts(mVidSts);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void initPlayer() {
        player = rootView.findViewById(R.id.aliplayer);
        player.setKeepScreenOn(true);
        player.setTheme(Theme.Red);
        player.setCirclePlay(false);

        player.setOnPreparedListener(this);
        player.setOnTrackChangedListener(this);
        player.setOnStoppedListener(this);

        // Network changes reach the two network callbacks, which do nothing here.
        player.setOnNetWorkListtener(this);
        player.enableNativeLog();
        // 锁定竖屏
        player.setLockPortraitMode(new LockPortraitListener() {
            @Override
            public void onLockScreenMode(int screenMode) {
            }
        });

        player.setOnTipsViewBackClickListener(new OnTipsViewBackClickListener() {
            @Override
            public void onBackClick() {
                // The back tap on the player's tips view is forwarded only when a
                // BackClickListener was set.
                if (clickBackListener != null) {
                    clickBackListener.onBack();
                }
            }
        });
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                player.showReplay();
                // Resetting the saved position to "0" makes the next onPrepared seek to the start
                // instead of the end.
                SpUtils.put(context, AppConstants.PLAY_PROGRESS + courseInfo.getData().getId(), "0");
            }
        });

    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public String getChapter_id() {
        return chapterId;
    }

    public String getCourse_id() {
        return courseId;
    }

    /**
     * Same position as getCurrentPosition, narrowed to int.
     */
    public int getCurrentPos() {
        if (player != null) {
            return (int) player.getCurrentPosition();
        }
        return 0;
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public String getObj_id() {
        return objId;
    }

    public int getSee() {
        return see;
    }

    public int getType() {
        return type;
    }

    /**
     * Widens the player's duration to long; getDuration returns the same value as an int.
     */
    public long getVideoDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public CourseVidListener getmCourseVidListenter() {
        return courseVidListener;
    }

    @Override
    public void onStop() {

    }

    /**
     * Stores the current millisecond position as a string under the same key onPrepared reads
     * from, so a later prepare resumes here.
     */
    public void saveProgress() {
        if (player != null && courseInfo != null) {
            long position = player.getCurrentPosition();
            Log.e("CourseHeader", "onstartCount: " + position);
            SpUtils.put(context, AppConstants.PLAY_PROGRESS + courseInfo.getData().getId(), position + "");
        }
    }

    public void seekTo(int pos) {
        if (player != null)
            player.seekTo(pos);
    }

    /**
     * The setters return this so they can be chained.
     */
    public NewCourseInfoHeader setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public NewCourseInfoHeader setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public NewCourseInfoHeader setSee(int see) {
        this.see = see;
        return this;
    }

    public NewCourseInfoHeader setCourseVidListener(CourseVidListener courseVidListener) {
        this.courseVidListener = courseVidListener;
        return this;
    }

    @Override
    public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
        // Shows a toast when a track change fails.
        ToastUtils.show("切换失败");
    }

    @Override
    public void onChangedSuccess(TrackInfo trackInfo) {
        // Shows a toast when a track change succeeds.
        ToastUtils.show("切换成功");
    }

    @Override
    public void onPrepared() {
        // Playback starts before the seek, so the saved position is applied to a running player.
        player.start();
        if (courseInfo != null) {
            String position = (String) SpUtils.get(context, AppConstants.PLAY_PROGRESS + courseInfo.getData().getId(), "");
            Log.e("CourseHeader", "onPrepared: " + position);
            // An empty string means nothing was saved; a saved value is parsed as long and cast to
            // int for seekTo.
            if (!TextUtils.isEmpty(position))
                player.seekTo((int) Long.parseLong(position));
            // The countdown only runs when number_watched is 0; otherwise playback is not limited
            // by it.
            if (courseInfo.getData().getNumber_watched() == 0) {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                // Built from the free time in milliseconds and a 1000 step; a free time of 60
                // gives 60000.
                countDownTimer = new CountDownHelper(courseInfo.getData().getFree_watch_time() * 1000, 1000);
                countDownTimer.start();
            }
        }
        // The PrepareListener fires last, after playback has started and any seek and countdown
        // are set up.
        if (myListener != null)
            myListener.prepare();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, playback resumes only when the course data has pass equal to 1.
        if (hasFocus) {
            // 获取到窗口焦点，播放器继续播放
            if (player != null && courseInfo != null && courseInfo.getData().getPass() == 1) {
                player.onResume();
            }
        } else if (((Activity) context).isFinishing()) {
            if (player != null) {
                player.onDestroy();
                player = null;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } else {
            // Losing focus without finishing only stops the player, so a later focus gain can
            // resume it.
            if (player != null) {
                player.onStop();
            }
        }
    }

    public void setClickBackListener(BackClickListener clickBackListener) {
        this.clickBackListener = clickBackListener;
    }

    /**
     * Set through setMyListener and notified at the end of onPrepared.
     */
    private PrepareListener myListener;

    public void setMyListener(PrepareListener myListener) {
        this.myListener = myListener;
    }

    public void setObj_id(String obj_id) {
        this.objId = obj_id;
    }

    public void setPause() {
        if (player != null)
            player.pause();
    }

    public void setPauseOrPlayClickListener(NewAliyunVodPlayerView.PauseOrPlayClickListener pauseOrPlayClickListener) {
        if (player != null)
            player.setPauseOrPlayClickListener(pauseOrPlayClickListener);
    }

    public void setPlaying() {
        if (player != null)
            player.start();
    }


    public void setType(int t) {
        this.type = t;
    }

    @Override
    public void stopCount() {
        // Cancels the shared countdown, then pauses playback if the player still exists.
        countDownTimer.cancel();
        if (player != null) {
            player.pause();
        }
    }

    public interface BackClickListener {
        void onBack();
    }

    public interface CourseVidListener {
        /**
         * Receives the see value read in loadCourseInfo.
         */
        void onSeek(int id);
    }

    public interface PrepareListener {
        void prepare();
    }
}
