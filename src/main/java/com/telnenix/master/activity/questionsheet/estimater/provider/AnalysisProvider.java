/*
 * Binds a single analysis row showing a title and a score badge. A tap hands the full question
 * list to the shared App.qIndfos, then opens StatisticalFractionActivity for the exam. The row's
 * type picks the flag extra: 1 sends flag 0, and any other type sends flag 2.
 */
package com.telnenix.master.activity.questionsheet.estimater.provider;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.StatisticalFractionActivity;
import com.telnenix.master.activity.questionsheet.estimater.esbean.AnalysisBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;

import java.util.ArrayList;
import java.util.List;

public class AnalysisProvider extends BaseViewProvider<AnalysisBean.DataBean.ListBean> {

    public String exam_id;
    public String title;


    /**
     * Questions copied into App.qIndfos on each tap; the constructor replaces this initial empty
     * list with the caller's.
     */
    private List<QuestionNewListBean.QuestionBean> questBeans = new ArrayList<>();

    public AnalysisProvider(@NonNull Context context, String exam_id, String title, List<QuestionNewListBean.QuestionBean> questBeans) {
        super(context, R.layout.layout_analy_provider);
        this.exam_id = exam_id;
        this.title = title;
        this.questBeans = questBeans;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final AnalysisBean.DataBean.ListBean bean, int position) {
        TextView questionchildtitle = holder.get(R.id.questionchildtitle);
        LinearLayout layid = holder.get(R.id.layid);
        TextView score = holder.get(R.id.score);

        questionchildtitle.setText(bean.getTitle());

        // stay_score "1" shows a red 待评分 badge; any other value shows the score with 分 appended,
        // so "12" shows as 12分.
        if (bean.getStay_score().equals("1")) {
            score.setBackgroundResource(R.drawable.shape_round_red);
            score.setTextColor(mContext.getResources().getColor(R.color.font_write));
            score.setText("待评分");
        } else {
            score.setBackgroundResource(R.color.transparent);
            score.setTextColor(mContext.getResources().getColor(R.color.font_gray));
            score.setText(bean.getScore() + "分");
        }


        layid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before addAll makes the shared list hold exactly this provider's
                // questions, with nothing left from an earlier screen.
                App.qIndfos.clear();
                App.qIndfos.addAll(questBeans);

                // Both branches start the same activity with the same title and exam_id; only the
                // flag value differs.
                if (bean.getType() == 1) {
                    Intent intent = new Intent(mContext, StatisticalFractionActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("exam_id", exam_id);
                    intent.putExtra("flag", 0);
                    // NEW_TASK lets the activity start even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {

                    Intent intent = new Intent(mContext, StatisticalFractionActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("exam_id", exam_id);
                    intent.putExtra("flag", 2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }
            }
        });
    }


    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, AnalysisBean.DataBean.ListBean bean, int position) {

    }
}
