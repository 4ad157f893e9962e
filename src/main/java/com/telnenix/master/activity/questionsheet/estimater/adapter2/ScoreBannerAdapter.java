/*
 * Renders the score banner for a ScoreDataBean, choosing the label, score and suffix by type: 1
 * for a total with a title, 0 for the objective part, and anything else for the analysis part. A
 * ranking link appears only for type 0 with answer_number "1" or empty. It opens RankingActivity
 * with this binder's exam id and title.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.RankingActivity;
import com.telnenix.master.activity.questionsheet.estimater.esbean.ScoreDataBean;
import com.telnenix.master.utils.StringUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

public class ScoreBannerAdapter extends ItemViewBinder<ScoreDataBean> {
    private String examId;
    private String title;
    int textSize;

    public ScoreBannerAdapter(@NonNull Context context,String examId,String title) {
        super(context, R.layout.layout_score_banner);
        this.examId = examId;
        this.title = title;
        textSize = this.context.getResources().getDimensionPixelSize(R.dimen.questiontxtsize);
    }
    @Override
    public void updateView(RecyclerViewHolder holder, ScoreDataBean scoreBean, int position) {
    }
    @Override
    public void bindView(RecyclerViewHolder holder, ScoreDataBean scoreBean, int position) {
        final TextView score = (TextView) holder.findView(R.id.score);
        final TextView content = (TextView) holder.findView(R.id.content);
        final TextView paiming = (TextView) holder.findView(R.id.paiming);
        final TextView cont = (TextView) holder.findView(R.id.cont);
        // Hidden first on every bind so only the type 0 branch can make it visible. A recycled
        // banner therefore never keeps an earlier visible state.
        paiming.setVisibility(View.GONE);

        if (scoreBean.getType() == 1){
                cont.setText("总分 ");
                score.setText(scoreBean.getScore());
                String text = " 分，" + scoreBean.getTitle();
                // text always starts with " 分，", so a "?" from the title can only appear at index
                // 3 or later. This means index > 0 holds whenever one is found, and the single
                // character at that index is highlighted.
                int index = text.indexOf("?");
                if (index > 0) {
                    content.setText(StringUtils.highlight(text, index, index + 1));
                } else {
                    content.setText(text);
                }
        }else if (scoreBean.getType() == 0){//客观题
            // mEnglishType 1 labels the objective score as the total instead.
            if (scoreBean.getmEnglishType() == 1){
                cont.setText("总分 ");
            }else {
                cont.setText("客观题 ");
            }
            score.setText(""+scoreBean.getScore());
            content.setText(" 分");

            // Both "1" and the empty string show the link; any other value hides it.
            if (scoreBean.getAnswer_number().equals("1")){
                paiming.setVisibility(View.VISIBLE);
            }else if (scoreBean.getAnswer_number().equals("")){
                paiming.setVisibility(View.VISIBLE);
            }else {
                paiming.setVisibility(View.GONE);
            }
        }else {
            cont.setText("分析题 ");
            score.setText(""+scoreBean.getScore());
            content.setText(" 分");
        }

        // The listener is attached for every type but can be tapped only when the link is visible.
        // Both extras are prefixed with "", so null fields are sent as the text "null".
        paiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RankingActivity.class);
                intent.putExtra("exam_id", "" + examId);
                intent.putExtra("title", "" + title);
                context.startActivity(intent);

            }
        });

    }
}
