/*
 * Builds a course video header that hosts an Aliyun VOD player, a pay overlay and a free-preview
 * bar with a countdown. loadCourseInfo parses course JSON, then decrypts STS credentials and hands
 * a VidSts source to the player. When the player is prepared, onPrepared resumes from a saved
 * position and, for unwatched courses, starts a shared countdown timer. onProgress and onReset
 * then hide or show the overlay and pause playback. Window focus and configuration changes drive
 * the player's resume, stop, destroy and layout.
 */
package com.telnenix.master.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;
import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.bean.CourseInfoBean;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.AuthCodeTimer;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.DesUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.NetWorkListener;
import com.telnenix.master.utils.interfaceIml.PreparedListener;
import com.telnenix.master.utils.interfaceIml.ProgressListener;
import com.telnenix.master.utils.interfaceIml.StoppedListener;
import com.telnenix.master.utils.interfaceIml.TrackChangeListener;

/**
 * Registers itself as the player's prepared, stopped, network and track-change listener, and as
 * the free-preview timer's listener, so those callbacks land in this view.
 */
public class CourseInfoHeader extends RelativeLayout implements PreparedListener, NetWorkListener, StoppedListener, TrackChangeListener, ProgressListener {

    private Context context;
    private View rootView;//根布局View
    private LinearLayout llay_buyCourse;
    private RelativeLayout rl_payView;//付费遮罩
    private AliyunVodPlayerView aliPlayerView;//播放器
    private TextView tv_freePlay;
    private TextView back_text;
    private TextView buy_text;
    private TextView tv_buyCourse;

    private CourseInfoBean courseInfo;
    /**
     * Only stored and read back through setType and getType.
     */
    public int type = 0;
    private String chapter_id, course_id; //章节id 课程id
    public String obj_id;
    /**
     * Seconds value taken from the course data and reported to vidListener; the setters can
     * override it.
     */
    private int see;
    /**
     * Static, so one countdown is shared by every instance. onPrepared cancels any earlier one
     * before it replaces it.
     */
    public static AuthCodeTimer freeWatchTimer = null;  //免费试看倒计时

    /**
     * Called on every loadCourseInfo, so it must be set before course data is loaded.
     */
    private CourseVidListener vidListener; //vid回调

    /**
     * Receives the course's "see" value each time course data is parsed.
     */
    public interface CourseVidListener {
        void onTimeChanged(int see);
    }


    public CourseInfoHeader(Context context) {
        this(context, null);
    }


    public CourseInfoHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Inflates the layout into this view and then binds children. initViews needs the inflated
     * rootView, so the order matters.
     */
    public CourseInfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_course_info_header, this);
        initViews();
    }

    /**
     * In portrait the player is 200dp tall, with system bars shown. In landscape it fills the
     * parent, in sticky immersive fullscreen. Any other orientation leaves the layout unchanged.
     */
    private void adjustPlayerLayout() {
        if (null == aliPlayerView) {
            return;
        }
        int screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            aliPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            LayoutParams rl = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 200));
            aliPlayerView.setLayoutParams(rl);
        } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            aliPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            LayoutParams rlp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            aliPlayerView.setLayoutParams(rlp);
        }
    }


    /**
     * Looks up every child view and wires the player's callbacks. The player does not loop
     * (setCirclePlay false), so completion shows the replay control instead.
     */
    public void initViews() {
        rl_payView = (RelativeLayout) rootView.findViewById(R.id.rl_pay_view);
        back_text = (TextView) rootView.findViewById(R.id.back_tv);
        buy_text = (TextView) rootView.findViewById(R.id.buy_text);//购买课程
        llay_buyCourse = (LinearLayout) rootView.findViewById(R.id.llay_buy_course);
        tv_freePlay = (TextView) rootView.findViewById(R.id.tv_free_play);
        tv_buyCourse = (TextView) rootView.findViewById(R.id.tv_buy_course);

        // 拦截点击，防止穿透到播放器
        rl_payView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        aliPlayerView = (AliyunVodPlayerView) rootView.findViewById(R.id.aliplayer);
        aliPlayerView.setKeepScreenOn(true);
        aliPlayerView.setTheme(Theme.Red);
        aliPlayerView.setCirclePlay(false);
        aliPlayerView.setOnPreparedListener(this);
        aliPlayerView.setOnTrackChangedListener(this);
        aliPlayerView.setOnStoppedListener(this);
        aliPlayerView.setOnNetWorkListtener(this);
        aliPlayerView.enableNativeLog();

        aliPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                aliPlayerView.showReplay();
            }
        });

        buy_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_buyCourse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Casts the context to Activity, so this view must be inflated with an Activity context.
        back_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });


    }


    /**
     * Only forwards to loadCourseInfo.
     */
    public void setCourseInfo(String json) {
        loadCourseInfo(json);
    }

    //解析课程数据并设置播放源
    public void loadCourseInfo(String json) {
        // Stores the parsed bean, which later callbacks read for the id, free-watch time, watch
        // count and pass flag.
        courseInfo = new Gson().fromJson(json, CourseInfoBean.class);

        vidListener.onTimeChanged(courseInfo.getData().getSee());
        see = courseInfo.getData().getSee();
        // Ids are numeric in the bean and turned into strings by concatenating them with "".
        course_id = courseInfo.getData().getCourse_id() + "";
        chapter_id = courseInfo.getData().getChapter_id() + "";


        // The key id, secret and token arrive DES-encrypted and are decrypted with a fixed key.
        // Any exception is only printed, and the player then gets no source.
        try {
            String u_vid = courseInfo.getData().getVid();
            String u_AccessKeyId = DesUtils.decrypt("YOUR_DES_KEY", courseInfo.getData().getAkId());
            String u_AccessKeySecret = DesUtils.decrypt("YOUR_DES_KEY", courseInfo.getData().getAkSecret());
            String u_SecurityToken = DesUtils.decrypt("YOUR_DES_KEY", courseInfo.getData().getSt());

            VidSts vidSts = new VidSts();
            vidSts.setVid(u_vid);
            vidSts.setAccessKeyId(u_AccessKeyId);
            vidSts.setAccessKeySecret(u_AccessKeySecret);
            vidSts.setSecurityToken(u_SecurityToken);
            // Requests the "FD" quality for the source.
            vidSts.setQuality("FD", true);
            aliPlayerView.setVidSts(vidSts);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Shows a toast when a track or quality switch fails or succeeds.
     */
    @Override
    public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
        ToastUtils.showToast("切换失败");

    }

    @Override
    public void onChangedSuccess(TrackInfo trackInfo) {
        ToastUtils.showToast("切换成功");
    }

    /**
     * Locks the preview: cancels the countdown, hides the preview bar, shows the pay overlay and
     * pauses the player.
     */
    @Override
    public void onReset() {
        freeWatchTimer.cancel();
        llay_buyCourse.setVisibility(GONE);
        rl_payView.setVisibility(VISIBLE);
        if (aliPlayerView != null) {
            aliPlayerView.pause();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustPlayerLayout();
    }

    /**
     * On regaining focus, playback resumes only when the course data has pass equal to 1. On
     * losing focus while the activity is finishing, the player and the shared timer are released
     * and set to null, so later callbacks see null. Otherwise the player is only stopped.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (aliPlayerView != null && courseInfo != null && courseInfo.getData().getPass() == 1) {
                aliPlayerView.onResume();
            }
        } else {
            if (((Activity) context).isFinishing()) {
                if (aliPlayerView != null) {
                    aliPlayerView.onDestroy();
                    aliPlayerView = null;
                }
                if (freeWatchTimer != null) {
                    freeWatchTimer.cancel();
                    freeWatchTimer = null;

                }


            } else {
                if (aliPlayerView != null) {
                    aliPlayerView.onStop();
                }
            }
        }
    }


    /**
     * 阿里云播放器回调
     */
    @Override
    public void onPrepared() {
        // Starts playback first, then seeks if a saved position exists.
        aliPlayerView.start();
        if (courseInfo != null) {  //用来播放视频判断进度  优先查看本地有无进度
            // The key is KEY_PLAY_POSITION plus the course data id, which matches what
            // savePlayPosition writes. The value is a millisecond position stored as a string, so
            // it is parsed back to an int.
            String position = (String) PrefsUtil.get(context, AppConstants.KEY_PLAY_POSITION + courseInfo.getData().getId(), "");
            Log.e("CourseInfoHeader", "onPrepared: " + position);
            if (!TextUtils.isEmpty(position)) {
                aliPlayerView.seekTo(Integer.parseInt(position));
            }

            // A watch count of 0 means a limited preview. For example, a free_watch_time of 30
            // builds a 30000 ms countdown that ticks every 1000 ms.
            if (courseInfo.getData().getNumber_watched() == 0) { //限制免费试看时间
                llay_buyCourse.setVisibility(VISIBLE);
                tv_freePlay.setText(courseInfo.getData().getFree_watch_time() + "秒");
                if (freeWatchTimer != null) {
                    freeWatchTimer.cancel();
                }
                freeWatchTimer = new AuthCodeTimer(courseInfo.getData().getFree_watch_time() * 1000, 1000);
                freeWatchTimer.setTimerListener(this);
                freeWatchTimer.start();
            }
        }
    }

    @Override
    public void onNetWork2Lisstener(boolean netWorkState) {

    }

    @Override
    public void onNetWorkLisstener(boolean netWorkState) {

    }


    /**
     * l is read as remaining milliseconds, so 15000 shows "15秒". Every tick hides the pay overlay.
     */
    @Override
    public void onProgress(long l) {
        tv_freePlay.setText(l / 1000 + "秒");
        rl_payView.setVisibility(GONE);
        if (aliPlayerView != null && courseInfo != null) {
            long position = aliPlayerView.getCurrentPosition();//看到了哪里
            // The free-watch time is in seconds while the position is in milliseconds. With 30
            // seconds, a position of 30001 ms trips the lock and 30000 does not. The lock only
            // applies while a timer exists.
            if (position > courseInfo.getData().getFree_watch_time() * 1000) {//到达免费时间
                if (null != freeWatchTimer) {
                    freeWatchTimer.cancel();
                    llay_buyCourse.setVisibility(GONE);
                    rl_payView.setVisibility(VISIBLE);
                    if (aliPlayerView != null) {
                        aliPlayerView.pause();
                    }
                }
            }
        }
    }

    /**
     * Saves the current position under the same key that onPrepared reads, so the next prepare
     * resumes there.
     */
    public void savePlayPosition() {
        if (aliPlayerView != null && courseInfo != null) {
            long position = aliPlayerView.getCurrentPosition();//看到了哪里
            Log.e("CourseInfoHeader", "onstartCount: " + position);
            PrefsUtil.put(context, AppConstants.KEY_PLAY_POSITION + courseInfo.getData().getId(), position + "");
        }
    }

    /**
     * The setters that return this allow chained calls when the header is set up.
     */
    public CourseInfoHeader setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
        return this;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getObj_id() {
        return obj_id;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public int getSee() {
        return see;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CourseVidListener getmCourseVidListenter() {
        return vidListener;
    }

    public CourseInfoHeader setCourse_id(String course_id) {
        this.course_id = course_id;
        return this;
    }

    /**
     * Overrides the value that loadCourseInfo takes from the course data. A later loadCourseInfo
     * overwrites it again.
     */
    public CourseInfoHeader setSee(int see) {
        this.see = see;
        return this;
    }

    public CourseInfoHeader setVidListener(CourseVidListener vidListener) {
        this.vidListener = vidListener;
        return this;
    }
}
