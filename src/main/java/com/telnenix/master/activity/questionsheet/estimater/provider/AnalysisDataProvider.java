/*
 * Binds one analysis row: a question title, a score badge and a collapsible nested list of child
 * items that is rebuilt on each bind. Tapping the header toggles the ExpandableLayout and rotates
 * the arrow, with bean.itemClick recording whether the row is open. Tapping a child clears the
 * shared App.qIndfos list. gotoActivity then fills it with the questions of that child's chapter
 * and opens SubQuestionMainActivity, so the clear must come before each gotoActivity call.
 */
package com.telnenix.master.activity.questionsheet.estimater.provider;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.SubQuestionMainActivity;
import com.telnenix.master.activity.questionsheet.estimater.esbean.AnalysisDataBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.utils.ToastUtil;
import com.telnenix.master.utils.expandablelayout.ExpandableLayout;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.widget.NestedListView;

import java.util.ArrayList;
import java.util.List;

public class AnalysisDataProvider extends BaseViewProvider<AnalysisDataBean.DataBean.ListBean> {

    /**
     * Full question list for the exam; gotoActivity filters it by chapter and reports its whole
     * size as the total extra.
     */
    public List<QuestionNewListBean.QuestionBean> questBeans = new ArrayList<>();
    public String exam_id;

    public AnalysisDataProvider(@NonNull Context context, List<QuestionNewListBean.QuestionBean> questBeans, String exam_id) {
        super(context, R.layout.layout_analysisdata_provider);
        this.questBeans = questBeans;
        this.exam_id = exam_id;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final AnalysisDataBean.DataBean.ListBean bean, int position) {

        TextView mQuestionTitle = holder.get(R.id.questiontitle);
        TextView score = holder.get(R.id.score);
        final RelativeLayout groupview = holder.get(R.id.groupview);
        final ImageView indicatorbottom = holder.get(R.id.indicatorbottom);

        final ExpandableLayout mExpandable = holder.get(R.id.expandable_layout);
        // Linear interpolation gives the expand and collapse animations a constant speed.
        mExpandable.setInterpolator(new LinearInterpolator());
        // Every bind starts collapsed with the arrow at rest. bean.itemClick is reset to match, so
        // the next tap expands.
        mExpandable.setExpanded(false, true);
        bean.setItemClick(0);

        NestedListView mChildView = holder.get(R.id.childListview);

        // Returns the arrow to its rest rotation of 0, so a recycled row that was open does not
        // keep a flipped arrow.
        doArrowAnim(indicatorbottom, false);
        groupview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemClick 0 means collapsed: the tap sets it to 1, expands the layout and
                // rotates the arrow to 180. Any other value collapses the layout and rotates the
                // arrow back.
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

        // stay_score "1" marks an item still awaiting a score and shows a red 待评分 badge. Otherwise
        // 分 is appended to the score, so "8" shows as 8分 in grey on a transparent background.
        if (bean.getStay_score().equals("1")) {
            score.setText("待评分");
            score.setBackgroundResource(R.drawable.shape_round_red);
            score.setTextColor(mContext.getResources().getColor(R.color.font_write));
        } else {
            score.setText(bean.getScore() + "分");
            score.setBackgroundResource(R.color.transparent);
            score.setTextColor(mContext.getResources().getColor(R.color.font_gray));
        }

        // The child adapter wraps bean.getChildren() and is created on every bind, so the nested
        // list always reflects the bean just bound.
        final CommAdapter<AnalysisDataBean.DataBean.ListBean.ChildrenBean> mChildAdapter = new CommAdapter<AnalysisDataBean.DataBean.ListBean.ChildrenBean>(bean.getChildren(), mContext, R.layout.layout_analy_provider) {
            @Override
            protected void convert(CommViewHolder vHolder, final AnalysisDataBean.DataBean.ListBean.ChildrenBean childrenBean, int position) {
                TextView questionchildtitle = (TextView) vHolder.getView(R.id.questionchildtitle);
                LinearLayout layid = (LinearLayout) vHolder.getView(R.id.layid);
                TextView score = (TextView) vHolder.getView(R.id.score);

                questionchildtitle.setText(childrenBean.getTitle());

                if (childrenBean.getStay_score().equals("1")) {
                    score.setBackgroundResource(R.drawable.shape_round_red);
                    // The outer provider's context is named explicitly because this code runs
                    // inside the anonymous adapter.
                    score.setTextColor(AnalysisDataProvider.this.mContext.getResources().getColor(R.color.font_write));
                    score.setText("待评分");
                } else {
                    score.setBackgroundResource(R.color.transparent);
                    score.setTextColor(AnalysisDataProvider.this.mContext.getResources().getColor(R.color.font_gray));
                    score.setText(childrenBean.getScore() + "分");
                }

                layid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // gotoActivity only appends, so the shared list is cleared first to drop
                        // questions from an earlier selection.
                        App.qIndfos.clear();
                        gotoActivity(childrenBean.getChapter_id(), childrenBean.getTitle(), childrenBean.getScore());
                    }
                });
            }
        };


        mChildView.setAdapter(mChildAdapter);
    }

    /**
     * Collects into App.qIndfos every question whose chapter_id equals the given one and whose
     * option list is null or empty. For example, 10 questions with 3 in the chapter, 2 of them
     * without options, put 2 in the list and pass total "10". An empty source list, or no match,
     * shows a toast instead of opening the screen.
     */
    public void gotoActivity(String chapter_id, String title, String score) {
        if (questBeans != null && questBeans.size() > 0) {
            for (int i = 0; i < questBeans.size(); i++) {
                if (questBeans.get(i).getChapter_id().equals(chapter_id)) {
                    if (questBeans.get(i).getOption() == null || questBeans.get(i).getOption().size() <= 0) {
                        App.qIndfos.add(questBeans.get(i));
                    }
                }
            }
            if (App.qIndfos.size() == 0) {
                ToastUtil.toastShortMessage("此章节下无题");
            } else {
                Intent intent = new Intent(mContext, SubQuestionMainActivity.class);
                intent.putExtra("exam_id", exam_id);
                // total is the size of the whole question list, not of the filtered selection.
                intent.putExtra("total", "" + questBeans.size());
                intent.putExtra("question_file", "");
                intent.putExtra("title", title);
                intent.putExtra("user_exam_time", "");
                intent.putExtra("score", "" + score);
                intent.putExtra("isTestEntrance", true);
                intent.putExtra("istongji", true);
                intent.putExtra("is_esaydta", "1");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } else {
            ToastUtil.toastShortMessage("此章节下无题");
        }
    }


    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, AnalysisDataBean.DataBean.ListBean bean, int position) {

    }


    /**
     * Expanding animates rotation from 0 to 180. Collapsing animates from -180 back to 0; -180
     * looks the same as 180, so the arrow turns from its flipped position back to rest.
     */
    private void doArrowAnim(View ivArrow, boolean isExpand) {
        if (isExpand) {
            ObjectAnimator.ofFloat(ivArrow, "rotation", 0, 180).start();
        } else {
            ObjectAnimator.ofFloat(ivArrow, "rotation", -180, 0).start();
        }
    }
}
