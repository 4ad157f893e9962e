/*
 * Grades a finished reading paper and shows the results. submitAnswers walks the shared
 * App.questionList and grades each question that was answered but not yet sent. It builds one
 * statistics row for each run of questions that share a makings_id, plus paper totals at two
 * points a question, then sends the newly graded answers through AnswerPresenter and posts refresh
 * events. A non-empty question_id on a user answer marks it as already sent. pendingIndexes holds
 * the list positions that the current request covers: showAnswer forgets them on success, and
 * onError clears their question_id so they are graded and sent again on the next run.
 * createPresenter must have run before initData, because submitAnswers calls answerPresenter.
 */
package com.telnenix.master.activity.english.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.adapter.EnglishStatisticsAdapter;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.EnglishStatisticsBean;
import com.telnenix.master.contract.DataView;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.presenter.AnswerPresenter;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class EnglishStatisticsActivity extends BaseMvpActivity implements DataView.AnswerView<String>, View.OnClickListener {

    private TextView titleView;
    private TextView scoreView;
    private TextView correctView;
    private RecyclerView statisticsList;
    private AppBarLayout appBarLayout;
    private RelativeLayout toolbarLayout;
    private List<EnglishStatisticsBean> statisticsBeans = new ArrayList<>();
    private AnswerPresenter answerPresenter;
    /**
     * These are positions in App.questionList, so they stay valid only while that list keeps its
     * order until the response arrives.
     */
    private List<Integer> pendingIndexes = new ArrayList<>();

    @Override
    public void initData() {
        // getExtras() must be non-null; subName is put in front of a fixed paper title.
        titleView.setText(getIntent().getExtras().getString("subName") + "考研英语(一)阅读理解");
        // 提交答案
        submitAnswers();
        // 统计列表
        statisticsList.setLayoutManager(new LinearLayoutManager(this));
        // submitAnswers has already filled statisticsBeans, so the adapter receives the full list
        // without needing a change notification.
        EnglishStatisticsAdapter adapter = new EnglishStatisticsAdapter(statisticsBeans);
        statisticsList.setAdapter(adapter);
    }

    private void submitAnswers() {
        JSONArray array = new JSONArray();
        int size = App.questionList.size();
        // questionIndex counts correct answers in the current group, all counts every question in
        // that group, and successCount counts correct answers across the whole paper; the first
        // two reset whenever a group closes.
        int questionIndex = 0;
        int textIndex = 1;
        // Holds one mark per question of the current group: "right", "error" or "no".
        List<String> mosterList = new ArrayList<>();
        EnglishStatisticsBean statisticsBean;
        int all = 0, successCount = 0;
        for (int i = 0; i < size; i++) {
            // The count happens before the null check, so a question whose user answer is null
            // still adds to the group total but adds no mark, and that group's mark list ends up
            // shorter than its total.
            all++;
            if (App.questionList.get(i).getUser_answer() != null) {
                if (!TextUtils.isEmpty(App.questionList.get(i).getUser_answer().getAnswer())) {
                    // Only answers not yet sent are graded and queued; answers sent earlier keep
                    // the verdict they already have.
                    if (TextUtils.isEmpty(App.questionList.get(i).getUser_answer().getQuestion_id())) {
                        JSONObject object = new JSONObject();
                        object.put("question_id", Integer.valueOf(App.questionList.get(i).getQuestion_id()));
                        object.put("answer", App.questionList.get(i).getUser_answer().getAnswer());
                        // Commas are removed before comparing, so "A,C" matches "AC", but order
                        // still counts: "C,A" becomes "CA" and is marked wrong against "AC".
                        if (App.questionList.get(i).getUser_answer().getAnswer().replaceAll(",", "").equals(App.questionList.get(i).getAnswer().replaceAll(",", ""))) {
                            object.put("is_right", "1");
                            App.questionList.get(i).getUser_answer().setIs_right("1");
                        } else {
                            object.put("is_right", "0");
                            App.questionList.get(i).getUser_answer().setIs_right("0");
                        }
                        // Setting question_id marks the answer as sent, so reopening this screen
                        // does not submit it again unless onError clears it.
                        App.questionList.get(i).getUser_answer().setQuestion_id(App.questionList.get(i).getQuestion_id() + "");
                        array.add(object);
                        pendingIndexes.add(i);
                    }
                    // This reads the stored verdict, so it covers both answers graded just now and
                    // answers graded on an earlier run.
                    if ("1".equals(App.questionList.get(i).getUser_answer().getIs_right())) {
                        successCount++;
                        mosterList.add("right");
                        questionIndex++;
                    } else {
                        mosterList.add("error");
                    }
                } else {
                    // An answer object with empty text counts as unanswered.
                    mosterList.add("no");
                }
            }
            String groupId = App.questionList.get(i).getMakings_id();
            // A group closes at the last question or where the next question's makings_id differs,
            // so the questions of one passage must be adjacent. With ids 7, 7, 8, rows close at i
            // = 1 and i = 2, giving Text 1 with two questions and Text 2 with one. getMakings_id
            // must not return null here.
            if (i == size - 1 || !groupId.equals(App.questionList.get(i + 1).getMakings_id())) {
                statisticsBean = new EnglishStatisticsBean();
                statisticsBean.setTitle("Text " + textIndex);
                // Each question is worth two points, so 3 correct out of 5 gives "得分：6 / 10".
                statisticsBean.setScore("得分：" + questionIndex * 2 + " / " + all * 2);
                statisticsBean.setCorrect("正确：" + questionIndex + " / " + all);
                // The marks are copied into the bean before the shared list is cleared for the
                // next group.
                statisticsBean.getList().addAll(mosterList);
                statisticsBeans.add(statisticsBean);
                mosterList.clear();
                textIndex++;
                all = 0;
                questionIndex = 0;
            }
        }
        // The total uses size, so questions with a null user answer still count toward the maximum
        // score.
        scoreView.setText(Html.fromHtml("得分：<font color='#81B046'><big>" + successCount * 2 + "</big></font><font color='#2A2A2A'> / " + size * 2 + "</font>"));
        correctView.setText(Html.fromHtml("正确：<font color='#81B046'><big>" + successCount + "</big></font><font color='#2A2A2A'> / " + size + "</font>"));
        // Nothing is sent and no events are posted when every answer was already submitted.
        if (array.size() > 0) {
            answerPresenter.submitAnswer(array.toJSONString(), getIntent().getExtras().getString("sid"));
            // The events go out right after the request is made, not after its response, and they
            // carry the shared list with verdicts and question_ids already set.
            EventThing thing = new EventThing(EventKeys.questionListRefresh, App.questionList);
            LiveEventBus.get(EventKeys.questionListRefresh).post(thing);
            LiveEventBus.get(EventKeys.questionAnswerWeb).post(EventKeys.questionRefresh);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is kept in a field so submitAnswers can call it; the base class receives
        // the same instance.
        answerPresenter = new AnswerPresenter();
        return answerPresenter;
    }

    @Override
    public void initView() {
        appBarLayout = findViewById(R.id.appBarLayout);
        titleView = findViewById(R.id.tv_english_title);
        scoreView = findViewById(R.id.tv_all_score);
        correctView = findViewById(R.id.tv_all_correct);
        toolbarLayout = findViewById(R.id.rl_toolbar);
        toolbarLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        // The toolbar starts fully transparent, and the offset listener raises its alpha as the
        // app bar collapses.
        toolbarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
        statisticsList = findViewById(R.id.rv_statistics);
        statisticsList.setPadding(statisticsList.getPaddingLeft(), statisticsList.getPaddingTop(), statisticsList.getPaddingRight(), StatusBarUtil.getStatusBarHeight(this) + DensityUtils.dp2px(this, 48));
        findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // The offset runs from 0 down to minus the total scroll range, so alpha goes from 0
            // when expanded to 255 when fully collapsed. With a range of 300 and an offset of
            // -150, -150 * 255 / 300 truncates to -127, giving alpha 127.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // 处理滑动逻辑
                toolbarLayout.setBackgroundColor(Color.argb(Math.abs(i * 255 / appBarLayout.getTotalScrollRange()), 255, 255, 255));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void showAnswer(String data) {
        // Clearing on success means a later error finds nothing to reset.
        pendingIndexes.clear();
    }

    @Override
    public void onError(String error) {
        // The answers were not stored, so mark them as not yet graded to send them on a later run.
        for (int index : pendingIndexes) {
            App.questionList.get(index).getUser_answer().setQuestion_id("");
        }
        pendingIndexes.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_english_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);
        } else {
            StatusBarUtil.setStatusBarColor(this, Color.WHITE, 20);
        }
    }
}
