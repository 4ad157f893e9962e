/*
 * Shows a unit's questions as a six-column grid of numbered badges coloured by answer state, and
 * opens the question pager at the tapped badge. Data runs in a loop: loadQuestions asks the
 * presenter, showAnalysis receives the "questionlist" reply and publishEvent posts it on
 * LiveEventBus, and the observer set up in initData puts it into questionList and the adapter.
 * questionList is the shared state: openSubQuestion hands it to App.questionList, and
 * observeEvents patches or clears answers in it in place.
 */
package com.telnenix.master.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.SubQuestionMainActivity;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.event.QuestionEventBean;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.GridRecyclerView;
import com.lzy.okgo.model.HttpParams;

import cn.garlania.com.supporfragment.tablayout.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionListFragment extends BaseMvpFragment<QuestionPresenter> implements DataContract.AnalysisListener<String> {


    private GridRecyclerView questionGridView;
    private BaseQuickAdapter adapter;
    /**
     * The list on screen; each list event replaces the reference, while answer-refresh and reset
     * events change its items in place.
     */
    private List<QuestionNewListBean.QuestionBean> questionList = new ArrayList<>();
    private QuestionPresenter questionPresenter;
    /**
     * Copied from the QuestionEventBean of the last list event and passed on to the pager; they
     * stay null until an event arrives, and "" + null then sends the text "null".
     */
    private String subName, childName, type, sid;



    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        questionGridView = (GridRecyclerView) holder.findView(R.id.questionList_GridView);
        questionGridView.setHasFixedSize(true);
        questionGridView.setNestedScrollingEnabled(false);
        // Six columns, matching convert, which sizes each cell to a sixth of the usable width.
        questionGridView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        // The layout animation is only installed above API 22, and the scheduleLayoutAnimation
        // call in initData checks the same bound.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            LayoutAnimationController animation = AnimationUtils.
                    loadLayoutAnimation(getActivity(), R.anim.grid_layout_animation_scale);
            questionGridView.setLayoutAnimation(animation);

        }

        // Must run before initData and observeEvents register observers, because both callbacks
        // call adapter.setList.
        initAdapter();

        // Only a fragment whose "series" argument is "0" fetches on its own; others get their list
        // only through the event key observed in initData.
        if ("0".equals(getArguments().getString("series"))) {
            loadQuestions();
        }

        initData();
        observeEvents();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_list;
    }



    @Override
    protected QuestionPresenter createPresenter() {
        questionPresenter = new QuestionPresenter();
        return questionPresenter;
    }

    /**
     * Sends the "sid" argument as unit_id together with the "type" argument; the reply arrives in
     * showAnalysis, not here.
     */
    public void loadQuestions() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", "" + getArguments().getString("sid"));
        httpParams.put("type", "" + getArguments().getString("type"));
        questionPresenter.loadQuestionList(httpParams);
    }

    public void initData() {
        // The key is modeltype + keyName + type, while publishEvent posts to modeltype + "unit_id"
        // + type, so the fragment's own fetch reaches this observer only when keyName is
        // "unit_id"; for example modeltype "a", keyName "unit_id" and type "error" both give
        // "aunit_iderror".
        LiveEventBus.get(getArguments().getString("modeltype") + getArguments().getString("keyName") + getArguments().getString("type"), EventThing.class).observe(this, new Observer<EventThing>() {

            @Override
            public void onChanged(@Nullable EventThing mEventThing) {
                subName = mEventThing.getmQuestionEventBean().getName();
                childName = mEventThing.getmQuestionEventBean().getChildName();
                type = mEventThing.getmQuestionEventBean().getType();
                sid = mEventThing.getmQuestionEventBean().getSid();
                // The adapter now holds this same list object, so later in-place edits in
                // observeEvents show once setList is called again.
                questionList = mEventThing.getOnEventMessage();
                adapter.setList(questionList);
                // Only the "0" marker, which showAnalysis always posts, replays the grid's entry
                // animation.
                if (mEventThing.getOnEventStr().equals("0")) {
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        questionGridView.scheduleLayoutAnimation();
                    }
                }
            }
        });

    }

    public void initAdapter() {
        adapter = new BaseQuickAdapter<QuestionNewListBean.QuestionBean, BaseViewHolder>(R.layout.layout_questionlist_item) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, QuestionNewListBean.QuestionBean item) {
                TextView textView = helper.getView(R.id.questionList_item_tv);
                RelativeLayout rel = helper.getView(R.id.rel);
                textView.setText(item.getSort_num() + "");
                // Three states, tested in order: a question_id in user_answer means graded (white
                // text, green when is_right is "1", otherwise the default shape); failing that, a
                // non-empty answer gives the black shape; no user_answer, or an empty one such as
                // the resets in observeEvents install, gives black text on gray.
                if (item.getUser_answer() != null && !TextUtils.isEmpty(item.getUser_answer().getQuestion_id())) {
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    if ("1".equals(item.getUser_answer().getIs_right())) {
                        textView.setBackgroundResource(R.drawable.shape_rond_question_green);
                    } else {
                        textView.setBackgroundResource(R.drawable.shape_rond_question);
                    }
                } else if (item.getUser_answer() != null && !TextUtils.isEmpty(item.getUser_answer().getAnswer())) {
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setBackgroundResource(R.drawable.shape_rond_question_black);
                } else {
                    textView.setTextColor(Color.parseColor("#000000"));
                    textView.setBackgroundResource(R.drawable.shape_rond_question_gray);
                }
                // Square side = (screen width − 105dp) / 6; for example a 1080px screen where
                // 105dp is 315px gives 765 / 6, about 127px per cell.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((DisplayUtils.getScreenWidth(QuestionListFragment.this.context) - DisplayUtils.dp2px(QuestionListFragment.this.context, 105D)) / 6, (DisplayUtils.getScreenWidth(QuestionListFragment.this.context) - DisplayUtils.dp2px(QuestionListFragment.this.context, 105D)) / 6);
                // The 15dp top margin is the only gap between grid rows.
                layoutParams.setMargins(0, DisplayUtils.dp2px(QuestionListFragment.this.context, 15D), 0, 0);
                textView.setLayoutParams(layoutParams);
            }
        };
        questionGridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used directly as the pager's starting index into the
                // same list.
                openSubQuestion(position);
            }
        });
    }

    public void openSubQuestion(int position) {
        // The list travels through the static App.questionList rather than the Intent, so it is
        // set before startActivity.
        App.questionList = questionList;
        Intent intent = new Intent(getActivity(), SubQuestionMainActivity.class);
        intent.putExtra("subName", "" + subName);
        intent.putExtra("childName", "" + childName);
        intent.putExtra("mCurrentItem", position);
        // "total" and "keyName" go out as the raw arguments, possibly null, while the other extras
        // are prefixed with "" and become "null" instead.
        intent.putExtra("total", getArguments().getString("total"));
        intent.putExtra("type", "" + type);
        intent.putExtra("sid", "" + sid);
        intent.putExtra("keyName", getArguments().getString("keyName"));
        startActivity(intent);
    }


    public void publishEvent(List<QuestionNewListBean.QuestionBean> mQuestionList, String str) {

        // The marker string travels with the list; the observer in initData replays the grid
        // animation only when it is "0".
        EventThing mEventThing = new EventThing();
        mEventThing.setOnEventStr(str);
        mEventThing.setOnEventMessage(mQuestionList);

        QuestionEventBean mQuestionEventBean = new QuestionEventBean();
        // Maps the "type" argument to a fixed display name; "praise" and "agree" get the same one,
        // and any other type leaves the name unset. The argument must be non-null, since equals is
        // called on it.
        if (getArguments().getString("type").equals("error")) {
            mQuestionEventBean.setName("我的错题");
        } else if (getArguments().getString("type").equals("collection")) {
            mQuestionEventBean.setName("我的收藏");
        } else if (getArguments().getString("type").equals("comment")) {
            mQuestionEventBean.setName("我的评论");
        } else if (getArguments().getString("type").equals("praise")) {
            mQuestionEventBean.setName("我的点赞");
        } else if (getArguments().getString("type").equals("note")) {
            mQuestionEventBean.setName("我的笔记");
        } else if (getArguments().getString("type").equals("analysis")) {
            mQuestionEventBean.setName("我的解析");
        } else if (getArguments().getString("type").equals("agree")) {
            mQuestionEventBean.setName("我的点赞");
        }
        // childName is always blank for lists published from here.
        mQuestionEventBean.setChildName("");
        mQuestionEventBean.setType("" + getArguments().getString("type"));
        mQuestionEventBean.setSid("" + getArguments().getString("sid"));
        mEventThing.setmQuestionEventBean(mQuestionEventBean);
        LiveEventBus.get(getArguments().getString("modeltype") + "unit_id" + getArguments().getString("type"), EventThing.class).post(mEventThing);
    }

    /**
     * 观察事件，子题目修改，返回修改的答题记录
     */
    public void observeEvents() {
        // Merges answers edited elsewhere: each shown question takes the user_answer of every
        // incoming question with the same id, so with duplicates the last match wins. Nothing
        // happens if either list is empty.
        LiveEventBus.get(EventKeys.questionListRefresh, EventThing.class).observe(this, new Observer<EventThing>() {
            @Override
            public void onChanged(@Nullable EventThing mEventThing) {

                List<QuestionNewListBean.QuestionBean> mQuestionList = new ArrayList<>();
                mQuestionList = mEventThing.getOnEventMessage();

                if (mQuestionList.size() > 0 && questionList.size() > 0) {

                    for (int i = 0; i < questionList.size(); i++) {
                        for (int j = 0; j < mQuestionList.size(); j++) {
                            if (mQuestionList.get(j).getQuestion_id() == questionList.get(i).getQuestion_id()) {
                                questionList.get(i).setUser_answer(mQuestionList.get(j).getUser_answer());
                            }
                        }
                    }

                    adapter.setList(questionList);
                }
            }
        });

        LiveEventBus.get(EventKeys.subListQuestionListKey, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String str) {
                // Reset commands arrive as strings and are ignored while the list is empty.
                if (questionList.size() > 0) {
                    // "collection" and "note" lists are fetched again from the server instead of
                    // being edited locally.
                    if ("collection".equals(str) || "note".equals(str)) {
                        loadQuestions();
                    } else {
                        // "all" clears every question's answer and each son question's answer;
                        // getSonQuestion must be non-null for every item.
                        if ("all".equals(str)) {
                            for (int i = 0; i < questionList.size(); i++) {
                                questionList.get(i).setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                                for (int j = 0; j < questionList.get(i).getSonQuestion().size(); j++) {
                                    questionList.get(i).getSonQuestion().get(j).setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                                }
                            }
                        } else if ("error".equals(str)) {
                            // "error" clears only questions whose is_right is "0", and their son
                            // questions; any other string just re-sets the list unchanged.
                            for (int i = 0; i < questionList.size(); i++) {
                                if (questionList.get(i).getUser_answer() != null && "0".equals(questionList.get(i).getUser_answer().getIs_right())) {
                                    questionList.get(i).setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                                    for (int j = 0; j < questionList.get(i).getSonQuestion().size(); j++) {
                                        questionList.get(i).getSonQuestion().get(j).setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                                    }
                                }
                            }
                        }
                        adapter.setList(questionList);
                    }
                }

            }
        });
    }

    @Override
    public void showAnalysis(String str) {
        try {
            if (new JSONObject(str).optString("name").equals("questionlist")) {
                String value = new JSONObject(str).optString("value");
                QuestionNewListBean mQuestionListBean = JSON.parseObject(value, QuestionNewListBean.class);
                publishEvent(mQuestionListBean.getData(), "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String msg) {
        // Errors from the presenter are only shown as a toast; the grid keeps its current
        // contents.
        ToastUtils.showToast(msg);
    }
}
