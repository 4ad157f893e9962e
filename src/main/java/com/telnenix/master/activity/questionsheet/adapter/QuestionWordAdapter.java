/*
 * Shows each PDF file entry of a question sheet as a list row by writing the entry's name into
 * tv_word_name. The row layout passed to the constructor must contain that id.
 */
package com.telnenix.master.activity.questionsheet.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.bean.QuestionSheet;

import java.util.List;

//自定义适配器
public class QuestionWordAdapter extends BaseQuickAdapter<QuestionSheet.DataBean.PdfFileBean, BaseViewHolder> {
    public QuestionWordAdapter(int layoutResId, List<QuestionSheet.DataBean.PdfFileBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionSheet.DataBean.PdfFileBean item) {
        //赋值
        helper.setText(R.id.tv_word_name, item.getName());
    }
}
