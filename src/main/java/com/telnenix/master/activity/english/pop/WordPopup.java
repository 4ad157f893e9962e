/*
 * Shows a word's translation in a popup beside the tapped word, with pronunciation playback and a
 * collect toggle. The constructor builds a placeholder view and the PopupHelper, then asks
 * EnglishPresenter to translate the word. The presenter answers through the WordPopupCallback
 * methods. onResponse rebuilds the content, binds the data and starts the audio. A collect reply
 * flips the collect button. showAtAnchor opens the popup above or below the word. Dismissing
 * releases the MediaPlayer, unregisters from EventBus and then calls the caller's dismiss
 * listener.
 */
package com.telnenix.master.activity.english.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.adapter.PopWordInfoAdapter;
import com.telnenix.master.bean.WordTranslateBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.presenter.EnglishPresenter;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WordPopup implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, WordPopupCallback {

    /**
     * Built once in the constructor; its dismiss listener is where player release and EventBus
     * unregistration happen.
     */
    private PopupHelper popupWindow;

    /**
     * Play icon animation; whether it is running is what togglePlayback and onCompletion use to
     * tell that audio is playing.
     */
    private AnimationDrawable playDrawable;
    private Context context;
    /**
     * Read as [0] = top edge and [1] = bottom edge of the tapped word, in the same screen
     * coordinates that showAtAnchor gets from getLocationOnScreen.
     */
    private float[] anchorLocation;
    /**
     * Together with areaTop, bounds the area whose midpoint decides whether the popup opens above
     * or below the word.
     */
    private int areaBottom;
    private int popupWidth;
    /**
     * One third of the screen height in pixels, used both as the popup height and as the extra
     * upward shift when the popup opens above the word.
     */
    private int popupOffset;
    private int areaTop;
    private String word;
    private ImageView playButton;
    /**
     * Null until the translate response arrives; togglePlayback checks it and bindWord needs it.
     */
    private WordTranslateBean wordData;
    private String subjectId;
    private TextView wordView;
    private ImageView collectButton;
    private TextView symbolView;
    private RecyclerView explainList;
    private List<String> explains = new ArrayList<>();
    private LottieAnimationView loadingView;
    private PopupWindow.OnDismissListener dismissListener;
    private NestedScrollView scrollRoot;
    private MediaPlayer mediaPlayer;
    private EnglishPresenter presenter;
    private RelativeLayout contentLayout;

    @SuppressLint("InflateParams")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public WordPopup(Context context, float[] anchorLocation, int areaTop, int areaBottom,
                     PopupWindow.OnDismissListener dismissListener, String word, String subjectId) {
        // Registration is undone only in the dismiss listener below, so a constructed popup has to
        // be dismissed to leave the bus.
        EventBus.getDefault().register(this);
        this.dismissListener = dismissListener;
        this.context = context;
        this.anchorLocation = anchorLocation;
        this.areaTop = areaTop;
        this.areaBottom = areaBottom;
        this.word = word;
        this.subjectId = subjectId;
        // Width in dp, with the multiply done before the integer divide; for example a 411dp
        // screen gives 1644 / 5 = 328dp.
        popupWidth = (DensityUtils.px2dp(context, DensityUtils.getScreenWidth(context)) * 4) / 5;
        contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pop_word, null);
        contentLayout.setOnClickListener(this);
        scrollRoot = contentLayout.findViewById(R.id.mTevRoot);
        // Builds a first content view before any data exists, so the loading view and buttons are
        // there for onLoadStart; onResponse replaces it.
        View rootLayout = createContentView(wordData);
        scrollRoot.addView(rootLayout);

        // The cast means the context passed in must be an Activity; a 1920px tall screen gives
        // 640px.
        popupOffset = DensityUtils.getScreenHeight((Activity) this.context) / 3;
        popupWindow = new PopupHelper.Builder(context)
                .setContentView(contentLayout)
                .setWidthDp(context, popupWidth)
                .setHeight(popupOffset)
                .setOutsideTouchable(true)
                .setFocusable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Audio is released before unregistering and before the caller is told, so
                        // no playback outlives the popup.
                        releasePlayer();
                        EventBus.getDefault().unregister(WordPopup.this);
                        if (WordPopup.this.dismissListener != null) {
                            WordPopup.this.dismissListener.onDismiss();
                        }
                    }
                })
                .build();

        // The translate request starts as soon as the popup is built, before it is shown.
        presenter = new EnglishPresenter(this);
        this.presenter.translateWord(this.word, subjectId);

    }

    /**
     * Inflates a fresh child layout and points every view field at the new views, so after a
     * rebuild the older view references are no longer the ones on screen.
     */
    private View createContentView(WordTranslateBean wordTranslate) {
        View viewChild = LayoutInflater.from(context).inflate(R.layout.pop_word_children, null);
        loadingView = viewChild.findViewById(R.id.lav_loading);
        wordView = viewChild.findViewById(R.id.tv_word_name);
        symbolView = viewChild.findViewById(R.id.tv_word_symbol);
        explainList = viewChild.findViewById(R.id.rv_word_info);
        collectButton = viewChild.findViewById(R.id.iv_word_collect);
        // Collecting is offered only for a non-empty subject other than "17"; INVISIBLE rather
        // than GONE keeps the button's space in the layout.
        if (!subjectId.equals("17") && !TextUtils.isEmpty(subjectId)) {
            collectButton.setVisibility(View.VISIBLE);
        } else {
            collectButton.setVisibility(View.INVISIBLE);
        }
        playButton = viewChild.findViewById(R.id.iv_play);
        // The play icon's drawable must be an AnimationDrawable, otherwise this cast throws.
        playDrawable = (AnimationDrawable) playButton.getDrawable();
        playButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        return viewChild;
    }

    /**
     * Requires wordData to be set. Symbols are wrapped in slashes, so "wɜːd" shows as "/wɜːd/",
     * and an isCollection of "1" marks the collect button as selected.
     */
    private void bindWord() {
        wordView.setText(wordData.getData().getWord());
        symbolView.setText("/" + wordData.getData().getSymbols() + "/");
        if (wordData.getData().getIsCollection().equals("1")) {
            collectButton.setSelected(true);
        } else {
            collectButton.setSelected(false);
        }
        explainList.setLayoutManager(new LinearLayoutManager(context));
        explains = wordData.getData().getExplain();
        PopWordInfoAdapter adapter = new PopWordInfoAdapter(explains);
        explainList.setAdapter(adapter);
    }

    /**
     * Works as a toggle. A running animation means audio is playing, so both are stopped;
     * otherwise a new player is started for the pronunciation URL.
     */
    private void togglePlayback() {
        if (wordData == null) {
            ToastUtils.show("暂无语音");
            return;
        }
        if (playDrawable.isRunning()) {
            playDrawable.stop();
            // Puts the stopped animation back on its first frame so the icon shows its idle image.
            playDrawable.setVisible(true, true);
            stopPlayback();
        } else {
            try {
                // Any earlier player is released first, so at most one player exists at a time.
                releasePlayer();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(wordData.getData().getPronunciation());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Preparation is asynchronous: onPrepared starts the sound and the animation, and
                // onCompletion resets them.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                releasePlayer();
                ToastUtils.show("暂无语音");
            }
        }
    }

    /**
     * Releases without stopping and clears the field, so repeated calls do nothing.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The result carries the request name under "name" and an already-parsed object under "data";
     * the name decides how "data" is cast.
     */
    @Override
    public void onResponse(JSONObject result) {
        String requestName = result.optString("name");
        if (ApiUrls.translateWord.equals(requestName)) {
            wordData = (WordTranslateBean) result.opt("data");
            // Swaps the placeholder for a new view, fills it, then auto-plays the pronunciation,
            // since no animation is running yet.
            scrollRoot.removeAllViews();
            View child = createContentView(wordData);
            scrollRoot.addView(child);
            bindWord();
            togglePlayback();
        } else if (ApiUrls.wordCollection.equals(requestName)) {

            JSONObject object = (JSONObject) result.opt("data");
            int code = object.optInt("code");
            // A 200 code flips the collect state. onClick sent "cancel" for a selected button and
            // "collection" otherwise, so the flip matches the request. Other codes show the server
            // message and leave the state as it was.
            if (200 == code) {
                if (collectButton.isSelected()) {
                    collectButton.setSelected(false);
                    ToastUtils.show("取消收藏成功");
                } else {
                    collectButton.setSelected(true);
                    ToastUtils.show("收藏成功");
                }
            } else {
                ToastUtils.show(object.optString("message"));
            }
        }
    }

    @Override
    public void onError(String message) {
        ToastUtils.show(message);
        // Any failure closes the popup, which through the dismiss listener also releases audio and
        // unregisters.
        popupWindow.dismiss();
    }

    @Override
    public void onLoadStart() {
        loadingView.setVisibility(View.VISIBLE);
        // While loading, the collect and play buttons are taken out of the layout and only the
        // animation shows.
        collectButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        loadingView.playAnimation();
    }

    @Override
    public void onLoadSuccess() {
        loadingView.setVisibility(View.GONE);
        // Same visibility rule for the collect button as in createContentView.
        if (!subjectId.equals("17") && !TextUtils.isEmpty(subjectId)) {
            collectButton.setVisibility(View.VISIBLE);
        } else {
            collectButton.setVisibility(View.INVISIBLE);
        }
        playButton.setVisibility(View.VISIBLE);
        loadingView.cancelAnimation();
    }

    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isPopupShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Unlike releasePlayer, this stops playback before releasing; both clear the field.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Compares the word's vertical midpoint with the area's midpoint to choose above or below.
     * Both offsets subtract the parent's measured height, so they count from the parent's bottom
     * edge, and the gap to the word is 5dp.
     */
    public void showAtAnchor(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int y = location[1];
        float anchorCenter = (anchorLocation[0] + anchorLocation[1]) / 2.0F;
        float areaCenter = (areaTop + areaBottom) / 2.0F;
        // anchor in the lower half: open above it, otherwise below it
        if (anchorCenter > areaCenter) {
            // Example with 5dp = 10px: the parent is at y 200 and 1000px tall, the word spans 1100
            // to 1150, and popupOffset is 640. The offset is 1100 - 200 - 10 - 1000 = -110, and
            // -750 is passed, so the popup runs from 450 to 1090, 10px above the word.
            float offset = (anchorLocation[0] - y) - DensityUtils.dp2px(context, 5) - parent.getMeasuredHeight();
            popupWindow.showAsDropDownCentered(parent, (int) (offset - popupOffset));
            // Bottom gravity keeps shorter content against the edge nearest the word.
            contentLayout.setGravity(Gravity.BOTTOM);
        } else {
            // Here the popup's top sits 5dp below the word's bottom edge, and top gravity keeps
            // the content next to it.
            float offset = (anchorLocation[1] - y) + DensityUtils.dp2px(context, 5) - parent.getMeasuredHeight();
            popupWindow.showAsDropDownCentered(parent, (int) offset);
            contentLayout.setGravity(Gravity.TOP);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_word_collect:
                // The selected state is not changed here; it changes only when onResponse sees a
                // 200 code.
                if (collectButton.isSelected()) {
                    presenter.queryWordSplit(word, "cancel", subjectId);
                } else {
                    presenter.queryWordSplit(word, "collection", subjectId);
                }
                break;
            case R.id.iv_play:
                togglePlayback();
                break;
            case R.id.rl_root:
                // A tap on the outer layout closes the popup.
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playDrawable != null) {
            // Acts only while the animation still runs, so a completion after a manual stop does
            // nothing more.
            if (playDrawable.isRunning()) {
                playDrawable.stop();
                playDrawable.setVisible(true, true);
                stopPlayback();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        // Stops and releases the player when this event is posted; any other string is ignored.
        if (str.equals("EVENT_HOME_DESTORY")) {
            stopPlayback();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The icon starts animating only once the audio is ready, together with playback.
        playDrawable.start();
        mediaPlayer.start();
    }
}
