/*
 * Shows a course video through an Aliyun VOD player and gates it behind a free trial and a
 * purchase prompt. setBean stores the course data and calls getData, which decides from the
 * permission flag whether to show the buy bar and start a countdown timer, then decrypts the STS
 * credentials and hands them to the player. When the trial runs out, onProgress or onReset puts
 * the pay overlay over the video and halts it, while a payment-success event on LiveEventBus
 * removes both overlays and resumes playback. Window focus changes resume, stop or release the
 * player, and orientation changes resize it.
 */
package com.telnenix.master.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.bean.QuestionVideoInfoBean;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.utils.AuthCodeTimer;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.DesUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.NetWorkListener;
import com.telnenix.master.utils.interfaceIml.PreparedListener;
import com.telnenix.master.utils.interfaceIml.ProgressListener;
import com.telnenix.master.utils.interfaceIml.StoppedListener;
import com.telnenix.master.utils.interfaceIml.TrackChangeListener;

public class RelCourseInfoHeader extends RelativeLayout implements PreparedListener, NetWorkListener, StoppedListener, TrackChangeListener, ProgressListener {

    /**
     * Root returned by inflate; because this view is passed as the parent and attached, it is this
     * layout itself.
     */
    private View view;
    private Context context;
    public RelativeLayout payView;
    public TextView backText;
    public TextView freePlayText;
    public TextView buyCourseText;
    public TextView buyText;
    public LinearLayout buyCourseLayout;
    /**
     * Set in initViews and set to null once the hosting activity is finishing, which is why every
     * later use checks for null.
     */
    private AliyunVodPlayerView player;
    /**
     * Static, so one timer is shared by every instance; getData cancels any previous timer before
     * replacing it, and the finishing path clears it.
     */
    public static AuthCodeTimer countDownTimer;
    public BuyClickListener listener;
    /**
     * Course data whose is_permission is 0 for trial viewers and 1 once access is granted, as
     * getData and the payment observer use it.
     */
    public QuestionVideoInfoBean.DataBean bean;

    public RelCourseInfoHeader(Context context) {
        this(context, null);
    }

    public RelCourseInfoHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelCourseInfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation must come before initViews, whose findViewById calls need the children to
        // exist.
        view = LayoutInflater.from(context).inflate(R.layout.layout_course_info_header, this);
        initViews();
        // The context must be a LifecycleOwner, and onWindowFocusChanged also casts it to
        // Activity, otherwise these casts throw ClassCastException.
        observePermission();
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources, which already reflect newConfig at
        // this point.
        updatePlayerLayout();
    }

    private void updatePlayerLayout() {
        if (player != null) {
            int o = getResources().getConfiguration().orientation;
            // Portrait restores the system bars and gives the player full width at a fixed 200 dp
            // height.
            if (o == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
                player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                RelativeLayout.LayoutParams videoViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(context, 200));
                player.setLayoutParams(videoViewLayout);
            } else if (o == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                // Landscape hides the status and navigation bars in sticky immersive mode and lets
                // the player fill its parent.
                player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                RelativeLayout.LayoutParams videoViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                player.setLayoutParams(videoViewLayout);
            }
        }
    }

    /**
     * 播放器
     */
    @Override
    public void onStop() {

    }

    /**
     * Playback starts automatically as soon as the source set in getData reports prepared.
     */
    @Override
    public void onPrepared() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onNetWorkLisstener(boolean connect) {

    }

    @Override
    public void onNetWork2Lisstener(boolean hasNavBar) {

    }

    @Override
    public void onChangedSuccess(TrackInfo trackInfo) {
        ToastUtils.show("切换成功");
    }

    @Override
    public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
        ToastUtils.show("切换失败");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // On regaining focus the player resumes only for users with permission 1, so a trial
        // viewer is not restarted.
        if (hasWindowFocus) {
            if (player != null && bean != null && bean.getIs_permission() == 1) {
                player.onResume();
            }
        } else {
            // Losing focus while finishing releases the player and the shared timer; losing it for
            // any other reason only stops playback.
            if (((Activity) context).isFinishing()) {
                if (player != null) {
                    player.onDestroy();
                    player = null;
                }
                // 关闭试看计时

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }else{
                if (player != null) {
                    player.onStop();
                }
            }
        }
    }

    /**
     * Entry point after construction; nothing is shown or played until a bean arrives here.
     */
    public void setBean(QuestionVideoInfoBean.DataBean bean) {
        this.bean = bean;
        getData();
    }

    @Override
    public void onReset() {
        // 关闭试看计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Shows the pay overlay in place of the buy bar and pauses, so the video stays covered
        // until payment.
        if (buyCourseLayout != null && payView != null) {
            buyCourseLayout.setVisibility(GONE);
            payView.setVisibility(VISIBLE);
            if (player != null) {
                player.pause();
            }
        }
    }

    @Override
    public void onProgress(long progress) {
        if (freePlayText != null && player != null) {
            // free_watch_time is in seconds and the position in milliseconds; with 30 the limit is
            // 30000, so a position of 30500 stops playback and shows the pay overlay.
            if (player.getCurrentPosition() > bean.getFree_watch_time() * 1000) {
                player.onStop();
                payView.setVisibility(View.VISIBLE);
                buyCourseLayout.setVisibility(GONE);
                countDownTimer.cancel();
            }
            // The label is refreshed on every tick, showing the received progress divided by 1000
            // as whole seconds.
            freePlayText.setText("您可以试看" + (progress / 1000) + "秒");
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public RelCourseInfoHeader setBuyListener(BuyClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface BuyClickListener {

        void onBuyClick(String activityId);
    }

    public void initViews() {
        if (context == null) {
            return;
        }
        backText = view.findViewById(R.id.back_tv);
        payView = view.findViewById(R.id.rl_pay_view);
        // The empty listener makes the overlay clickable, so it consumes touches instead of
        // passing them through to views behind it.
        payView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        buyCourseLayout = view.findViewById(R.id.llay_buy_course);

        freePlayText = view.findViewById(R.id.tv_free_play);
        buyCourseText = view.findViewById(R.id.tv_buy_course);
        buyText = view.findViewById(R.id.buy_text);
        backText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null) {
                    ((Activity) context).finish();
                }
            }
        });
        buyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null) {
                    // Both buy buttons forward the same activity id; taps before a bean is set are
                    // ignored.
                    listener.onBuyClick(bean.getActivity_id());
                }
            }
        });
        buyCourseText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null) {
                    listener.onBuyClick(bean.getActivity_id());
                }
            }
        });
        player = view.findViewById(R.id.aliplayer);
        player.setKeepScreenOn(true);
        player.setTheme(Theme.Red);
        // With looping off the completion callback fires, and it offers a replay button instead of
        // restarting.
        player.setCirclePlay(false);
        player.setOnPreparedListener(this);
        player.setOnTrackChangedListener(this);
        player.setOnStoppedListener(this);
        player.setOnNetWorkListtener(this);
        player.enableNativeLog();
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                player.showReplay();
            }
        });

    }

    public void observePermission() {
        // Observer is bound to the context's lifecycle, so it stops receiving events when that
        // owner is destroyed.
        LiveEventBus.get(EventKeys.goodsPaySuccess, String.class).observe((LifecycleOwner) context, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Marking the bean as permitted also lets later focus gains resume playback.
                bean.setIs_permission(1);
                payView.setVisibility(GONE);
                buyCourseLayout.setVisibility(GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (player != null) {
                    player.onResume();
                }
            }
        });
    }


    public QuestionVideoInfoBean.DataBean getBean() {
        return bean;
    }

    public void getData() {
        if (context == null) {
            return;
        }
        try {
            if (bean != null) {
                // Permission 0 means trial mode: the label starts at the full trial length before
                // the first tick.
                if (bean.getIs_permission() == 0) {
                    buyCourseLayout.setVisibility(VISIBLE);
                    freePlayText.setText("您可以试看" + bean.getFree_watch_time() + "秒");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Counts down the whole trial in milliseconds with one-second ticks; a
                    // free_watch_time of 60 gives AuthCodeTimer(60000, 1000).
                    countDownTimer = new AuthCodeTimer(bean.getFree_watch_time() * 1000, 1000);
                    countDownTimer.setListener(this);
                    countDownTimer.start();
                } else {
                    buyCourseLayout.setVisibility(GONE);
                }
                String vid = bean.getVid();
                // 解密服务端下发的 STS 凭证
                String akId = DesUtils.decrypt("YOUR_DECRYPT_KEY", bean.getAkId());
                String akSecret = DesUtils.decrypt("YOUR_DECRYPT_KEY", bean.getAkSecret());
                String securityToken = DesUtils.decrypt("YOUR_DECRYPT_KEY", bean.getSt());
                VidSts vidSts = new VidSts();
                vidSts.setVid(vid);
                vidSts.setAccessKeyId(akId);
                vidSts.setAccessKeySecret(akSecret);
                vidSts.setSecurityToken(securityToken);
                // Requests the LD definition, passing true as the second argument.
                vidSts.setQuality("LD",true);
                player.setVidSts(vidSts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
