/*
 * Binds each string to a CustomTextView as formatted text whose words can be tapped, and opens a
 * WordPopup for the tapped word. One popup field is shared by every row, so this adapter tracks at
 * most one popup at a time, and a tap while that popup is showing only closes it. Closing the
 * popup stops its playback and clears the view's clicked word rectangles.
 */
package com.telnenix.master.activity.english.adapter;

import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.pop.WordPopup;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.HtmlFormatUtils;
import com.telnenix.master.widget.CustomTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QuestionAnswerDescAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Null until the first word tap; a new popup replaces it on each tap made while none is
     * showing.
     */
    private  WordPopup wordPopup ;

    private String sourceTitle  ;
    /**
     * Passed to each CustomTextView through setIsClick; the two-argument constructor keeps it
     * true.
     */
    private boolean clickable = true ;

    public QuestionAnswerDescAdapter(@Nullable List<String> data,String sourceTitle) {
        super(R.layout.item_question_answer_desc, data);

        this.sourceTitle = sourceTitle;
    }


    public QuestionAnswerDescAdapter(@Nullable List<String> data,String sourceTitle , boolean clickable) {
        super(R.layout.item_question_answer_desc, data);

        this.sourceTitle = sourceTitle;
        this.clickable  = clickable ;
    }


    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, String s) {

        final CustomTextView customText = (CustomTextView) baseViewHolder.getView(R.id.customtextview);

        CharSequence charSequence = HtmlFormatUtils.formatText(s);


        customText.setText(charSequence);


        customText.setIsClick(clickable);
        customText.setOnWordClickListener(new CustomTextView.OnWordClickListener() {
            @Override
            public void onWordRectsReady(Map<String, Map<RectF, String>> map) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onWordClick(Map<RectF, String> rectFStringMap, String word) {

                Log.e("单词被点击了", rectFStringMap + word);

                // a second tap while the popup is open just closes it
                if(wordPopup!=null&&wordPopup.isShowing()){
                    wordPopup.dismiss();
                    return;
                }


               // The popup gets the view's raw Y, a value of 88 dp and the screen height less 103
               // dp, plus the word and sourceTitle; its dismiss listener resets this row's
               // highlighting by handing the view an empty map.
               wordPopup = new WordPopup(getContext(),customText.getRawY(),
                        DensityUtils.dp2px(getContext(),88), DensityUtils.getScreenHeight(getContext())-DensityUtils.dp2px(getContext(),103 ), new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        wordPopup.stopPlayback();
                        customText.setClickedRectList(new HashMap<>());
                    }
                },word, sourceTitle);

                wordPopup.showAtAnchor(customText);

            }
        });
    }




}
