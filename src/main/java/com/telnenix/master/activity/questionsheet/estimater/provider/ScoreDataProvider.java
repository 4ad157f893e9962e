/*
 * Binds one score row per chapter into a multi-type RecyclerView. Each row is a collapsible header
 * with the chapter's question count, correct count, correct rate and score, plus a nested list of
 * sub-chapters showing the same figures. Every rate is colored against the wrong_rate threshold
 * given at construction. Tapping a sub-chapter clears the shared App.qIndfos list, and
 * gotoActivity refills it with the matching questions from questBeans. If any match, it starts
 * SubQuestionMainActivity; otherwise it shows a short toast.
 */
package com.telnenix.master.activity.questionsheet.estimater.provider;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.bean.ScoreBean;
import com.telnenix.master.activity.questionsheet.estimater.SubQuestionMainActivity;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.utils.CommonUtil;
import com.telnenix.master.utils.ToastUtil;
import com.telnenix.master.utils.expandablelayout.ExpandableLayout;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.widget.NestedListView;

import java.util.ArrayList;
import java.util.List;

public class ScoreDataProvider extends BaseViewProvider<ScoreBean.DataBean.ListBean> {

    /**
     * Threshold rate, parsed with Double.valueOf at every comparison; the "0" default is replaced
     * by whatever the constructor receives.
     */
    public String wrong_rate = "0";
    /**
     * Full question set of the exam; gotoActivity filters it per chapter, and its size is sent as
     * the "total" extra.
     */
    public List<QuestionNewListBean.QuestionBean> questBeans = new ArrayList<>();
    /**
     * Passed through unchanged as the "exam_id" extra when the question screen is opened.
     */
    public String exam_id;

    public ScoreDataProvider(@NonNull Context context, String wrong_rate, List<QuestionNewListBean.QuestionBean> questBeans, String exam_id) {
        super(context, R.layout.layout_score_provider);
        this.wrong_rate = wrong_rate;
        this.questBeans = questBeans;
        this.exam_id = exam_id;
    }

    /**
     * Runs on every bind, including for recycled holders, so row state is reset before texts and
     * listeners are set again.
     */
    @Override
    public void onBindView(RecyclerViewHolder holder, final ScoreBean.DataBean.ListBean bean, int position) {
        TextView mQuestionTitle = holder.get(R.id.questiontitle);
        RelativeLayout groupview = holder.get(R.id.groupview);
        final ImageView indicatorbottom = holder.get(R.id.indicatorbottom);
        final ExpandableLayout mExpandable = holder.get(R.id.expandable_layout);
        TextView content = holder.get(R.id.content);
        TextView rote = holder.get(R.id.rote);
        ImageView tsimg = holder.get(R.id.tsimg);

        // Collapsing without animation and zeroing itemClick on each bind make a reused row always
        // start closed, keeping the flag, the layout and the arrow in step.
        mExpandable.setInterpolator(new LinearInterpolator());
        mExpandable.setExpanded(false, true);
        bean.setItemClick(0);

        NestedListView mChildView = holder.get(R.id.childListview);

        // The arrow is turned to its collapsed angle to match the layout closed just above.
        doArrowAnim(indicatorbottom, false);
        groupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemClick is the open flag: 0 means collapsed and 1 expanded; each tap flips it
                // and drives the layout and the arrow together.
                if (bean.getItemClick() == 0) {
                    bean.setItemClick(1);
                    mExpandable.expand();
                    doArrowAnim(indicatorbottom, true);

                } else {
                    bean.setItemClick(0);
                    mExpandable.collapse();
                    doArrowAnim(indicatorbottom, false);
                }

            }
        });

        mQuestionTitle.setText(bean.getTitle());
        content.setText("共" + bean.getCount() + "题，对" + bean.getRight_count() + "题，正确率");
        // The rate string is parsed to a double before CommonUtil.getNumber formats it; a
        // non-numeric rate makes Double.valueOf throw NumberFormatException.
        rote.setText(CommonUtil.getNumber(Double.valueOf(bean.getRight_rate())) + "%，得" + bean.getScore() + "分");

        // A correct rate below wrong_rate shows the tsimg marker and red text, a rate above it
        // gives green text, and an equal rate gives neither; e.g. with wrong_rate "60", a rate of
        // "45" is red with the marker and "80" is green.
        if (Double.valueOf(wrong_rate) > Double.valueOf((bean.getRight_rate()))) {
            tsimg.setVisibility(View.VISIBLE);
            rote.setTextColor(mContext.getResources().getColor(R.color.question_red_color));
        } else if (Double.valueOf(wrong_rate) < Double.valueOf((bean.getRight_rate()))) {
            tsimg.setVisibility(View.GONE);
            rote.setTextColor(mContext.getResources().getColor(R.color.question_green_color));
        } else {
            tsimg.setVisibility(View.GONE);
            rote.setTextColor(mContext.getResources().getColor(R.color.font_back));
        }

        // A new child adapter is built on each bind from the bean's children; its rows show the
        // same count summary but give the rate without a score.
        CommAdapter<ScoreBean.DataBean.ListBean.ChildrenBean> mChildAdapter = new CommAdapter<ScoreBean.DataBean.ListBean.ChildrenBean>(bean.getChildren(), mContext, R.layout.layout_score_child_provider) {
            @Override
            protected void convert(CommViewHolder vHolder, ScoreBean.DataBean.ListBean.ChildrenBean childrenBean, int position) {

                TextView mChildTitle = vHolder.getView(R.id.questionchildtitle);
                TextView content = vHolder.getView(R.id.content);
                TextView rote = vHolder.getView(R.id.rote);
                ImageView tsimg = vHolder.getView(R.id.tsimg1);
                mChildTitle.setText(childrenBean.getTitle());

                content.setText("共" + childrenBean.getCount() + "题，对" + childrenBean.getRight_count() + "题，正确率");
                rote.setText(CommonUtil.getNumber(Double.valueOf(childrenBean.getRight_rate())) + "%");

                // Same three-way threshold test as the group row, with tsimg1 as the marker.
                if (Double.valueOf(wrong_rate) > Double.valueOf((childrenBean.getRight_rate()))) {
                    tsimg.setVisibility(View.VISIBLE);
                    // Qualified with ScoreDataProvider.this so the provider's context is used from
                    // inside the anonymous adapter.
                    rote.setTextColor(ScoreDataProvider.this.mContext.getResources().getColor(R.color.question_red_color));
                } else if (Double.valueOf(wrong_rate) < Double.valueOf((childrenBean.getRight_rate()))) {
                    tsimg.setVisibility(View.GONE);
                    rote.setTextColor(ScoreDataProvider.this.mContext.getResources().getColor(R.color.question_green_color));
                } else {
                    tsimg.setVisibility(View.GONE);
                    rote.setTextColor(ScoreDataProvider.this.mContext.getResources().getColor(R.color.font_back));
                }

            }

        };

        mChildView.setAdapter(mChildAdapter);

        mChildView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // App.qIndfos is static shared state that gotoActivity only appends to, so it must
                // be cleared first or questions from an earlier tap would carry over.
                App.qIndfos.clear();
                // The click index i picks the child whose chapter id and title drive the filter.
                gotoActivity(bean.getChildren().get(i).getChapter_id(), bean.getChildren().get(i).getTitle());

            }
        });
    }

    /**
     * Collects one chapter's questions into App.qIndfos and opens them, so callers must clear
     * qIndfos beforehand. If any question carries English item data, it matches by a composed
     * English key; otherwise it matches by chapter id.
     */
    public void gotoActivity(String chapter_id, String title) {
        if (questBeans != null && questBeans.size() > 0) {
            // Set when at least one question has a non-null english_item whose small_question_type
            // is not the empty string; a null type also sets it, since only "" is excluded.
            boolean yingyu = false;
            for (int i = 0; i < questBeans.size(); i++) {
                if (questBeans.get(i).getEnglish_item() != null && !"".equals(questBeans.get(i).getEnglish_item().getSmall_question_type())) {
                    yingyu = true;
                    break;
                }
            }
            if (yingyu) {
                for (int i = 0; i < questBeans.size(); i++) {
                    if (questBeans.get(i).getEnglish_item() == null) {
                        continue;
                    }
                    // The key is small_question_type followed by text; e.g. type "A" and text "B"
                    // give "AB", which must equal the tapped title exactly.
                    String eid = questBeans.get(i).getEnglish_item().getSmall_question_type() + questBeans.get(i).getEnglish_item().getText();
                    if (eid.equals(title)) {
                        App.qIndfos.add(questBeans.get(i));
                    }
                }
            } else {
                for (int i = 0; i < questBeans.size(); i++) {
                    // The question's chapter id is turned into a string for the comparison, and
                    // questions with a null or empty option list are left out even when the
                    // chapter matches.
                    if (chapter_id.equals("" + questBeans.get(i).getChapter_id()) && questBeans.get(i).getOption() != null && questBeans.get(i).getOption().size() > 0) {
                        App.qIndfos.add(questBeans.get(i));
                    }
                }
            }
            // An empty selection here and an empty questBeans end in the same toast, so the
            // activity starts only with at least one question queued.
            if (App.qIndfos.size() == 0) {
                ToastUtil.toastShortMessage("此章节下无题");
            } else {
                Intent intent = new Intent(mContext, SubQuestionMainActivity.class);
                intent.putExtra("exam_id", exam_id);
                // total is the size of the whole exam question list, not of the filtered
                // selection.
                intent.putExtra("total", "" + questBeans.size());
                intent.putExtra("question_file", "");
                intent.putExtra("title", title);
                intent.putExtra("user_exam_time", "");
                intent.putExtra("score", "");
                // isTestEntrance and istongji are sent as booleans, while is_esaydta is the string
                // "1"; the receiving screen reads them by these exact keys and types.
                intent.putExtra("isTestEntrance", true);
                intent.putExtra("istongji", true);
                intent.putExtra("is_esaydta", "1");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } else {
            ToastUtil.toastShortMessage("此章节下无题");
        }
    }

    /**
     * Partial refreshes bind nothing; all row content is set in onBindView.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, ScoreBean.DataBean.ListBean bean, int position) {

    }


    /**
     * Expanding turns the arrow from 0 to 180 degrees. Collapsing starts at -180, which looks the
     * same as 180, and turns back to 0, so neither animation jumps at its start.
     */
    private void doArrowAnim(View ivArrow, boolean isExpand) {
        if (isExpand) {
            ObjectAnimator.ofFloat(ivArrow, "rotation", 0, 180).start();
        } else {
            ObjectAnimator.ofFloat(ivArrow, "rotation", -180, 0).start();
        }
    }
}
