/*
 * Renders one expandable row per analysis list item: a header with title and score that opens or
 * closes a nested list of child chapters, each with its own score or a pending label. Tapping a
 * child row clears the shared static App.questionList, refills it through openSubQuestions with
 * that chapter's option-less questions, and starts SubQuestionMainActivity. The itemClick value on
 * each item holds the open state (0 collapsed, 1 expanded), and the header listener flips it
 * together with the layout and the arrow animation.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.SubQuestionMainActivity;
import com.telnenix.master.activity.questionsheet.estimater.esbean.AnalysisDataBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.expandablelayout.ExpandableLayout;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.widget.NestedListView;

import java.util.ArrayList;
import java.util.List;

public class AnalysisDataAdapter extends ItemViewBinder<AnalysisDataBean.DataBean.ListBean> {
    /**
     * Full question set for the exam. openSubQuestions filters it by chapter, and its size, not
     * the filtered count, is sent as "total".
     */
    public List<QuestionNewListBean.QuestionBean> questions = new ArrayList<>();
    public String examId;
    public String sid;

    public AnalysisDataAdapter(@NonNull Context context, List<QuestionNewListBean.QuestionBean> questions, String examId,String sid) {
        super(context, R.layout.layout_analysisdata_provider);
        this.questions = questions;
        this.examId=examId;
        this.sid=sid;
    }

    @Override
    public void updateView(RecyclerViewHolder holder, AnalysisDataBean.DataBean.ListBean analyItem, int position) {

    }

    @Override
    public void bindView(RecyclerViewHolder holder, AnalysisDataBean.DataBean.ListBean analyItem, int position) {

        final TextView title = (TextView) holder.findView(R.id.questiontitle);
        final TextView score = (TextView) holder.findView(R.id.score);
        final RelativeLayout groupView = (RelativeLayout) holder.findView(R.id.groupview);
        final ImageView indicatorbottom = (ImageView) holder.findView(R.id.indicatorbottom);
        final ExpandableLayout expandable_layout = (ExpandableLayout) holder.findView(R.id.expandable_layout);
        expandable_layout.setInterpolator(new LinearInterpolator());
        // Each bind resets the row to collapsed, sets itemClick to 0 and turns the arrow back.
        // This keeps a recycled view and the item flag in the same state; without it, the first
        // tap could collapse a row that is already shown closed.
        expandable_layout.setExpanded(false, true);
        analyItem.setItemClick(0);
        final ListView childListView = (NestedListView) holder.findView(R.id.childListview);
        rotateIndicator(indicatorbottom,false);
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemClick is read from the bound item, not the view, so the toggle follows the
                // data object bound last to this holder.
                if (analyItem.getItemClick() == 0) {
                    analyItem.setItemClick(1);
                    expandable_layout.expand();
                    rotateIndicator(indicatorbottom,true);
                } else {
                    analyItem.setItemClick(0);
                    expandable_layout.collapse();
                    rotateIndicator(indicatorbottom,false);
                }

            }
        });
        title.setText(analyItem.getTitle());
        // Only the exact string "1" marks the item as awaiting a score, shown as a red rounded
        // badge with light text. Any other value shows the score followed by "分", so "85" becomes
        // "85分".
        if (analyItem.getStay_score().equals("1")){
            score.setText("待评分");
            score.setBackgroundResource(R.drawable.shape_round_red);
            score.setTextColor(context.getResources().getColor(R.color.font_write));
        }else {
            score.setText(analyItem.getScore() + "分");
            score.setBackgroundResource(R.color.transparent);
            score.setTextColor(context.getResources().getColor(R.color.font_gray));
        }
        // The nested list gets a new adapter on every bind, backed directly by this item's
        // children list.
        childListView.setAdapter(new CommAdapter<AnalysisDataBean.DataBean.ListBean.ChildrenBean>(analyItem.getChildren(), context, R.layout.layout_analy_provider) {
            @Override
            protected void convert(CommViewHolder viewHolder, AnalysisDataBean.DataBean.ListBean.ChildrenBean childrenBeanItem, int position) {
                final TextView questionchildtitle = (TextView) viewHolder.findView(R.id.questionchildtitle);
                final LinearLayout layid = (LinearLayout) viewHolder.findView(R.id.layid);
                final TextView score = (TextView) viewHolder.findView(R.id.score);
                questionchildtitle.setText(childrenBeanItem.getTitle());
                if (childrenBeanItem.getStay_score().equals("1")){
                    score.setBackgroundResource(R.drawable.shape_round_red);
                    score.setTextColor(context.getResources().getColor(R.color.font_write));
                    score.setText("待评分");
                }else {
                    score.setBackgroundResource(R.color.transparent);
                    score.setTextColor(context.getResources().getColor(R.color.font_gray));
                    score.setText(childrenBeanItem.getScore() + "分");
                }

                layid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is cleared first because openSubQuestions only appends. Without
                        // this, questions from an earlier tap would be carried into the next
                        // screen.
                        App.questionList.clear();
                        openSubQuestions(childrenBeanItem.getChapter_id(),childrenBeanItem.getTitle(),childrenBeanItem.getScore());

                    }
                });
            }
        });
    }

    // 旋转指示器
    private void rotateIndicator(View indicator, boolean click) {
        // Opening animates rotation from 0 to 180 degrees. Closing animates from -180 to 0, which
        // starts at the same visual position as 180 and ends back at 0, so the arrow keeps turning
        // in one direction.
        if (click) {
            ObjectAnimator.ofFloat(indicator, "rotation", 0f, 180f).start();
        } else {
            ObjectAnimator.ofFloat(indicator, "rotation", -180f, 0f).start();
        }
    }

    //打开子章节页查看子题式子章节
    public void openSubQuestions(String chapterId,String title,String score) {
        // Keeps questions whose chapter id equals chapterId and whose option list is null or
        // empty; ScoreAdapter's chapter branch keeps the opposite set, those with options. A null
        // or empty questions list shows the no-questions toast and returns before anything is
        // added.
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getChapter_id().equals(chapterId)) {
                    if (questions.get(i).getOption() == null || questions.get(i).getOption().size() <= 0) {
                        App.questionList.add(questions.get(i));
                    }
                }
            }

        } else {
            ToastUtils.show("此章节下无题");
            return;
        }
        // Reached when questions exist but none matched. For example, ten questions with three in
        // the chapter, all carrying options, leave the list empty and show the same toast.
        if (App.questionList.size() == 0) {
            ToastUtils.show("此章节下无题");
            return;
        }
        // The selected questions travel through App.questionList, not the intent. The intent
        // carries only the ids, the child title and score, and fixed flags.
        Intent intent = new Intent(context, SubQuestionMainActivity.class);
        intent.putExtra("exam_id", examId);
        intent.putExtra("sid", sid);
        intent.putExtra("total", "" + questions.size());
        intent.putExtra("question_file", "");
        intent.putExtra("title",title);
        intent.putExtra("user_exam_time", "");
        intent.putExtra("score", "" + score);
        intent.putExtra("isTestEntrance", true);
        intent.putExtra("istongji", true);
        intent.putExtra("is_esaydta", "1");
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an Activity,
        // since this binder holds only a Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
