/*
 * Shows a question's English text with a title header and an explanation popup, and controls an
 * AliPlayer that plays the material audio named in the arguments. The player supports loop,
 * play/pause, 10-second jumps, a seek bar and a speed cycle. The same RecyclerView can be switched
 * to a sentence-by-sentence translation list or a new-words list. Translation data is loaded
 * through englishPresenter, whose replies arrive in listener. Edits are sent back through
 * onTranslationEdited, and outside updates arrive on a LiveEventBus key and replace matching
 * entries in splitList. bindViews must run first, because it finds the views, creates the player
 * and creates englishPresenter, which the public methods all use.
 */
package com.telnenix.master.activity.english.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.adapter.OriginalTranslateAdapter;
import com.telnenix.master.activity.english.adapter.OriginalWordAdapter;
import com.telnenix.master.activity.english.adapter.QuestionAnswerDescAdapter;
import com.telnenix.master.activity.english.pop.PopQuestionExplainView;
import com.telnenix.master.activity.english.pop.TranslateEditListener;
import com.telnenix.master.activity.english.pop.WordPopupActions;
import com.telnenix.master.activity.english.pop.WordPopupCallback;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.EnglishMakingsSplitBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.presenter.EnglishPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.HtmlFormatUtils;
import com.telnenix.master.utils.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 题目介绍和答案解析
 */
public class QuestionAnswerDescFragment extends BaseMvpFragment<EnglishPresenter> implements TranslateEditListener, WordPopupActions, View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Public so a host can reach the playback bar directly; setControlVisibility also toggles it.
     */
    public LinearLayout controlLayout;
    private PopQuestionExplainView explainPopup;
    private ImageButton loopButton, playButton, lastButton, nextButton;
    private TextView speedText, currentTimeText, totalTimeText;
    private AppCompatSeekBar seekBar;
    public RecyclerView recyclerView;
    private ContentCallback contentCallback;
    private OriginalWordAdapter wordAdapter;
    private OriginalTranslateAdapter translateAdapter;
    private EnglishPresenter englishPresenter;
    /**
     * Shared by reference with every OriginalTranslateAdapter built here, so in-place replacements
     * show up after notifyDataSetChanged.
     */
    private List<EnglishMakingsSplitBean.DataDTO> splitList = new ArrayList<>();
    private List<QuestionNewListBean.MakingsNewWordsDTO> newWordsList = new ArrayList<>();
    /**
     * Stays null if creation throws; initPlayer does not configure it when no audio URL is given.
     */
    public AliPlayer player;
    /**
     * Holds one entry, the "englishContent" argument, for the content adapter.
     */
    private List<String> contentList = new ArrayList<>();
    /**
     * Indexed by speedMultiplier; the start value 1 selects 1.0.
     */
    private Float[] speeds = {0.8f, 1.0f, 1.2f, 1.5f};
    private int speedMultiplier = 1;
    /**
     * Word-pronunciation player, separate from the material player; at most one exists at a time.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Load start and success are forwarded to the fragment's own handlers; replies are routed by
     * their "name" field.
     */
    WordPopupCallback listener = new WordPopupCallback() {
        @Override
        public void onLoadStart() {
            QuestionAnswerDescFragment.this.onLoadStart();
        }

        @Override
        public void onLoadSuccess() {
            QuestionAnswerDescFragment.this.onLoadSuccess();

        }

        @Override
        public void onResponse(JSONObject response) {
            String name = response.optString("name");
            if (ApiUrls.englishWordCollect.equals(name)) {

                JSONObject data = (JSONObject) response.opt("data");
                // Collect replies show the server message whether or not the code is 200.
                if (200 == data.optInt("code")) {
                    ToastUtils.showToast(data.optString("message"));

                } else {
                    ToastUtils.showToast(data.optString("message"));
                }
            } else if (ApiUrls.englishMakingsSplit.equals(name)) { //语句分割
                // Split replies replace splitList's content and install a fresh translate adapter,
                // with "sid" defaulting to "0". Translation edits from that adapter flow back to
                // onTranslationEdited.
                splitList.clear();
                splitList.addAll((List<EnglishMakingsSplitBean.DataDTO>) response.opt("data"));

                translateAdapter = new OriginalTranslateAdapter(getArguments().getString("sid", "0"), splitList, QuestionAnswerDescFragment.this::onTranslationEdited);
                View emptyView = LayoutInflater.from(App.instance).inflate(R.layout.layout_empty_view, null);
                translateAdapter.setEmptyView(emptyView);
                recyclerView.setAdapter(translateAdapter);
            }
        }

        @Override
        public void onError(String error) {
            ToastUtils.showToast(error);
        }
    };

    String logTag = "lihua";


    /**
     * The bundle starts empty. The keys read later, such as "makings_mp3", "englishContent",
     * "englishTitle", "sid", "makings_id" and "makings_new_words", must be added to the arguments
     * before bindViews runs.
     */
    public static QuestionAnswerDescFragment newInstance() {
        Bundle args = new Bundle();
        QuestionAnswerDescFragment fragment = new QuestionAnswerDescFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the player, then returns early when "makings_mp3" is missing or empty. In that case
     * no data source, cache or listener is set, and the seek bar gets no change listener either.
     */
    private void initPlayer() {
        try {
            player = AliPlayerFactory.createAliPlayer(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置播放数据源
        UrlSource urlSource = new UrlSource();
        if (!TextUtils.isEmpty(getArguments().getString("makings_mp3"))) {
            urlSource.setUri(getArguments().getString("makings_mp3"));
        } else {
            return;
        }
        //设置缓存路径
        urlSource.setCacheFilePath(ClickUtils.cacheFilePath);
        player.setDataSource(urlSource);
        //设置循环播放
        player.setLoop(true);
        player.prepare();
        // Caching is on, with at most 3600 seconds per file and 400 MB in total, stored under the
        // same path as the URL source's cache file.
        CacheConfig cacheConfig = new CacheConfig();

        //开启缓存功能
        cacheConfig.mEnable = true;

        //能够缓存的单个文件最大时长，单位秒
        cacheConfig.mMaxDurationS = 3600;

        //缓存目录的位置
        cacheConfig.mDir = ClickUtils.cacheFilePath;

        //最大缓存大小，单位MB
        cacheConfig.mMaxSizeMB = 400;
        //设置缓存配置给到播放器
        player.setCacheConfig(cacheConfig);
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // With loop off, a finished track is rewound to 0 and the bar and time text reset;
                // with loop on, the player repeats by itself.
                if (!loopButton.isSelected()) {
                    seekBar.setProgress(0);
                    player.seekTo(0, IPlayer.SeekMode.Accurate);
                    currentTimeText.setText(HtmlFormatUtils.formatTime(0));
                }
            }
        });


        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                Log.e(logTag, "onInfo: " + infoBean.getCode().toString());
                // 播放进度变化
                if (infoBean.getCode() != InfoCode.BufferedPosition && infoBean.getCode() == InfoCode.CurrentPosition) {
                    // Position updates drive the bar, in the same units as getDuration, which sets
                    // the bar's maximum in onPrepared.
                    seekBar.setProgress((int) infoBean.getExtraValue());
                    currentTimeText.setText(HtmlFormatUtils.formatTime(infoBean.getExtraValue()));
                }
            }
        });
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Log.e(logTag, "onPrepared: " + player.getDuration());
                seekBar.setMax((int) player.getDuration());
                totalTimeText.setText(HtmlFormatUtils.formatTime(player.getDuration()));
            }
        });
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                Log.e(logTag, "onStateChanged: " + newState);

            }
        });
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                //缓冲加载百分比
                seekBar.setSecondaryProgress((int) ((long) seekBar.getMax() * percent / 100));
            }

            @Override
            public void onLoadingEnd() {

            }
        });


        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {

                // Keeps playButton in step with state changes that do not come from the button:
                // STARTED (3) selects it, while PAUSED (4), STOPPED (5) and COMPLETION (6) clear
                // it.
                switch (newState) {
                    case 0://IDLE = 0 ; //Player处于空闲状态
                        break;
                    case 1://INITIALIZED = 1 ; // Player处于初始化状态
                        break;
                    case 2://PREPARED = 2 ; // Player处于准备状态
                        break;
                    case 3://STARTED = 3 ; // Player处于播放状态(正在播放)
                        playButton.setSelected(true);
                        break;
                    case 4://PAUSED = 4 ; // Player处于暂停状态
                        playButton.setSelected(false);
                        break;
                    case 5://STOPPED = 5 ; // Player处于停止状态
                        playButton.setSelected(false);

                        break;
                    case 6://COMPLETION = 6 ; // 播放完成
                        playButton.setSelected(false);
                        break;
                    case 7://ERROR = 7 ; // Player处于错误状态
                        break;
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user releases the thumb, so dragging does not issue a seek
                // for every progress step.
                player.seekTo(QuestionAnswerDescFragment.this.seekBar.getProgress(), IPlayer.SeekMode.Accurate);

            }
        });

    }

    /**
     * The event value is a split entry. The first splitList item with the same id is replaced, and
     * the list is refreshed even if no id matched. Nothing happens until a translate adapter
     * exists.
     */
    private void onSplitUpdated(EventThing eventThing) {
        if (translateAdapter != null) {
            EnglishMakingsSplitBean.DataDTO dataDTO = (EnglishMakingsSplitBean.DataDTO) eventThing.getValue();
            for (int i = 0; i < splitList.size(); i++) {
                if (dataDTO.getId() == splitList.get(i).getId()) {
                    splitList.set(i, dataDTO);
                    break;
                }

            }
            translateAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_answer_description;
    }

    /**
     * No presenter is handed to the base class; requests go through englishPresenter, which
     * bindViews creates.
     */
    @Override
    protected EnglishPresenter createPresenter() {
        return null;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        controlLayout = view.findViewById(R.id.ll_paly_control);
        loopButton = view.findViewById(R.id.ib_video_cycle);
        // Loop is selected on start to match player.setLoop(true) in initPlayer.
        loopButton.setSelected(true);
        playButton = view.findViewById(R.id.ib_play);
        lastButton = view.findViewById(R.id.ib_last);
        nextButton = view.findViewById(R.id.ib_next);
        speedText = view.findViewById(R.id.tv_speed);
        currentTimeText = view.findViewById(R.id.tv_original_current_time);
        seekBar = view.findViewById(R.id.seek_original);
        totalTimeText = view.findViewById(R.id.tv_original_all_time);


        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The content list is the first thing the RecyclerView shows.
        setupContentAdapter();

        view.findViewById(R.id.btn_enter).setOnClickListener(this::onClick);
        loopButton.setOnClickListener(this::onClick);
        playButton.setOnClickListener(this::onClick);
        lastButton.setOnClickListener(this::onClick);
        nextButton.setOnClickListener(this::onClick);
        speedText.setOnClickListener(this::onClick);

        //调用初始化player方法
        initPlayer();
        // Created after initPlayer; collectWord, showTranslation and onTranslationEdited depend on
        // it.
        englishPresenter = new EnglishPresenter(listener);
        observeEvents();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void collectWord(String word, String processType) {
        // Unlike the other methods, "sid" defaults to "2" here.
        englishPresenter.queryWordSplit(word, processType, getArguments().getString("sid", "2"));
    }


    /**
     * Shows the single content item under a header carrying "englishTitle". The header's explain
     * link opens the popup. Calling this again rebuilds the adapter and switches the list back
     * from the translation or word views.
     */
    public void setupContentAdapter() {
        contentList.clear();
        contentList.add(getArguments().getString("englishContent"));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new QuestionAnswerDescAdapter(contentList, getArguments().getString("sid", "3"));
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_question_explain, null);
        ((TextView) headerView.findViewById(R.id.tv_question_explain_titile)).setText(getArguments().getString("englishTitle"));
        headerView.findViewById(R.id.tv_question_explain).setOnClickListener(this::onClick);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

    }

    private void showExplainPopup(View targetView) {
        // The popup is built once, anchored to the first targetView; later calls toggle the same
        // instance.
        if (explainPopup == null) {
            explainPopup = (PopQuestionExplainView) new com.lxj.xpopup.XPopup.Builder(getContext())
                    .atView(targetView)
                    .isClickThrough(true)
                    .autoOpenSoftInput(Boolean.TRUE)
                    .setPopupCallback(new com.lxj.xpopup.interfaces.SimpleCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {

                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {

                        }
                    })
                    .asCustom(new PopQuestionExplainView(getContext()));
        }
        explainPopup.toggle();
    }

    public void showTranslation() {

        // With no cached sentences, loads them and lets the split reply install the adapter;
        // otherwise a new adapter reuses the cached splitList.
        if (splitList == null || splitList.size() <= 0) {
            englishPresenter.loadMakingsSplit(getArguments().getString("sid", "0"), getArguments().getString("makings_id"));
        } else {
            translateAdapter = new OriginalTranslateAdapter(getArguments().getString("sid", "0"), splitList, this::onTranslationEdited);
            recyclerView.setAdapter(translateAdapter);
        }


    }

    public void showNewWords() {
        newWordsList.clear();
        // Copies the serializable "makings_new_words" list from the arguments; the key must be
        // present, because addAll does not accept null.
        newWordsList.addAll((List<QuestionNewListBean.MakingsNewWordsDTO>) getArguments().getSerializable("makings_new_words"));
        wordAdapter = new OriginalWordAdapter(newWordsList, this, getArguments().getString("sid", "3"));
        recyclerView.setAdapter(wordAdapter);
    }

    public void observeEvents() {
        // Observing with this fragment as lifecycle owner ties delivery to the fragment's
        // lifecycle.
        com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.englishTrabskateRefresh, EventThing.class).observe(this, this::onSplitUpdated);
    }

    public void setContentCallback(ContentCallback callback) {
        contentCallback = callback;
    }

    public interface ContentCallback {
        void run();
    }


    public void setControlVisibility(int visibility) {
        controlLayout.setVisibility(visibility);
    }

    /**
     * Starts or pauses the material player and sets the button to match; player must be non-null.
     */
    public void setPlaying(boolean play) {

        if (play) {
            player.start();
            playButton.setSelected(true);
        } else {
            player.pause();
            playButton.setSelected(false);
        }

    }

    @Override
    public void onTranslationEdited(int position, String newText) {
        // position indexes splitList, and the entry's id is sent as a string along with the edited
        // text.
        englishPresenter.submitMakingsSplit(getArguments().getString("sid", "3"), splitList.get(position).getId() + "", newText);
    }

    @Override
    public void fetchWord(String word) {
        try {
            // Releases any previous word player so only one exists. If setup throws, the new
            // player is released too and the field is left null.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();// 创建mediaPlayer对象
            mediaPlayer.setDataSource(word);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                // Posts an empty string on the questionTestAnswer key for whichever observer
                // handles answering.
                com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.questionTestAnswer).post("");
                break;
            case R.id.ib_play:
                // The button's selected state is the play/pause flag; the state listener also
                // updates it when the player changes state.
                if (playButton.isSelected()) {
                    playButton.setSelected(false);
                    // 暂停播放
                    player.pause();
                } else {
                    playButton.setSelected(true);
                    //播放
                    player.start();
                }

                break;
            case R.id.ib_video_cycle://循环
                if (loopButton.isSelected()) {
                    loopButton.setSelected(false);
                    player.setLoop(false);
                } else {
                    loopButton.setSelected(true);
                    player.setLoop(true);
                }
                break;
            case R.id.tv_question_explain:
                showExplainPopup(v);
                break;
            case R.id.ib_last:
                // Jumps back 10000 only when more than that has played, for example 25000 goes to
                // 15000, while 8000 stays put.
                if (seekBar.getProgress() > 10000) {
                    player.seekTo(seekBar.getProgress() - 10000, IPlayer.SeekMode.Accurate);
                }

                break;
            case R.id.ib_next:
                // Jumps forward 10000 only when it stays below max. For example, with max 60000,
                // 45000 goes to 55000, while 52000 stays put.
                if (seekBar.getProgress() < (seekBar.getMax() - 10000)) {
                    player.seekTo(seekBar.getProgress() + 10000, IPlayer.SeekMode.Accurate);
                }
                break;
            case R.id.tv_speed:
                // Cycles the index 1→2→3→0→1, that is 1.0x, 1.2x, 1.5x, 0.8x, and sets the label
                // to the newly chosen speed. For example, from 1 the index becomes 2 and speeds[2]
                // = 1.2 is applied.
                switch (speedMultiplier) {
                    case 0:
                        speedMultiplier = 1;
                        speedText.setText("1.0x");
                        break;
                    case 1:
                        speedMultiplier = 2;
                        speedText.setText("1.2x");
                        break;
                    case 2:
                        speedMultiplier = 3;
                        speedText.setText("1.5x");
                        break;
                    case 3:
                        speedMultiplier = 0;
                        speedText.setText("0.8x");
                        break;
                }
                player.setSpeed(speeds[speedMultiplier]);
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releases the finished word player and rebinds the new-words rows; wordAdapter is set by
        // showNewWords.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            wordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {

        // Releases the material player before the word player and before base teardown.
        if (player != null) {
            //释放播放器
            player.release();
            //将播放器置空
            player = null;

        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the player stored in the field, which fetchWord sets to the one being prepared.
        mediaPlayer.start();
    }

}
