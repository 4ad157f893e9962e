/*
 * Shows one row of an English report per section: the title in fake bold, the correct count and
 * score on one line, and the per-question answer states drawn by ReportAnswerStatusView.
 */
package com.telnenix.master.activity.english.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.EnglishStatisticsBean;
import com.telnenix.master.widget.ReportAnswerStatusView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EnglishStatisticsAdapter extends BaseQuickAdapter<EnglishStatisticsBean, BaseViewHolder> {
    public EnglishStatisticsAdapter(@Nullable List<EnglishStatisticsBean> data) {
        super(R.layout.item_english_statistics, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, EnglishStatisticsBean bean) {
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.getPaint().setFakeBoldText(true);//加粗
        tv_title.setText(bean.getTitle());
        TextView tv_score = holder.getView(R.id.tv_score);
        // The two values are joined by ten spaces, e.g. "8          16".
        tv_score.setText(bean.getCorrect() + "          " + bean.getScore());
        ReportAnswerStatusView rastv_state = holder.getView(R.id.rastv_state);
        // Each bind passes the bean's own list, so a recycled row redraws with the current
        // section's states.
        rastv_state.setData(bean.getList());

    }
}
