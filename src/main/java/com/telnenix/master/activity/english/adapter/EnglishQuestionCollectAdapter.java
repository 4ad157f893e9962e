/*
 * Binds a list of strings to rows of the question-collection layout. convert sets nothing, so each
 * row shows only what the layout itself contains and the string value is never displayed.
 */
package com.telnenix.master.activity.english.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EnglishQuestionCollectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public EnglishQuestionCollectAdapter(@Nullable List<String> list) {
        super(R.layout.item_english_question_collect, list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, String bean) {

    }
}
