/*
 * Renders one expandable row per score list item: title, question count, correct count, correct
 * rate and points, plus a nested list of child sections with the same figures but no points. Each
 * rate is compared numerically with averageRate to choose red text with a warning icon, green
 * text, or neutral text. Tapping a child row clears App.questionList and refills it in
 * openSubQuestions, either by matching English item text against the child title or by chapter id
 * for questions with options, then starts SubQuestionMainActivity. itemClick on each item tracks
 * expansion (0 collapsed, 1 expanded).
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.bean.ScoreBean;
import com.telnenix.master.activity.questionsheet.estimater.SubQuestionMainActivity;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.expandablelayout.ExpandableLayout;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.widget.NestedListView;

import java.util.ArrayList;
import java.util.List;

public class ScoreAdapter extends ItemViewBinder<ScoreBean.DataBean.ListBean> {
    /**
     * Kept as a string and parsed with Double.valueOf at each comparison. A value that is not
     * numeric makes the bind throw NumberFormatException.
     */
    public String averageRate = "0";
    public List<QuestionNewListBean.QuestionBean> questions = new ArrayList<>();
    public String examId;
    public String sid;

    public ScoreAdapter(@NonNull Context context, String averageRate, List<QuestionNewListBean.QuestionBean> questions,String examId,String sid) {
        super(context, R.layout.layout_score_provider);
        this.averageRate = averageRate;
        this.questions = questions;
        this.examId=examId;
        this.sid=sid;
    }

    @Override
    public void updateView(RecyclerViewHolder holder, ScoreBean.DataBean.ListBean scoreItem, int position) {
    }

    @Override
    public void bindView(final RecyclerViewHolder holder, final ScoreBean.DataBean.ListBean scoreItem, int position) {
        final TextView title = (TextView) holder.findView(R.id.questiontitle);
        final RelativeLayout groupView = (RelativeLayout) holder.findView(R.id.groupview);
        final ImageView indicator = (ImageView) holder.findView(R.id.indicatorbottom);
        final ExpandableLayout expandable_layout = (ExpandableLayout) holder.findView(R.id.expandable_layout);
        final TextView content = (TextView) holder.findView(R.id.content);
        final TextView rote = (TextView) holder.findView(R.id.rote);
        final ImageView tsimg = (ImageView) holder.findView(R.id.tsimg);

        expandable_layout.setInterpolator(new LinearInterpolator());
        // Every bind starts collapsed, with itemClick 0 and the arrow at rest, so the flag and the
        // view stay in step for recycled rows.
        expandable_layout.setExpanded(false, true);
        scoreItem.setItemClick(0);
        final ListView childListView = (NestedListView) holder.findView(R.id.childListview);
        rotateIndicator(indicator,false);

        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreItem.getItemClick()==0) {
                    scoreItem.setItemClick(1);
                    expandable_layout.expand();
                    rotateIndicator(indicator,true);
                }else {
                    scoreItem.setItemClick(0);
                    expandable_layout.collapse();
                    rotateIndicator(indicator,false);
                }

            }
        });
        title.setText(scoreItem.getTitle());
        content.setText("共" + scoreItem.getCount() + "题，对" + scoreItem.getRight_count() + "题，正确率");
        // For example, right_rate "72.5" and score "30" give the formatted rate followed by
        // "%，得30分".
        rote.setText(ClickUtils.formatNumber(Double.valueOf(scoreItem.getRight_rate())) + "%" + "，得" + scoreItem.getScore() + "分");
        // Three cases. If the average is above the item's rate (average "60", rate "45"), the
        // warning icon and red text are shown. If the average is below, the text is green. If they
        // are exactly equal, such as "60" against "60.0", both parse to the same double, the icon
        // is hidden and the text is neutral.
        if (Double.valueOf(averageRate) > Double.valueOf(scoreItem.getRight_rate())){
            tsimg.setVisibility(View.VISIBLE);
            rote.setTextColor(context.getResources().getColor(R.color.question_red_color));
            // The icon's listener is set only in this branch. The other branches hide the icon, so
            // a listener left from a recycled view cannot be tapped.
            tsimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show("高于平均错误率，需加强！");
                }
            });
        }else if (Double.valueOf(averageRate) < Double.valueOf(scoreItem.getRight_rate())){
            tsimg.setVisibility(View.GONE);
            rote.setTextColor(context.getResources().getColor(R.color.question_green_color));
        }else {
            tsimg.setVisibility(View.GONE);
            rote.setTextColor(context.getResources().getColor(R.color.font_back));
        }


        childListView.setAdapter(new CommAdapter<ScoreBean.DataBean.ListBean.ChildrenBean>(scoreItem.getChildren(), context, R.layout.layout_score_child_provider) {
            @Override
            protected void convert(CommViewHolder viewHolder, final ScoreBean.DataBean.ListBean.ChildrenBean scoreChildItem, int position) {
                final TextView title = (TextView) viewHolder.findView(R.id.questionchildtitle);
                final TextView content = (TextView) viewHolder.findView(R.id.content);
                final TextView rote = (TextView) viewHolder.findView(R.id.rote);
                final ImageView tsimg = (ImageView) viewHolder.findView(R.id.tsimg1);
                title.setText(scoreChildItem.getTitle());
                content.setText("共" + scoreChildItem.getCount() + "题，对" + scoreChildItem.getRight_count() + "题，正确率");
                // Child rows show only the rate, without the points suffix used in the header row.
                rote.setText(ClickUtils.formatNumber(Double.valueOf(scoreChildItem.getRight_rate())) + "%");

                if (Double.valueOf(averageRate) > Double.valueOf(scoreChildItem.getRight_rate())){
                    tsimg.setVisibility(View.VISIBLE);
                    rote.setTextColor(context.getResources().getColor(R.color.question_red_color));
                    tsimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.show("高于平均错误率，需加强！");
                        }
                    });
                }else if (Double.valueOf(averageRate) < Double.valueOf(scoreChildItem.getRight_rate())){
                    tsimg.setVisibility(View.GONE);
                    rote.setTextColor(context.getResources().getColor(R.color.question_green_color));
                }else {
                    tsimg.setVisibility(View.GONE);
                    rote.setTextColor(context.getResources().getColor(R.color.font_back));
                }
            }


        });

        // position2 indexes into scoreItem.getChildren(), the same list the child adapter is built
        // from, so the tapped row and the fetched child match. The child title is passed as judge.
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                // Cleared here because openSubQuestions only appends to the shared list.
                App.questionList.clear();
                openSubQuestions(scoreItem.getChildren().get(position2).getChapter_id(),scoreItem.getChildren().get(position2).getTitle());
            }
        });
    }

    // 旋转指示器
    private void rotateIndicator(View indicator, boolean click) {
        if (click) {
            ObjectAnimator.ofFloat(indicator, "rotation", 0f, 180f).start();
        } else {
            ObjectAnimator.ofFloat(indicator, "rotation", -180f, 0f).start();
        }
    }
    //打开子章节页查看子题式子章节
    public void openSubQuestions(String chapterId,String judge) {

        if (questions != null && questions.size() > 0) {

            // flag becomes true as soon as one question has an english_item whose
            // small_question_type is not the empty string. A null type also counts, since
            // "".equals(null) is false.
            boolean flag = false;
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getEnglish_item()!=null){
                    if (!"".equals(questions.get(i).getEnglish_item().getSmall_question_type())){
                        flag = true;
                        break;
                    }
                }

            }
            // The mode is chosen once for the whole list. If any question qualifies, every
            // question is matched by text and chapterId is ignored; otherwise all are matched by
            // chapter.
            if (flag){
                // In this branch questions without an english_item are skipped. A
                // question matches when small_question_type followed by text equals judge: "A" and
                // "B" match "AB".
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).getEnglish_item()!=null && (questions.get(i).getEnglish_item().getSmall_question_type() + questions.get(i).getEnglish_item().getText()).equals(judge)){
                        App.questionList.add(questions.get(i));
                    }
                }
            }else {
                for (int i = 0; i < questions.size(); i++) {
                    // Prefixing "" turns the chapter id into a string before the comparison, so a
                    // null id compares as "null" instead of throwing.
                    if (chapterId.equals("" + questions.get(i).getChapter_id())) {
                        // Unlike AnalysisDataAdapter, this branch keeps only questions with a
                        // non-empty option list.
                        if (questions.get(i).getOption()!=null&&questions.get(i).getOption().size()>0){
                            App.questionList.add(questions.get(i));
                        }
                    }
                }
            }

        } else {
            ToastUtils.show("此章节下无题");
            return;
        }

        // Covers a non-empty question list with no match in either mode. Both empty cases show the
        // same toast and start nothing.
        if (App.questionList.size() == 0) {
            ToastUtils.show("此章节下无题");
            return;
        }
        Intent intent = new Intent(context, SubQuestionMainActivity.class);
        intent.putExtra("exam_id", examId);
        intent.putExtra("sid", sid);
        // total is the size of the whole questions list, not the number of matches added to
        // App.questionList.
        intent.putExtra("total", "" + questions.size());
        intent.putExtra("question_file", "");
        // The child title becomes the screen title, and score is sent as an empty string.
        intent.putExtra("title", judge);
        intent.putExtra("user_exam_time", "");
        intent.putExtra("score", "");
        intent.putExtra("isTestEntrance", true);
        intent.putExtra("istongji", true);
        intent.putExtra("is_esaydta", "1");
        // NEW_TASK lets the start succeed from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
