/*
 * Lists a passage's vocabulary: each word with its phonetic symbols, a nested list of
 * explanations, an optional source sentence, a collect toggle and a pronunciation button. Taps on
 * collect and play go to WordPopupActions. Tapping a word in the source sentence opens WordPopup.
 * One popup field is shared by all rows, so a tap while it is showing only closes it.
 */
package com.telnenix.master.activity.english.adapter;

import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.pop.WordPopup;
import com.telnenix.master.activity.english.pop.WordPopupActions;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.HtmlFormatUtils;
import com.telnenix.master.widget.CustomTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OriginalWordAdapter extends BaseQuickAdapter<QuestionNewListBean.MakingsNewWordsDTO, BaseViewHolder> {
    private WordPopupActions listener;
    private String sid;
    /**
     * One popup for the whole adapter; it is replaced each time a word tap finds none showing.
     */
    private WordPopup wordPopup;

    public OriginalWordAdapter(@Nullable List<QuestionNewListBean.MakingsNewWordsDTO> data, WordPopupActions listener, String sid) {
        super(R.layout.item_original_word, data);
        this.listener = listener;
        this.sid = sid;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, QuestionNewListBean.MakingsNewWordsDTO bean) {
        RecyclerView rv_word_attribute_content = holder.getView(R.id.rv_word_attribute_content);
        ImageView iv_word_collect = holder.getView(R.id.iv_word_collect);
        ImageView iv_word_paly = holder.getView(R.id.iv_word_paly);
        holder.setText(R.id.tv_word, bean.getNew_word());
        holder.setText(R.id.tv_word_symbol, bean.getSymbols());
        rv_word_attribute_content.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each bind builds its own explanation adapter from the bean, so a recycled row never
        // shows another word's meanings.
        OriginalWordAttributeAdapter wordAttributeAdapter = new OriginalWordAttributeAdapter(bean.getExplain());
        rv_word_attribute_content.setAdapter(wordAttributeAdapter);

        CustomTextView tv_original_sentence = holder.getView(R.id.tv_original_sentence);//单词原句
        RelativeLayout rl_original_sentence = holder.getView(R.id.rl_original_sentence);
        if (TextUtils.isEmpty(bean.getNew_word_sentence())) {
            //如果没有单词原句  就不展示
            holder.setGone(R.id.rl_original_sentence, true);
        } else {
            holder.setGone(R.id.rl_original_sentence, false);
            tv_original_sentence.setText(HtmlFormatUtils.formatHtml(bean.getNew_word_sentence()));
        }

        // Only a value of 1 counts as collected; any other value shows the icon unselected.
        if (1 == bean.getIs_collection()) {//收藏
            iv_word_collect.setSelected(true);
        } else {
            iv_word_collect.setSelected(false);
        }

        // The play icon's drawable must be an AnimationDrawable for this cast; on each bind its
        // state follows the bean's play flag.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_word_paly.getDrawable();
        if (bean.isPlay()) {//播放音频
            animationDrawable.start();
        } else {
            animationDrawable.stop();//停止播放按钮
            // Becoming visible with restart set resets the animation to its first frame, so the
            // stopped icon shows its resting image.
            animationDrawable.setVisible(true, true);
        }
        iv_word_paly.setOnClickListener(view -> {
            playPronunciation(animationDrawable, bean, view);
        });
        iv_word_collect.setOnClickListener(view -> {
            toggleCollection(iv_word_collect, bean, view);
        });
        tv_original_sentence.setOnWordClickListener(new CustomTextView.OnWordClickListener() {
            @Override
            public void onWordRectsReady(Map<String, Map<RectF, String>> clickedRectMap) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onWordClick(Map<RectF, String> clickedRectMap, String clickedWord) {
                Log.e("单词被点击了", clickedRectMap + clickedWord);
                // Since the popup is dismissed when this tap arrives, the next tap opens a new
                // popup for the word tapped then.
                if (wordPopup != null && wordPopup.isShowing()) {
                    wordPopup.dismiss();
                } else {
                    // Passes the sentence's raw Y position and limits of 88dp from the top and
                    // 103dp short of the screen height, plus the tapped word and the sid.
                    wordPopup = new WordPopup(getContext(), tv_original_sentence.getRawY(), DensityUtils.dp2px(getContext(), 88), DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(), 103), new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // On close, playback stops and the highlighted word rectangles are
                            // cleared.
                            wordPopup.stopPlayback();
                            tv_original_sentence.setClickedRectList(new HashMap<>());
                        }
                    }, clickedWord, sid);
                    wordPopup.showAtAnchor(rl_original_sentence);
                }
            }
        });
    }

    /**
     * 发音
     */
    private void playPronunciation(AnimationDrawable animationDrawable, QuestionNewListBean.MakingsNewWordsDTO bean, View view) {
        // Flips only the animation, not the bean's play flag; the pronunciation is sent to the
        // listener on every tap, whether the animation was running or not.
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();//停止播放按钮
            animationDrawable.setVisible(true, true);
        } else {
            animationDrawable.start();
        }
        listener.fetchWord(bean.getPronunciation());
    }

    /**
     * 收藏取消收藏
     */
    private void toggleCollection(ImageView iv_word_collect, QuestionNewListBean.MakingsNewWordsDTO bean, View view) {
        // The icon's selected state and the bean's is_collection flip together, so a rebind keeps
        // the new state.
        if (iv_word_collect.isSelected()) {//取消收藏
            iv_word_collect.setSelected(false);
            bean.setIs_collection(0);
            // The listener gets the word with "cancel" here or "collection" below.
            listener.collectWord(bean.getNew_word(), "cancel");
        } else {//收藏
            iv_word_collect.setSelected(true);
            bean.setIs_collection(1);
            listener.collectWord(bean.getNew_word(), "collection");
        }
    }
}
