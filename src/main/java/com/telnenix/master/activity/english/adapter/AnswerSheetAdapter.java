/*
 * Lists the answer-sheet sections built by the preview screen. Each row shows a Chinese-numbered
 * heading, the section's question count and a five-column grid of its questions filled by
 * AnswerSheetItemAdapter.
 */
package com.telnenix.master.activity.english.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.EnglishQuestionSheetBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnswerSheetAdapter extends BaseQuickAdapter<EnglishQuestionSheetBean, BaseViewHolder> {
    public AnswerSheetAdapter(@Nullable List<EnglishQuestionSheetBean> data) {
        super(R.layout.item_answer_sheet, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, EnglishQuestionSheetBean bean) {
        // Positions 1 to 5 get the numerals 一 to 五, so position 2 with title "Reading" shows "二,
        // Reading"; position 0 or anything above 5 gets no prefix.
        int position = holder.getAdapterPosition();
        String str = "";
        switch (position) {
            case 1:
                str = "一, ";
                break;
            case 2:
                str = "二, ";
                break;
            case 3:
                str = "三, ";
                break;
            case 4:
                str = "四, ";
                break;
            case 5:
                str = "五, ";
                break;
        }
        holder.setText(R.id.tv_question_classify, str + bean.getTitle());
        // Shows the count with the question suffix, e.g. "20题".
        holder.setText(R.id.tv_question_score, bean.getTotal() + "题");
        RecyclerView recyclerview = holder.getView(R.id.recyclerview_answer_sheet_item);
        // A fresh grid manager and inner adapter are created on each bind, so a recycled row never
        // keeps the previous section's questions.
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 5));
        AnswerSheetItemAdapter answerSheetItemAdapter = new AnswerSheetItemAdapter(bean.getList());
        recyclerview.setAdapter(answerSheetItemAdapter);
    }
}
