/*
 * Shows a bottom popup with an English reading passage and lets the user switch the one list
 * between the passage text, its new words and its sentence translations. A fixed header holds the
 * title; three icons swap the list's adapter, and a collapsible control bar drives an AliPlayer
 * that streams the passage audio with looping, speed and seek controls. Word audio plays on a
 * separate MediaPlayer that is created per request and released when it finishes. Server calls go
 * through EnglishPresenter and come back in dataCallback, keyed by the request name. Translation
 * edits made elsewhere arrive through LiveEventBus while the popup is shown and patch the cached
 * translation list.
 */
package com.telnenix.master.activity.english.pop;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.adapter.OriginalTranslateAdapter;
import com.telnenix.master.activity.english.adapter.OriginalWordAdapter;
import com.telnenix.master.activity.english.adapter.QuestionAnswerDescAdapter;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.bean.EnglishMakingsSplitBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.presenter.EnglishPresenter;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.utils.HtmlFormatUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DensityUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Needs the hosting Context to be a BaseActivity, because observeTranslateRefresh casts it to one
 * to use as the lifecycle owner.
 */
public class PopOriginalText extends BottomPopupView implements TranslateEditListener, WordPopupActions, View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private QuestionNewListBean.QuestionBean question;
    /**
     * Holds exactly one entry, the passage text, because the description adapter renders the whole
     * passage as a single row under the title header.
     */
    private List<String> descList = new ArrayList<>();
    private ImageView wordIcon;        //新词
    private ImageView playIcon;       //音频
    private ImageView translateIcon;   //翻译
    private TextView titleTextView;    //标题
    private ImageView iv_delete;               //退出
    private VerticalRecyclerView  recyclerView;  //展示列表
    private OriginalWordAdapter originalWordAdapter;
    private List<QuestionNewListBean.MakingsNewWordsDTO> newWordsList = new ArrayList<>();
    /**
     * Filled once by the makingsSplit response and then reused, so later taps on the translate
     * icon skip the network.
     */
    private List<EnglishMakingsSplitBean.DataDTO> translateList = new ArrayList<>();
    private OriginalTranslateAdapter translationAdapter;
    private String sid = "";
    private String englishTItle = "";
    private MediaPlayer mediaPlayer;
    private LinearLayout ll_paly_control;
    private ImageButton ib_video_cycle, ib_play, ib_last, ib_next;
    private TextView tv_speed;
    private TextView tv_current;
    private AppCompatSeekBar seek_original;
    private TextView tv_total;
    private AliPlayer aliPlayer;
    /**
     * Playback speeds picked by index; the text labels set in onClick must stay in step with this
     * order.
     */
    private Float[] alliance_list = {0.8f, 1.0f, 1.2f, 1.5f};
    /**
     * Starts at 1, the 1.0x speed, which matches the player's default rate.
     */
    private int index = 1;
    /**
     * Used only as the log tag for the player callbacks.
     */
    String string = "tester";

    private EnglishPresenter englishPresenter;
    /**
     * Kept as a single field so that the same instance can be removed in onDismiss; a fresh lambda
     * there would not match the one that was registered.
     */
    private final Observer<EventThing> translateObserver = this::updateTranslate;
    //构造方法
    public PopOriginalText(@NonNull Context context, QuestionNewListBean.QuestionBean questionBean, String source_id, String englishTItle) {
        // Only stores its arguments; views do not exist yet, so everything that touches them waits
        // for onCreate.
        super(context);
        this.sid = source_id;
        this.englishTItle = englishTItle;
        this.question = questionBean;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Registered on each show and removed on each dismiss, so showing the popup again does not
        // stack observers.
        observeTranslateRefresh();
    }

    @Override
    protected void onDismiss() {
        // Does not stop the passage audio; the host can call setPlayerStop for that.
        LiveEventBus.get(EventKeys.englishTrabskateRefresh, EventThing.class).removeObserver(translateObserver);
    }


    @Override
    protected void onCreate() {
        // The presenter is built before initView, but it is first used only by later clicks and
        // callbacks.
        super.onCreate();
        wordIcon = (ImageView) findViewById(R.id.iv_article_word);
        translateIcon = (ImageView) findViewById(R.id.iv_article_translate);
        playIcon = (ImageView) findViewById(R.id.iv_article_paly);
        titleTextView = (TextView) findViewById(R.id.tv_original_title);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        recyclerView = (VerticalRecyclerView) findViewById(R.id.recyclerView);

        ll_paly_control = (LinearLayout) findViewById(R.id.ll_paly_control);
        ib_video_cycle = (ImageButton) findViewById(R.id.ib_video_cycle);
        // Starts selected because initAlicePlayer turns looping on, keeping the button in step
        // with the player.
        ib_video_cycle.setSelected(true);
        ib_play = (ImageButton) findViewById(R.id.ib_play);
        ib_last = (ImageButton) findViewById(R.id.ib_last);
        ib_next = (ImageButton) findViewById(R.id.ib_next);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_current = (TextView) findViewById(R.id.tv_original_current_time);
        seek_original = (AppCompatSeekBar) findViewById(R.id.seek_original);
        tv_total = (TextView) findViewById(R.id.tv_original_all_time);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ib_video_cycle.setOnClickListener(this::onClick);
        ib_play.setOnClickListener(this::onClick);
        ib_last.setOnClickListener(this::onClick);
        ib_next.setOnClickListener(this::onClick);
        tv_speed.setOnClickListener(this::onClick);
        iv_delete.setOnClickListener(this::onClick);
        wordIcon.setOnClickListener(this::onClick);
        translateIcon.setOnClickListener(this::onClick);
        playIcon.setOnClickListener(this::onClick);

        englishPresenter = new EnglishPresenter(dataCallback);


        // Needs every view lookup above, since both the passage list and the player setup write to
        // these views.
        initView();

    }

    private void initView() {
        showMakingsDesc();
        initAlicePlayer();
    }

    /**
     * Rebuilds the passage adapter and header from scratch each time, which is how the word and
     * translate icons switch back to the passage.
     */
    private void showMakingsDesc() {
        descList.clear();
        descList.add(question.getMakings());


        // A new TextView header is added to a new adapter on each call, so the title appears once
        // and never piles up.
        BaseQuickAdapter<String, BaseViewHolder> descAdapter = new QuestionAnswerDescAdapter(descList, sid);
        TextView headView = new TextView(getContext());
        headView.setText(englishTItle);
        headView.setTextColor(Color.parseColor("#000000"));  // 设置颜色为黑色
        headView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);  // 设置字体大小为 16sp
        TextPaint paint = headView.getPaint();
        paint.setFakeBoldText(true); // 设置加粗
        // Pads only the left and top by 20dp; right and bottom stay 0.
        headView.setPadding(DensityUtils.dp2px(getContext(), 20),DensityUtils.dp2px(getContext(), 20), 0, 0);
        descAdapter.addHeaderView(headView);
        recyclerView.setAdapter(descAdapter);
    }

    private void initAlicePlayer() {
        // Without a failure, the player is created even when the passage has no audio, and onClick
        // can still call pause on it.
        try {
            aliPlayer = AliPlayerFactory.createAliPlayer(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }


        UrlSource urlSource = new UrlSource();

        // With no audio address, the play icon is hidden and none of the listeners below are
        // attached.
        if (!TextUtils.isEmpty(question.getMakings_mp3())) { //判断音频地址是否为空
            playIcon.setVisibility(View.VISIBLE);
            urlSource.setUri(question.getMakings_mp3());
            urlSource.setCacheFilePath(ClickUtils.CACHE_PATH);
            aliPlayer.setDataSource(urlSource);

            //是否循环播放
            aliPlayer.setLoop(true);
            // Prepares right away, so duration and seek bar max are ready before the user opens
            // the control bar; playback waits for aliPlayer.start in onClick.
            aliPlayer.prepare();

            CacheConfig cacheConfig = new CacheConfig();
            //开启缓存功能
            cacheConfig.mEnable = true;
            //能够缓存的单个文件最大时长（秒）
            cacheConfig.mMaxDurationS = 3600;
            //缓存目录的位置
            cacheConfig.mDir = ClickUtils.CACHE_PATH;

            //缓存目录的最大大小（单位MB）
            cacheConfig.mMaxSizeMB = 400;
            // Sets the cache after prepare; the cache folder is the same one given to the
            // UrlSource above.
            aliPlayer.setCacheConfig(cacheConfig);

            aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // With the loop button off, completion rewinds the player and the seek bar to
                    // the start; when looping, the player restarts on its own and nothing is
                    // reset.
                    if (!ib_video_cycle.isSelected()) {
                        seek_original.setProgress(0);
                        aliPlayer.seekTo(0, IPlayer.SeekMode.Accurate);
                        tv_current.setText(HtmlFormatUtils.formatDuration(0));
                    }
                }
            });

            //查询播放器播放信息的功能 onInfo
            aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
                @Override
                public void onInfo(InfoBean infoBean) {
                    Log.e(string, "onInfo: " + infoBean.getCode().toString());

                    // Buffered position reports are received but do nothing; only current position
                    // moves the bar and the time text.
                    if (infoBean.getCode() == InfoCode.BufferedPosition) {

                    } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
                        // The extra value is a long; it goes through a cast to int so it fits the
                        // seek bar, which is sized from the same duration in onPrepared.
                        seek_original.setProgress((int) (long) infoBean.getExtraValue());
                        tv_current.setText(HtmlFormatUtils.formatDuration(infoBean.getExtraValue()));
                    }
                }
            });


            aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    Log.e(string, "onPrepared: " + aliPlayer.getDuration());

                    // Seek bar units equal player position units, so progress values can be passed
                    // straight to seekTo and the 10 * 1000 jumps in onClick use the same scale.
                    seek_original.setMax((int) aliPlayer.getDuration());

                    tv_total.setText(HtmlFormatUtils.formatDuration(aliPlayer.getDuration()));

                }
            });

            aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int i) {
                    Log.e(string, "onStateChanged: " + i);
                }
            });

            //设置缓冲监听
            aliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
                @Override
                public void onLoadingBegin() {
                }

                @Override
                public void onLoadingProgress(int i, float v) {
                    // Turns the loading percent into seek bar units; the long cast keeps max * i
                    // from overflowing int, e.g. max 180000 at 50 percent gives 90000.
                    seek_original.setSecondaryProgress((int) ((long) seek_original.getMax() * i / 100));
                }

                @Override
                public void onLoadingEnd() {
                }
            });

            // Keeps the play button's selected state, which onClick reads as playing or paused, in
            // step with the real player state.
            aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                @Override
                public void onStateChanged(int i) {
                    switch (i) {
                        case IPlayer.idle:
                            break;
                        case IPlayer.initalized:
                            break;
                        case IPlayer.prepared:
                            break;
                        case IPlayer.started:
                            ib_play.setSelected(true);
                            break;
                        case IPlayer.paused:
                            ib_play.setSelected(false);
                            break;
                        case IPlayer.completion:
                            ib_play.setSelected(false);
                            break;
                        case IPlayer.stopped:
                            ib_play.setSelected(false);
                            break;
                        case IPlayer.error:
                            break;
                    }
                }
            });


            //监听拖动条的操作
            seek_original.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeks only when the drag ends, so dragging does not send a seek for every
                    // progress step.
                    aliPlayer.seekTo(seek_original.getProgress(), IPlayer.SeekMode.Accurate);
                }
            });
        } else {
            playIcon.setVisibility(View.GONE);
        }

    }

    private void showTranslateList() {
        // A cached list is shown at once; an empty cache triggers a load, and the list appears
        // later from dataCallback.onResponse.
        if (translateList != null && translateList.size() > 0) {

            // Edits in a row call back into onTranslationEdited with that row's position.
            translationAdapter = new OriginalTranslateAdapter(sid, translateList, this::onTranslationEdited);
            recyclerView.setAdapter(translationAdapter);
        } else {
            englishPresenter.loadMakingsSplit(sid, question.getMakings_id());
        }

    }

    private void showWordList() {
        // When the question has no word list, the previous contents of newWordsList are kept and
        // shown.
        if (question.getMakings_new_words() != null) {
            newWordsList.clear();
            newWordsList.addAll(question.getMakings_new_words());
        }

        // Passes this popup as WordPopupActions, so rows can call fetchWord and collectWord.
        originalWordAdapter = new OriginalWordAdapter(newWordsList, this, sid);
        recyclerView.setAdapter(originalWordAdapter);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_original_text;
    }


    @Override
    protected int getMaxHeight() {
        // Lets the popup reach almost the full app height, leaving 10 pixels.
        return com.lxj.xpopup.util.XPopupUtils.getAppHeight(getContext()) - 10;
    }

    @Override
    public void fetchWord(String audio) {
        // Releases any earlier word player first, so tapping a second word stops the first and
        // only one MediaPlayer lives at a time.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audio);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation runs in the background; onPrepared then starts playback, and
            // onCompletion frees the player.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            // On a failed setup, for example a bad audio address, the half-built player is
            // released and cleared so the next call starts clean.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }


    }

    @Override
    public void collectWord(String word, String isCollect) {
        // The reply comes back through dataCallback under the wordCollection name and only shows
        // its message.
        englishPresenter.queryWordSplit(word, isCollect, sid);
    }


    public String getEnglishTitle() {
        return englishTItle;
    }

    @Override
    public void onTranslationEdited(int position, String translated) {
        // Sends the server id of the row at that position as text, so position must index
        // translateList as it was when the adapter was built.
        englishPresenter.submitMakingsSplit(sid, translateList.get(position).getId() + "", translated);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Plays as soon as the async prepare started in fetchWord completes.
        player.start();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Frees the word player when its audio ends, then redraws the word list so rows reflect
        // that nothing is playing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            originalWordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles every presenter reply; onResponse picks the branch by the "name" field, which
     * carries the API name of the request.
     */
    WordPopupCallback dataCallback = new WordPopupCallback() {
        @Override
        public void onLoadStart() {

        }

        @Override
        public void onError(String errStr) {
            ToastUtils.showToast(errStr);
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            String urlName = jsonObject.optString("name");
            if ((ApiUrls.wordCollection).equals(urlName)) {
                JSONObject res = (JSONObject) jsonObject.opt("data");
                // Both code outcomes do the same thing and toast the server message.
                if (200 == res.optInt("code")) {
                    ToastUtils.showToast(res.optString("message"));
                } else {
                    ToastUtils.showToast(res.optString("message"));
                }
            } else if ((ApiUrls.makingsSplit).equals(urlName)) {
                translateList.clear();
                // Expects "data" to already hold the parsed list; it replaces the cache that
                // showTranslateList checks.
                translateList.addAll((List<EnglishMakingsSplitBean.DataDTO>) jsonObject.opt("data"));

                translationAdapter = new OriginalTranslateAdapter(sid, translateList, PopOriginalText.this::onTranslationEdited);
                // The empty view shows when the server returns no translations, so the list is not
                // left blank.
                View emptyView = LayoutInflater.from(App.instance).inflate(R.layout.layout_empty_view, null);
                translationAdapter.setEmptyView(emptyView);
                recyclerView.setAdapter(translationAdapter);

            }
        }

        @Override
        public void onLoadSuccess() {

        }
    };

    /**
     *  eventBus 刷新翻译
     **/
    public void observeTranslateRefresh() {
        // Binds to the host activity's lifecycle, so events arrive only while that activity is
        // active and the observer is dropped when it is destroyed.
        LiveEventBus.get(EventKeys.englishTrabskateRefresh, EventThing.class)
                .observe((BaseActivity)getContext(), translateObserver);
    }

    private void updateTranslate(EventThing eventThing) {
        // Skips events until the translation list has been shown once, since before that the cache
        // is empty.
        if (translationAdapter != null) {
            EnglishMakingsSplitBean.DataDTO value = (EnglishMakingsSplitBean.DataDTO) eventThing.getValue();
            for (int i = 0; i < translateList.size(); i++) {
                // Replaces the first row whose id matches the event's item; an id that matches no
                // row changes nothing, though the list is still redrawn.
                if (value.getId() == translateList.get(i).getId()) {
                    translateList.set(i, value);
                    break;
                }
            }
            translationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Frees both players when the view is destroyed; each field is nulled so a second call
        // does nothing.
        if (aliPlayer != null) {
            aliPlayer.release();
            aliPlayer = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
    }

    /**
     * Lets the host pause passage audio from outside, for example when it leaves the screen; the
     * button is reset to the paused state first.
     */
    public void setPlayerStop() {
        if (aliPlayer != null) {
            ib_play.setSelected(false);
            aliPlayer.pause();
        }
    }

    /*
     * 收回页面
     * */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // All icons and player buttons share this one handler, dispatched by view id.
        int viewId = v.getId();
        if (viewId == R.id.iv_delete) {
            dismiss();
        } else if (viewId == R.id.iv_article_word) {
            translateIcon.setSelected(false);
            // Switching to words pauses the passage audio and hides the player bar, and clears the
            // other two icons, so at most one icon is selected.
            aliPlayer.pause();
            ll_paly_control.setVisibility(View.GONE);
            playIcon.setSelected(false);
            //切换
            if (recyclerView.getAdapter() instanceof OriginalWordAdapter) {
                showMakingsDesc();
                wordIcon.setSelected(false);
                return;
            }
            //显示新词
            showWordList();
            wordIcon.setSelected(true);
        } else if (viewId == R.id.iv_article_translate) {
            wordIcon.setSelected(false);
            aliPlayer.pause();
            ll_paly_control.setVisibility(View.GONE);
            playIcon.setSelected(false);
            //切换
            if (recyclerView.getAdapter() instanceof OriginalTranslateAdapter) {
                showMakingsDesc();
                translateIcon.setSelected(false);
                return;
            }
            //显示翻译
            showTranslateList();
            translateIcon.setSelected(true);
        } else if (viewId == R.id.iv_article_paly) {
            // The play icon always puts the passage back in the list, then toggles the player bar.
            showMakingsDesc();
            translateIcon.setSelected(false);
            wordIcon.setSelected(false);
            if (ll_paly_control.getVisibility() == View.VISIBLE) {
                ll_paly_control.setVisibility(View.GONE);
                playIcon.setSelected(false);
            } else {
                ll_paly_control.setVisibility(View.VISIBLE);
                playIcon.setSelected(true);
                //显示音频
                ib_play.setSelected(true);
                // Opening the bar starts playback; closing it only hides the bar and leaves the
                // audio running.
                aliPlayer.start();
            }
        } else if (viewId == R.id.ib_video_cycle) {
            // Flips looping together with the button, so the completion listener sees the new
            // choice.
            if (ib_video_cycle.isSelected()) {
                ib_video_cycle.setSelected(false);
                aliPlayer.setLoop(false);
                ToastUtils.showToast("关闭循环");
            } else {
                ib_video_cycle.setSelected(true);
                aliPlayer.setLoop(true);
                ToastUtils.showToast("打开循环");
            }
        } else if (viewId == R.id.ib_play) {
            // A selected play button means playing: tapping pauses, otherwise starts.
            if (ib_play.isSelected()) {
                ib_play.setSelected(false);
                aliPlayer.pause();
            } else {
                ib_play.setSelected(true);
                aliPlayer.start();
            }

        } else if (viewId == R.id.ib_last) {

            // Jumps back 10 * 1000 units only when more than that has played; e.g. at 25000 it
            // goes to 15000, at 8000 it does nothing.
            if (seek_original.getProgress() > 10 * 1000) {
                aliPlayer.seekTo(seek_original.getProgress() - 10 * 1000, IPlayer.SeekMode.Accurate);
            }
        } else if (viewId == R.id.ib_next) {

            // Jumps ahead only when at least 10 * 1000 units remain; e.g. with max 60000, 45000
            // goes to 55000, while 52000 does nothing.
            if (seek_original.getProgress() < seek_original.getMax() - 10 * 1000) {
                aliPlayer.seekTo(seek_original.getProgress() + 10 * 1000, IPlayer.SeekMode.Accurate);
            }
        } else if (viewId == R.id.tv_speed) {
            // Steps through the speeds in a loop: from index 3 (1.5x) the next tap wraps to index
            // 0 (0.8x), and from there to 1.0x.
            switch (index) {
                case 0:
                    index = 1;
                    tv_speed.setText("1.0x");
                    break;
                case 1:
                    index = 2;
                    tv_speed.setText("1.2x");
                    break;
                case 2:
                    index = 3;
                    tv_speed.setText("1.5x");
                    break;
                case 3:
                    index = 0;
                    tv_speed.setText("0.8x");
                    break;
            }
            // Sets the rate from the new index, so the label and speed always match.
            aliPlayer.setSpeed(alliance_list[index]);
        }
    }
}
