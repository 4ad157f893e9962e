/*
 * Binds one tappable row per analysis list item, showing its title and either its score or a
 * pending-score badge. A tap copies the whole question list given to the constructor into the
 * shared App.questionList. It then opens StatisticalFractionActivity with the exam id, title and
 * sid, choosing the flag extra from the item's type.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.StatisticalFractionActivity;
import com.telnenix.master.activity.questionsheet.estimater.esbean.AnalysisBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

import java.util.ArrayList;
import java.util.List;

public class StatisticalAdapter extends ItemViewBinder<AnalysisBean.DataBean.ListBean> {

    public String examId;
    public String title;
    public String sid;

    /**
     * Unlike the other binders here, the full list is passed on unfiltered when a row is tapped.
     */
    private List<QuestionNewListBean.QuestionBean> questions = new ArrayList<>();

    public StatisticalAdapter(@NonNull Context context, String examId,String title,List<QuestionNewListBean.QuestionBean> questions,String sid) {
        super(context, R.layout.layout_analy_provider);
        this.examId = examId;
        this.title = title;
        this.questions = questions;
        this.sid = sid;
    }

    @Override
    public void updateView(RecyclerViewHolder holder, AnalysisBean.DataBean.ListBean item, int position) {

    }

    @Override
    public void bindView(RecyclerViewHolder holder, AnalysisBean.DataBean.ListBean item, int position) {
        final TextView questionchildtitle = (TextView) holder.findView(R.id.questionchildtitle);
        final LinearLayout layid = (LinearLayout) holder.findView(R.id.layid);
        final TextView score = (TextView)holder.findView(R.id.score) ;

        questionchildtitle.setText(item.getTitle());
        // Only the exact string "1" shows the red pending badge. Otherwise the score gets "分"
        // appended, so "12" shows "12分".
        if (item.getStay_score().equals("1")){
            score.setBackgroundResource(R.drawable.shape_round_red);
            score.setTextColor(context.getResources().getColor(R.color.font_write));
            score.setText("待评分");
        }else {
            score.setBackgroundResource(R.color.transparent);
            score.setTextColor(context.getResources().getColor(R.color.font_gray));
            score.setText(item.getScore()+"分");
        }
        layid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before addAll keeps questions from an earlier tap out of the list.
                App.questionList.clear();
                App.questionList.addAll(questions);
                // Type 1 sends flag 0; every other type, including 0, sends flag 2. The two
                // intents are otherwise identical and use the title given to the constructor, not
                // the item's title.
                if (item.getType()==1){
                    Intent intent = new Intent(context, StatisticalFractionActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("exam_id", examId);
                    intent.putExtra("sid",sid);
                    intent.putExtra("flag",0);
                    // NEW_TASK lets the start succeed from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, StatisticalFractionActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("exam_id", examId);
                    intent.putExtra("sid",sid);
                    intent.putExtra("flag",2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });
    }

}
