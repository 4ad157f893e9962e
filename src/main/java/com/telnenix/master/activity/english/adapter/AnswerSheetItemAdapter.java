/*
 * Fills one cell of a section's answer-sheet grid per question, using the flattened item list that
 * the preview screen builds. Each cell's text is the question's sort number.
 */
package com.telnenix.master.activity.english.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.EnglishQuestionInfoBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnswerSheetItemAdapter extends BaseQuickAdapter<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO, BaseViewHolder> {
    public AnswerSheetItemAdapter(@Nullable List<EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO> data) {
        super(R.layout.item_answer_sheet_info, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, EnglishQuestionInfoBean.DataDTO.ListDTO.QuestionDTO.ListInDTO bean) {
        TextView textView = holder.getView(R.id.tv_answer_sheet);
        textView.setText(bean.getSort_num());
    }
}
