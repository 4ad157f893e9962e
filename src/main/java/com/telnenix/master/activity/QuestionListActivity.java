/*
 * Shows a filterable list of practice questions and tracks the user's answers and statistics for
 * them. initView sends the list request, and the "questionlist" reply in showAnalysis caches the
 * questions as JSON in jsonData and builds the filter rows. loadQuestionList then filters that
 * cache through selectedTypes and posts the result on LiveEventBus under a key made from the
 * modeltype, keyName and type extras. selectedTypes is saved in PrefsUtil under
 * AppConstants.questionIds plus sid and restored on a later visit. Answers live in
 * App.questionList: grading passes queue unsent ones in answerArray, submit them through
 * AnswerPresenter and post questionListRefresh, whose observer merges them back into jsonData.
 */
package com.telnenix.master.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.activity.EnglishStatisticsActivity;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.QuestionListTypeBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.bean.QuestionTypeBean;
import com.telnenix.master.contract.DataView;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.presenter.AnswerPresenter;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.event.QuestionEventBean;
import com.telnenix.master.fragment.QuestionListFragment;
import com.telnenix.master.httpManage.RxSchedulers;
import com.telnenix.master.popwondow.CenterPopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.glideUtil.common.DensityUtil;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
* 选择题列表页面
* 获取练习解析统计信息
* 配置答题数据信息（答对，答错等状态保存）
* 处理回传信息
 */
public class QuestionListActivity extends BaseMvpActivity<CompositePresenter> implements DataView.AnswerView<String>, DataContract.AnalysisListener<String> {
    private RelativeLayout openLayout;
    /**
     * Guards animateOpenButton: while true, the open bar is not animated again. It turns true when
     * the rise animation ends or when a questionListRefresh event carries answers, and false once
     * the app bar moves off its fully collapsed position.
     */
    private boolean canShowOpen;
    /**
     * Read from the "gposition" and "cposition" extras with a default of 0; they are only echoed
     * back as the first two fields of the statistics string in saveStatistics.
     */
    private int groupPosition;
    private int childPosition;
    private ImageView backButton;
    private CoordinatorLayout coordinatorLayout;
    private TextView titleView;
    private TextView openText;
    private RecyclerView recyclerView;
    /**
     * Reused buffer for the filtered questions; loadQuestionList clears and refills it on each run
     * and hands this same list instance to the event it posts.
     */
    private List<QuestionNewListBean.QuestionBean> questionBeans = new ArrayList<>();
    /**
     * Cached question list in the shape {"data":[question, ...]}. showAnalysis writes it,
     * mergeUserAnswers and clearUserAnswers rewrite it, loadQuestionList filters it and
     * saveStatistics counts over it; it stays null until the first list reply arrives.
     */
    private String jsonData;
    /**
     * Backing list of the outer filter adapter, one entry per filter row, each carrying its own
     * option list with per-option selection flags.
     */
    private List<QuestionListTypeBean.DataBeanX> typeList = new ArrayList<>();
    private BaseQuickAdapter typeAdapter;
    /**
     * One chosen option per filter row, expected at the same index as its row in typeList, so a
     * click on row N replaces entry N. It is serialized with Gson under AppConstants.questionIds +
     * sid.
     */
    private List<QuestionTypeBean> selectedTypes = new ArrayList<>();
    private QuestionPresenter questionPresenter;
    private AnswerPresenter answerPresenter;
    private String sid;
    /**
     * Batch of graded answers waiting to be submitted; each grading pass clears it first and adds
     * only answers whose user_answer question_id was still empty.
     */
    private JSONArray answerArray = new JSONArray();
    private AppBarLayout appBarLayout;
    private TextView listTitle;
    private TextView redoText;

    @Override
    public void initData() {
        // The fragment is attached only when getSupportFragment finds none, so calling this again
        // does not add a second list fragment.
        if (getSupportFragment(QuestionListFragment.class) == null) {
            Bundle bundle = new Bundle();
            // Five intent extras are forwarded unchanged; modeltype, keyName and type are also the
            // parts of the key postQuestionEvent posts filtered lists on.
            bundle.putString("modeltype", getIntent().getExtras().getString("modeltype"));
            bundle.putString("keyName", getIntent().getExtras().getString("keyName"));
            bundle.putString("type", getIntent().getExtras().getString("type"));
            bundle.putString("total", getIntent().getExtras().getString("total"));
            bundle.putString("sid", getIntent().getExtras().getString("sid"));
            QuestionListFragment cw_homeFragment = new QuestionListFragment();
            cw_homeFragment.setArguments(bundle);
            loadRootFragment(R.id.frdid, cw_homeFragment);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
    * 获取练习列表信息
     */
    public void requestQuestionData() {
        // Builds the same scope parameters as requestTypeList but sends them to
        // AnswerPresenter.resetAnswers; it is reached only from the redo confirmation.
        HttpParams params = new HttpParams();
        // A chapter_id equal to the text "null" means no chapter scope. A "queSet" model is then
        // scoped by question_type, and any other model by year (taken from the subName extra) plus
        // year_type from the id extra when that extra is not empty.
        if(!"null".equals(getIntent().getExtras().getString("chapter_id"))) {
            params.put("chapter_id", "" + getIntent().getExtras().getString("chapter_id"));
        } else {
            if("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
                params.put("question_type", "" + getIntent().getExtras().getString("question_type"));
            } else {
                params.put("year", "" + getIntent().getExtras().getString("subName"));
                if(!"".equals(getIntent().getExtras().getString("id"))) {
                    params.put("year_type", "" + getIntent().getExtras().getString("id"));
                }
            }
        }
        // The parameter name itself comes from the keyName extra, with sid as its value, so the
        // caller decides which field the id is sent under.
        params.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"));
        params.put("type", "" + getIntent().getExtras().getString("type"));
        answerPresenter.resetAnswers(params);
    }

    /**
     * The prompt wording depends on the type extra ("note", "collection", "error", or a general
     * text for anything else); confirming calls requestQuestionData and cancelling does nothing.
     */
    public void showRedoConfirm() {
        String titleString;
        if (getIntent().getExtras().getString("type").equals("note")) {
            titleString = "是否确定重做本章节下所有的题目";
        } else if (getIntent().getExtras().getString("type").equals("collection")) {
            titleString = "是否确定重做本章节下所有收藏的题目";
        } else if (getIntent().getExtras().getString("type").equals("error")) {
            titleString = "是否确定重做本章节下所有的错题";
        } else {
            titleString = "是否确定重做章节下所有题";
        }
        CenterPopWindow pop = new CenterPopWindow(this, titleString);
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(pop)
                .show();
        pop.setmDialogListener(new com.telnenix.master.utils.PageEdgeHelper.DialogActionListener() {
            @Override
            public void onConfirm() {
                requestQuestionData();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected CompositePresenter createPresenter() {
        // The request methods call questionPresenter and answerPresenter directly, so both fields
        // are assigned here besides being registered with the composite presenter.
        CompositePresenter presenter = new CompositePresenter<>(this);
        questionPresenter = new QuestionPresenter();
        answerPresenter = new AnswerPresenter();
        presenter.addPresenters(questionPresenter);
        presenter.addPresenters(answerPresenter);
        return presenter;
    }

    /**
     * Returns whether a raw question object passes every selected filter. Each filter's type is
     * used as a key on the question: a question missing that key passes that filter, and a filter
     * whose id is "-1" accepts any value. Example: for a filter with type "pattern" and id "5", a
     * question whose "pattern" is "5" or absent is kept and one with "4" is dropped. An empty
     * selectedTypes keeps every question.
     */
    public boolean matchesFilter(JSONObject item) {
        for (QuestionTypeBean filter : selectedTypes) {
            if (item.getString(filter.getType()) != null) {
                // The filter id is compared as text against the question's value read with
                // getString, so "5" and 5 in the JSON both match id "5".
                if (!item.getString(filter.getType()).equals(filter.getId() + "") && !"-1".equals(filter.getId())) {
                    return false;  // 一旦发现不匹配的 type，就返回 false
                }
            }
        }
        return true;  // 所有 selectedTypes 项都匹配，返回 true
    }


    /**
     * The saved filter is restored only for the "all" type and only when something was saved under
     * questionIds + sid; otherwise selectedTypes stays as it is. The restored list is reconciled
     * later against the server's filter rows in showAnswer or showAnalysis.
     */
    public void restoreTypeFilter(){
        if (!"".equals("" + PrefsUtil.get(mContext, AppConstants.questionIds + sid, ""))) {
            if(getIntent().getExtras().getString("type").equals("all")) {
                // The restored list replaces the field, so its order must still line up with the
                // row order of the next filter reply for the index-based reconciliation to hold.
                List<QuestionTypeBean> tyList = new Gson().fromJson("" + PrefsUtil.get(mContext, AppConstants.questionIds + sid, ""), new TypeToken<List<QuestionTypeBean>>() {
                }.getType());
                selectedTypes = tyList;
            }
        }
    }

    /**
     * Uses the same scoping rules as requestQuestionData. The reply arrives in
     * showAnalysis.
     */
    public void requestTypeList() {
        HttpParams params = new HttpParams();
        if(!"null".equals(getIntent().getExtras().getString("chapter_id"))) {
            params.put("chapter_id", "" + getIntent().getExtras().getString("chapter_id"));
        } else {
            if("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
                params.put("question_type", "" + getIntent().getExtras().getString("question_type"));
            } else {
                params.put("year", "" + getIntent().getExtras().getString("subName"));
                if(!"".equals(getIntent().getExtras().getString("id"))) {
                    params.put("year_type", "" + getIntent().getExtras().getString("id"));
                }
            }
        }
        params.put("type", getIntent().getExtras().getString("type"));
        params.put(getIntent().getExtras().getString("keyName"), getIntent().getExtras().getString("sid"));
        questionPresenter.loadQuestionList(params);
    }

    public void setupTypeRecycler() {
        // Two-level adapter: each outer item is a filter row with a label and its own horizontal
        // RecyclerView, and the inner adapter lists that row's options, highlighting the one whose
        // isSelected is 1. A new inner adapter and layout manager are created each time an outer
        // row is bound.
        typeAdapter = new BaseQuickAdapter<QuestionListTypeBean.DataBeanX, BaseViewHolder>(R.layout.activity_question_list_type_item, typeList) {
            @Override
            protected void convert(@NonNull BaseViewHolder parentHelper, QuestionListTypeBean.DataBeanX item) {
                parentHelper.setText(R.id.labeid, item.getType_str() + "：");
                RecyclerView recychildview = parentHelper.getView(R.id.recychildview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(QuestionListActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recychildview.setLayoutManager(layoutManager);
                int seletIndex = 0;
                BaseQuickAdapter adapter = new BaseQuickAdapter<QuestionListTypeBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.layout_question_type_item, item.getData()) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, QuestionListTypeBean.DataBeanX.DataBean hitem) {
                        TextView labeltext = helper.getView(R.id.labeltext);
                        labeltext.setText("" + hitem.getTitle());
                        if (hitem.getIsSelected() == 1) {
                            labeltext.setSelected(true);
                        } else {
                            labeltext.setSelected(false);
                        }
                        // The option position is read at click time through getAdapterPosition;
                        // -1, meaning no position, or a position past the option list is ignored.
                        labeltext.setOnClickListener(view -> {
                            try {
                                if (helper.getAdapterPosition() != -1) {
                                    if (item.getData().size() > helper.getAdapterPosition()) {
                                        // Clicking the option that is already selected returns at
                                        // once, so no reload or submission is triggered again.
                                        if (item.getData().get(helper.getAdapterPosition()).getIsSelected() == 1) {
                                            return;
                                        }
                                        // Selection is single-choice per row: every option flag in
                                        // the row is cleared before the clicked one is set.
                                        for (int i = 0; i < item.getData().size(); i++) {
                                            item.getData().get(i).setIsSelected(0);
                                        }
                                        item.getData().get(helper.getAdapterPosition()).setIsSelected(1);
                                        QuestionTypeBean selectedType = new QuestionTypeBean();
                                        selectedType.setType("" + item.getType());
                                        selectedType.setId("" + item.getData().get(helper.getAdapterPosition()).getId());
                                        selectedType.setName(item.getData().get(helper.getAdapterPosition()).getTitle());
                                        // 筛选项位置取外层标签行的位置
                                        selectedTypes.set(parentHelper.getAdapterPosition(), selectedType);
                                        // The whole selection is saved at once, so submitPaper,
                                        // which reads the filter from preferences and not from the
                                        // field, sees this choice.
                                        PrefsUtil.put(mContext, AppConstants.questionIds + sid, new Gson().toJson(selectedTypes).toString());
                                        notifyDataSetChanged();
                                        updateSelectedText();
                                        // Changing the "pattern" row does not re-filter the list;
                                        // instead the answers in App.questionList are graded and
                                        // submitted. Any other row re-filters the cached list with
                                        // loadQuestionList(false), which skips the delayed header
                                        // update.
                                        if ("pattern".equals(item.getType())) {//测试模式
                                            answerArray.clear();
                                            for (int i = 0; i < App.questionList.size(); i++) {
                                                if (App.questionList.get(i).getUser_answer() != null && !TextUtils.isEmpty(App.questionList.get(i).getUser_answer().getAnswer())) {
                                                    if (TextUtils.isEmpty(App.questionList.get(i).getUser_answer().getQuestion_id())) {
                                                        JSONObject jsonObject = new JSONObject();
                                                        jsonObject.put("question_id", App.questionList.get(i).getQuestion_id());
                                                        jsonObject.put("answer", App.questionList.get(i).getUser_answer().getAnswer());
                                                        // An answer is right when it equals the correct
                                                        // answer after every comma is removed from both,
                                                        // e.g. "A,C" matches "AC" while "A,C" does not match
                                                        // "C,A".
                                                        if (App.questionList.get(i).getUser_answer().getAnswer().replaceAll(",", "").equals(App.questionList.get(i).getAnswer().replaceAll(",", ""))) {
                                                            jsonObject.put("is_right", "1");
                                                            App.questionList.get(i).getUser_answer().setIs_right("1");
                                                        } else {
                                                            jsonObject.put("is_right", "0");
                                                            App.questionList.get(i).getUser_answer().setIs_right("0");
                                                        }
                                                        // Filling user_answer's question_id marks the answer
                                                        // as sent, so later grading passes skip it and
                                                        // saveStatistics counts it as completed.
                                                        App.questionList.get(i).getUser_answer().setQuestion_id("" + App.questionList.get(i).getQuestion_id());
                                                        answerArray.add(jsonObject);
                                                    }
                                                }
                                            }
                                            // Submission and the questionListRefresh post happen
                                            // only when something new was graded;
                                            // observeSubmitEvent then merges App.questionList back
                                            // into jsonData.
                                            if (answerArray.size() > 0) {
                                                answerPresenter.submitAnswers(answerArray.toJSONString(), sid);
                                                EventThing event = new EventThing<>(EventKeys.questionListRefresh, App.questionList);
                                                LiveEventBus.get(EventKeys.questionListRefresh).post(event);
                                            }
                                        } else {
                                            loadQuestionList(false);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception during the click, including one from grading or
                                // submission, is shown as a toast asking the user to choose again.
                                ToastUtils.showToast("操作异常，请重新选择！");
                            }
                        });
                    }
                };
                recychildview.setAdapter(adapter);
                // Each row scrolls to its first selected option, or to position 0 when no option
                // is flagged.
                for (int i = 0; i < item.getData().size(); i++) {
                    if (item.getData().get(i).getIsSelected() == 1) {
                        seletIndex = i;
                        break;
                    }
                }
                recychildview.smoothScrollToPosition(seletIndex);
            }
        };
        recyclerView.setAdapter(typeAdapter);
        //展示recycleview布局样式动画
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(layoutAnimationController);
    }

    /**
     * Filters jsonData with matchesFilter, converts the matching objects into QuestionBean
     * instances and posts them through postQuestionEvent with status "0". When jsonData parses to
     * null nothing is emitted. With isRefreshQuesSheetView true, one second after delivery the
     * selection summary is refreshed and the app bar collapses with animation.
     */
    public void loadQuestionList(boolean isRefreshQuesSheetView) {
        Observable.create(new ObservableOnSubscribe<List<QuestionNewListBean.QuestionBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QuestionNewListBean.QuestionBean>> e) throws Exception {
                // The shared questionBeans list is cleared inside the subscription, so it holds
                // only the matches of the latest run.
                questionBeans.clear();
                JSONObject listData = JSON.parseObject(jsonData);
                if (listData != null) {
                    JSONArray data = listData.getJSONArray("data");
                    for (Object obj : data) {
                        JSONObject jsonObject = (JSONObject) obj;
                        if (matchesFilter(jsonObject)) {
                            // Each kept object is converted by turning it back into text and
                            // parsing that text into a QuestionBean.
                            QuestionNewListBean.QuestionBean questionItem = JSON.parseObject("" + obj, QuestionNewListBean.QuestionBean.class);
                            questionBeans.add(questionItem);
                        }
                    }
                    // One list is emitted per call and the emitter never completes; the
                    // subscription is tied to the activity lifecycle through bindLifecycle.
                    e.onNext(questionBeans);//返回数据
                }
            }
        })
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(bindLifecycle())
                .subscribe(new Consumer<List<QuestionNewListBean.QuestionBean>>() {
                    @Override
                    public void accept(List<QuestionNewListBean.QuestionBean> collectBeans) throws Exception {
                        postQuestionEvent(collectBeans, "0");
                        if (isRefreshQuesSheetView) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateSelectedText();
                                    if (appBarLayout != null) {
                                        appBarLayout.setExpanded(false, true);
                                    }
                                }
                            }, 1000);
                        }
                    }
                });

    }

    /**
     * Replaces every cached question's user_answer with an empty UserAnswerBean and writes the
     * result back to jsonData, then notifies listeners. subListQuestionListKey receives "all", and
     * for types other than "all" a "clearall" key built from modeltype and sid receives an empty
     * string. It is reached from showAnswer on a "clearQuestionList" reply.
     */
    public void clearUserAnswers() {
        JSONObject listData = JSON.parseObject(jsonData);
        JSONArray data = listData.getJSONArray("data");
        for (int i = 0; i < data.size(); i++) {
            JSONObject question = data.getJSONObject(i);
            question.put("user_answer", new QuestionNewListBean.QuestionBean.UserAnswerBean());
        }
        jsonData = listData.toString();
        LiveEventBus.get(EventKeys.subListQuestionListKey).post("all");
        if (!"all".equals(getIntent().getExtras().getString("type"))) {
            LiveEventBus.get("clearall" + getIntent().getExtras().getString("modeltype") + getIntent().getExtras().getString("sid")).post("");
        }
    }

    /**
     * Wraps the list with a status string and a QuestionEventBean holding subName, childName, type
     * and sid, and posts it under the key formed by joining the modeltype, keyName and type
     * extras.
     */
    public void postQuestionEvent(List<QuestionNewListBean.QuestionBean> collectBeans, String status) {
        EventThing event = new EventThing<>();
        event.setOnEventStr(status);
        event.setOnEventMessage(collectBeans);
        QuestionEventBean questionEventBean = new QuestionEventBean();
        questionEventBean.setName("" + getIntent().getExtras().getString("subName"));
        questionEventBean.setChildName("" + getIntent().getExtras().getString("childName"));
        questionEventBean.setType(getIntent().getExtras().getString("type"));
        questionEventBean.setSid(getIntent().getExtras().getString("sid"));
        event.setmQuestionEventBean(questionEventBean);
        LiveEventBus.get(getIntent().getExtras().getString("modeltype") + getIntent().getExtras().getString("keyName") + getIntent().getExtras().getString("type"), EventThing.class).post(event);
    }

    public void observeSubmitEvent() {
        // Observed for this activity's lifecycle. Non-empty payloads are copied and merged into
        // jsonData, so statistics and later re-filtering see the new answers; an empty or null
        // list is ignored.
        LiveEventBus.get(EventKeys.questionListRefresh, EventThing.class).observe(this, new Observer<EventThing>() {
            @Override
            public void onChanged(@Nullable EventThing event) {
                List<QuestionNewListBean.QuestionBean> collectBeans = new ArrayList<>();
                List<QuestionNewListBean.QuestionBean> items = event.getOnEventMessage();
                if (items != null && items.size() > 0) {
                    collectBeans.addAll(items);
                    mergeUserAnswers(collectBeans);
                    // Setting canShowOpen keeps animateOpenButton from running again until the app
                    // bar next leaves full collapse.
                    canShowOpen = true;
                }
            }
        });
    }

    /**
     * For each incoming question, finds the first cached question with the same question_id and
     * overwrites its user_answer, using an empty UserAnswerBean when the incoming one is null.
     * Incoming questions with no cached match are skipped, and the work grows with incoming times
     * cached questions.
     */
    public void mergeUserAnswers(List<QuestionNewListBean.QuestionBean> items) {
        JSONObject listData = JSON.parseObject(jsonData);
        JSONArray data = listData.getJSONArray("data");
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < data.size(); j++) {
                JSONObject cacheQbean = data.getJSONObject(j);
                if (cacheQbean.getInteger("question_id") == items.get(i).getQuestion_id()) {
                    QuestionNewListBean.QuestionBean.UserAnswerBean userAnswerBean = items.get(i).getUser_answer();
                    if (userAnswerBean != null) {
                        cacheQbean.put("user_answer", userAnswerBean);
                    } else {
                        cacheQbean.put("user_answer", new QuestionNewListBean.QuestionBean.UserAnswerBean());
                    }
                    break;
                }
            }
        }
        // The merged JSON is written back, keeping jsonData the single source that
        // loadQuestionList and saveStatistics read.
        jsonData = listData.toString();
    }

    /**
     * Only the "all" type reports back. It counts graded questions in jsonData and posts
     * "group-child-completed-right-wrong" on a "back" key; e.g. positions 1 and 2 with 10 graded
     * answers of which 7 are right give "1-2-10-7-3". Nothing is posted when the list is empty,
     * and parse failures are printed and swallowed.
     */
    public void saveStatistics() {
        if (!"all".equals(getIntent().getExtras().getString("type"))) {
            return;
        }
        try {
            // Gson parses the same cache that fastjson writes, so the counts see answers merged by
            // mergeUserAnswers.
            QuestionNewListBean collectData = new Gson().fromJson(jsonData, QuestionNewListBean.class);
            int completCount = 0;//完成题数量
            int rightCount = 0;//正确题数量
            int wrongCount = 0;
            if (collectData.getData() != null && collectData.getData().size() > 0) {
                for (int i = 0; i < collectData.getData().size(); i++) {
                    // An entry is completed when user_answer exists, its answer is not the empty
                    // string and its question_id is filled in, i.e. it has been graded; anything
                    // not marked "1" counts as wrong.
                    if (collectData.getData().get(i).getUser_answer() != null && !"".equals(collectData.getData().get(i).getUser_answer().getAnswer())
                            && !TextUtils.isEmpty(collectData.getData().get(i).getUser_answer().getQuestion_id())) {
                        completCount++;//已完成
                        if ("1".equals(collectData.getData().get(i).getUser_answer().getIs_right())) {
                            rightCount++;
                        } else {
                            wrongCount++;
                        }
                    }
                }
                // The key is "back" + modeltype + sid + type + a one-character flag; a "queSet"
                // model uses flag "0" and posts only once.
                if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
                    LiveEventBus.get("back" + getIntent().getExtras().getString("modeltype") + sid + getIntent().getExtras().getString("type") + "0").post(groupPosition + "-" + childPosition + "-" + completCount + "-" + rightCount + "-" + wrongCount);
                } else {
                    String singleFlag = "0";
                    // Other models use flag "1" when there is no chapter (chapter_id is the text
                    // "null") and "0" otherwise.
                    if ("null".equals(getIntent().getExtras().getString("chapter_id"))) {
                        singleFlag = "1";
                    }
                    LiveEventBus.get("back" + getIntent().getExtras().getString("modeltype") + sid + getIntent().getExtras().getString("type") + singleFlag).post(groupPosition + "-" + childPosition + "-" + completCount + "-" + rightCount + "-" + wrongCount);
                    // The counts go to the key with the matching flag, and the key with the other
                    // flag receives an empty string.
                    if (singleFlag.equals("0")) {
                        LiveEventBus.get("back" + getIntent().getExtras().getString("modeltype") + sid + getIntent().getExtras().getString("type") + "1").post("");
                    } else {
                        LiveEventBus.get("back" + getIntent().getExtras().getString("modeltype") + sid + getIntent().getExtras().getString("type") + "0").post("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two replies told apart by their "name" field: "qlabel" carries filter rows in
     * "value" and rebuilds typeList and selectedTypes, while "clearQuestionList" wipes the cached
     * answers. Any exception is printed and the reply is dropped.
     */
    @Override
    public void showAnswer(String string) {
        try {
            String jsonString = "";
            if (JSON.parseObject(string).getString("name").equals("qlabel")) {
                jsonString = JSON.parseObject(string).getString("value");
                QuestionListTypeBean listData = JSON.parseObject(jsonString, QuestionListTypeBean.class);
                typeList.clear();

                if (listData.getData() != null && listData.getData().size() > 0) {
                    // Every row first gets its first option flagged, so a row whose saved choice
                    // cannot be found still shows a selection.
                    for (int i = 0; i < listData.getData().size(); i++) {//默认选择第一个
                        if (listData.getData().get(i).getData() != null && listData.getData().get(i).getData().size() > 0) {
                            listData.getData().get(i).getData().get(0).setIsSelected(1);
                        }
                    }
                    if (selectedTypes != null && selectedTypes.size() > 0) {//恢复筛选缓存，否则展示个默认值
                        // The saved selection is reused only when it has as many entries as there
                        // are rows; otherwise it is rebuilt from each row's first option.
                        if (selectedTypes.size() == listData.getData().size()) {
                            // y records the row whose saved id was not found. For a row with
                            // options, a match resets y to 1000 and stops the scan, while a full
                            // scan without a match leaves y at that row's index, and the entry is
                            // then replaced by the row's first option. Example: a saved id "7" in
                            // a row whose options have ids 3 and 5 leaves y at that row and the
                            // entry falls back to id 3.
                            int y = 1000;
                            for (int i = 0; i < selectedTypes.size(); i++) {
                                // Rows are compared by index: a saved entry whose type differs
                                // from the row at the same index is left unchanged.
                                if (selectedTypes.get(i).getType().equals(listData.getData().get(i).getType())) {
                                    if (listData.getData().get(i).getData() != null && listData.getData().get(i).getData().size() > 0) {
                                        for (int j = 0; j < listData.getData().get(i).getData().size(); j++) {//标签下的数据id做对比，若不存在重新默认选中
                                            if (selectedTypes.get(i).getId().equals("" + listData.getData().get(i).getData().get(j).getId())) {
                                                listData.getData().get(i).getData().get(0).setIsSelected(0);//先取消默认
                                                listData.getData().get(i).getData().get(j).setIsSelected(1);
                                                y = 1000;
                                                break;
                                            }
                                            y = i;
                                        }
                                        if (y < 1000) {
                                            QuestionTypeBean selectedType = new QuestionTypeBean();
                                            selectedType.setType("" + listData.getData().get(i).getType());
                                            selectedType.setId("" + listData.getData().get(i).getData().get(0).getId());//默认选中第一个
                                            selectedType.setName(listData.getData().get(i).getData().get(0).getTitle());//默认第一个
                                            selectedTypes.set(y, selectedType);
                                        }
                                    }
                                }
                            }
                        } else {//新模式
                            selectedTypes = new ArrayList<>();
                            for (int i = 0; i < listData.getData().size(); i++) {
                                if (listData.getData().get(i).getData() != null && listData.getData().get(i).getData().size() > 0) {
                                    listData.getData().get(i).getData().get(0).setIsSelected(1);
                                    QuestionTypeBean selectedType = new QuestionTypeBean();
                                    selectedType.setType("" + listData.getData().get(i).getType());
                                    selectedType.setId("" + listData.getData().get(i).getData().get(0).getId());//默认选中第一个
                                    selectedType.setName(listData.getData().get(i).getData().get(0).getTitle());//默认第一个
                                    selectedTypes.add(selectedType);
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < listData.getData().size(); i++) {//默认选择第一个
                            if (listData.getData().get(i).getData() != null && listData.getData().get(i).getData().size() > 0) {
                                listData.getData().get(i).getData().get(0).setIsSelected(1);
                                QuestionTypeBean selectedType = new QuestionTypeBean();
                                selectedType.setType("" + listData.getData().get(i).getType());
                                selectedType.setId("" + listData.getData().get(i).getData().get(0).getId());//默认选中第一个
                                selectedType.setName(listData.getData().get(i).getData().get(0).getTitle());//默认第一个
                                selectedTypes.add(selectedType);
                            }
                        }
                    }
                }
                // typeList is refilled from the reply and the outer adapter redrawn, which rebinds
                // every inner option list.
                typeList.addAll(listData.getData());
                typeAdapter.notifyDataSetChanged();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    recyclerView.scheduleLayoutAnimation();//开始布局动画
                }
            } else if ("clearQuestionList".equals(JSON.parseObject(string).getString("name"))) {
                //清空当前用户答案信息
                clearUserAnswers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        groupPosition = getIntent().getExtras().getInt("gposition", 0);
        childPosition = getIntent().getExtras().getInt("cposition", 0);
        // sid is cached because the preference key, answer submissions and several event keys are
        // built from it.
        sid = getIntent().getExtras().getString("sid");
        recyclerView = findViewById(R.id.recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        backButton = findViewById(R.id.backview);
        coordinatorLayout = findViewById(R.id.coordinator);
        titleView = findViewById(R.id.title);
        redoText = findViewById(R.id.redoTxt);
        // The redo action shows for the "note", "collection", "all" and "error" types; for others
        // it is made INVISIBLE, which keeps its space in the layout.
        if (getIntent().getExtras().getString("type").equals("note") || getIntent().getExtras().getString("type").equals("collection") || getIntent().getExtras().getString("type").equals("all") || getIntent().getExtras().getString("type").equals("error")) {
            redoText.setVisibility(View.VISIBLE);
        } else {
            redoText.setVisibility(View.INVISIBLE);
        }
        openText = findViewById(R.id.opentxt);
        openLayout = findViewById(R.id.openrel);
        appBarLayout = findViewById(R.id.appBarLayout);
        listTitle = findViewById(R.id.questionList_tv_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPaper();
            }
        });
        if ("".equals(getIntent().getExtras().getString("childName"))) {
            titleView.setText("" + getIntent().getExtras().getString("subName"));
        } else {
            titleView.setText("" + getIntent().getExtras().getString("childName"));
        }
        // The filter adapter is created before requestTypeList so typeAdapter exists when a reply
        // calls notifyDataSetChanged.
        setupTypeRecycler();
        openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appBarLayout.setExpanded(true, true);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The filter list fades as the app bar collapses: alpha is 1 minus the offset over
                // the total scroll range, e.g. an offset of -150 in a 300 range gives 0.5 and full
                // collapse gives 0.
                recyclerView.setAlpha(1.0f - Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange()));
                if (canShowOpen && Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange()) < 1.0f) {
                    canShowOpen = false;
                }
                // At full collapse the open bar is animated in; at any other offset it is hidden.
                if ((1.0f - Math.abs(verticalOffset * 1.0f / appBarLayout.getTotalScrollRange())) == 0.0f) {
                    animateOpenButton(300);
                } else {
                    openLayout.setVisibility(View.GONE);
                }
            }
        });
        redoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedoConfirm();
            }
        });
        // A "queSet" model shows no filter bar and skips restoring saved filters; other models
        // restore them before the list request goes out.
        if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
            appBarLayout.setVisibility(View.GONE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            restoreTypeFilter();//恢复筛选记录
        }
        // The request is sent before the two observers are registered; both observers are bound to
        // this activity's lifecycle.
        requestTypeList();
        observeSubmitEvent();
        observeAnswerChange();
    }

    /**
     * On a questionExamination event, grades pending answers the same way submitPaper does, counts
     * every answered question and computes the correct rate to two decimals: 7 right of 9 answered
     * gives "77.78", and no answers gives "0". It then opens the result dialog, which submits the
     * new answers.
     */
    private void observeAnswerChange() {
        LiveEventBus.get(EventKeys.questionExamination, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String event) {
                answerArray.clear();
                int quesCount = App.questionList.size();
                int completeCount = 0;
                int correctCount = 0;
                int wrongCount = 0;
                String allStr = "0";
                DecimalFormat df = new DecimalFormat("0.00");
                for (int i = 0; i < App.questionList.size(); i++) {
                    if (App.questionList.get(i).getUser_answer() != null && !TextUtils.isEmpty(App.questionList.get(i).getUser_answer().getAnswer())) {
                        completeCount++;//已答题目数量
                        // Only answers whose user_answer question_id is still empty are graded and
                        // queued; answers sent earlier keep their stored is_right and are only
                        // counted.
                        if (TextUtils.isEmpty(App.questionList.get(i).getUser_answer().getQuestion_id())) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("question_id", App.questionList.get(i).getQuestion_id());
                            jsonObject.put("answer", App.questionList.get(i).getUser_answer().getAnswer());
                            if (App.questionList.get(i).getUser_answer().getAnswer().replaceAll(",", "").equals(App.questionList.get(i).getAnswer().replaceAll(",", ""))) {
                                jsonObject.put("is_right", "1");
                                App.questionList.get(i).getUser_answer().setIs_right("1");
                            } else {
                                jsonObject.put("is_right", "0");
                                App.questionList.get(i).getUser_answer().setIs_right("0");
                            }
                            App.questionList.get(i).getUser_answer().setQuestion_id("" + App.questionList.get(i).getQuestion_id());
                            answerArray.add(jsonObject);
                        }
                        if ("1".equals(App.questionList.get(i).getUser_answer().getIs_right())) {
                            correctCount++;//正确题目数量
                        } else {
                            wrongCount++;
                        }
                    }
                }
                // The guard keeps the rate at "0" when nothing is answered instead of dividing by
                // zero.
                if (completeCount > 0) {
                    allStr = df.format((float) (correctCount * 100) / (completeCount));
                }
                showResultDialog("" + quesCount, "" + completeCount, "" + correctCount, "" + wrongCount, "" + allStr);
            }
        });
    }

    /**
     * Back-button exit path. Outside test mode, or when nothing new was graded, statistics are
     * posted and the activity finishes; otherwise a confirmation shows the unanswered count and
     * the computed scores.
     */
    private void submitPaper() {
        // This local list shadows the field and is read from preferences, so the mode check uses
        // the last saved selection.
        List<QuestionTypeBean> selectedTypes = new ArrayList<>();
        if (!TextUtils.isEmpty("" + PrefsUtil.get(mContext, AppConstants.questionIds + sid, ""))) {
            selectedTypes = new Gson().fromJson("" + PrefsUtil.get(mContext, AppConstants.questionIds + sid, ""), new
                    TypeToken<List<QuestionTypeBean>>() {
                    }.getType());
        }
        boolean isTestModel = false;
        for (int j = 0; j < selectedTypes.size(); j++) {
            if ("pattern".equals(selectedTypes.get(j).getType()))
            {
                // Test mode means a saved "pattern" entry whose name is "测试模式".
                if (selectedTypes.get(j).getName().equals("测试模式")) {
                    isTestModel = true;
                }
            }
        }
        if (!isTestModel) {
            saveStatistics();
            finish();
            return;
        }
        answerArray.clear();
        int quesCount = App.questionList.size();
        int completeCount = 0;
        int correctCount = 0;
        int wrongCount = 0;
        for (int i = 0; i < App.questionList.size(); i++) {
            if (App.questionList.get(i).getUser_answer() != null && !TextUtils.isEmpty(App.questionList.get(i).getUser_answer().getAnswer())) {
                completeCount++;//已答题目数量
                if (TextUtils.isEmpty(App.questionList.get(i).getUser_answer().getQuestion_id())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("question_id", App.questionList.get(i).getQuestion_id());
                    jsonObject.put("answer", App.questionList.get(i).getUser_answer().getAnswer());
                    if (App.questionList.get(i).getUser_answer().getAnswer().replaceAll(",", "").equals(App.questionList.get(i).getAnswer().replaceAll(",", ""))) {
                        jsonObject.put("is_right", "1");
                        App.questionList.get(i).getUser_answer().setIs_right("1");
                    } else {
                        jsonObject.put("is_right", "0");
                        App.questionList.get(i).getUser_answer().setIs_right("0");
                    }
                    App.questionList.get(i).getUser_answer().setQuestion_id("" + App.questionList.get(i).getQuestion_id());
                    answerArray.add(jsonObject);
                }
                if ("1".equals(App.questionList.get(i).getUser_answer().getIs_right())) {
                    correctCount++;//正确题目数量
                } else {
                    wrongCount++;
                }
            }
        }
        // completeCount is at least 1 here because each queued answer was also counted, so the
        // rate division cannot hit zero.
        if (answerArray.size() > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            String allStr = df.format((float) (correctCount * 100) / (completeCount));
            // Example: 20 questions with 15 answered give a prompt about 5 unanswered questions.
            if ((quesCount - completeCount) > 0) {
                showSubmitDialog("还有" + (quesCount - completeCount) + "题目未做，" + "确定要交卷吗？", "" + (quesCount), "" + (completeCount), "" + (correctCount), "" + wrongCount, "" + allStr);
            } else {
                showSubmitDialog("确定要交卷吗？", "" + (quesCount), "" + (completeCount), "" + (correctCount), "" + wrongCount, "" + allStr);
            }
        } else {
            saveStatistics();
            finish();
        }
    }

    /**
     * Submits any queued answers first, then shows a full-screen dialog with total, answered,
     * right and wrong counts and a rate line. A rate of 60 or more shows the correct rate in
     * green; below that the wrong rate, 100 minus the rate, shows in red, e.g. "50.00" becomes
     * "错误率 50.00 %".
     */
    private void showResultDialog(String quesCount, String completeCount, String correctCount, String wrongCount, String allStr) {
        if (answerArray.size() > 0) {
            answerPresenter.submitAnswers(answerArray.toJSONString(), sid);
            EventThing event = new EventThing<>(EventKeys.questionListRefresh, App.questionList);
            LiveEventBus.get(EventKeys.questionListRefresh).post(event);
        }
        mContext = this;
        AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_xuekeceping);
        // The dialog window is sized to the full screen width and height reported by ClickUtils.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.height = ClickUtils.getScreenHeight(mContext);
        lp.width = ClickUtils.getScreenWidth(mContext);
        alertDialog.getWindow().setAttributes(lp);
        TextView xuekeTit = alertDialog.findViewById(R.id.xuekeid);
        TextView chapterno = alertDialog.findViewById(R.id.chapter_id);
        TextView total = alertDialog.findViewById(R.id.total);
        TextView right = alertDialog.findViewById(R.id.right);
        TextView wrong = alertDialog.findViewById(R.id.wrong);
        TextView rate = alertDialog.findViewById(R.id.zhengquelv);
        TextView descr = alertDialog.findViewById(R.id.descr);
        TextView zuoguoTxt = alertDialog.findViewById(R.id.zuoguo);
        SpannableStringBuilder spanB;
        SpannableStringBuilder spanB2;
        SpannableStringBuilder spanB3;
        SpannableStringBuilder spanableInfo;
        ColorStateList csl = mContext.getResources().getColorStateList(R.color.app_theme_red);
        ColorStateList csl2 = mContext.getResources().getColorStateList(R.color.green);
        // With size and style both 0, TextAppearanceSpan leaves text size and style as they are,
        // so the spans below only change colour.
        int textSize2 = 0;
        ImageView close = alertDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        String ques = "做 " + completeCount + " 题";
        spanB = new SpannableStringBuilder(ques);
        // The span covers the number and the space after it: for "做 12 题", which is 6 characters
        // long, it runs from 6-2-2 = 2 to 5, i.e. "12 ".
        spanB.setSpan(new TextAppearanceSpan(null, textSize2, textSize2, csl2, null), ques.length() - 2 - completeCount.length(), ques.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String corre = "对 " + correctCount + " 题";
        spanB2 = new SpannableStringBuilder(corre);
        spanB2.setSpan(new TextAppearanceSpan(null, textSize2, textSize2, csl2, null), corre.length() - 2 - correctCount.length(), corre.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String wr = "错 " + wrongCount + " 题";
        spanB3 = new SpannableStringBuilder(wr);
        spanB3.setSpan(new TextAppearanceSpan(null, textSize2, textSize2, csl, null), wr.length() - 2 - wrongCount.length(), wr.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // allStr always holds a number here, either "0" or a two-decimal rate, so parseDouble does
        // not fail.
        if (Double.parseDouble(allStr) >= 60) {
            //正确率
            String correctRate = "正确率 " + allStr + " %";
            spanableInfo = new SpannableStringBuilder(correctRate);
            spanableInfo.setSpan(new TextAppearanceSpan(null, textSize2, textSize2, csl2, null), correctRate.length() - 2 - allStr.length(), correctRate.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {//错误率
            String wrongRate;
            DecimalFormat df = new DecimalFormat("0.00");
            // A rate of exactly zero with no wrong answers shows a wrong rate of "0"; with wrong
            // answers it shows "100.00".
            if (Double.parseDouble(allStr) == 0) {
                if (Integer.valueOf(wrongCount) == 0) {
                    wrongRate = "0";
                } else {
                    wrongRate = df.format(100 - Double.parseDouble(allStr));
                }
            } else {
                wrongRate = df.format(100 - Double.parseDouble(allStr));
            }
            String correctRate = "错误率 " + wrongRate + " %";
            spanableInfo = new SpannableStringBuilder(correctRate);
            spanableInfo.setSpan(new TextAppearanceSpan(null, textSize2, textSize2, csl, null), correctRate.length() - 2 - wrongRate.length(), correctRate.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        xuekeTit.setText("" + getIntent().getExtras().getString("subName"));
        chapterno.setText("" + getIntent().getExtras().getString("childName"));
        total.setText("共 " + quesCount + " 题");
        right.setText(spanB2);
        wrong.setText(spanB3);
        rate.setText(spanableInfo);
        zuoguoTxt.setText(spanB);
        descr.setText("革命尚未成功，同志仍需努力！");
        // The default description is set first; the presenter then receives the rate string
        // together with the description view.
        answerPresenter.setEvaluationText("" + allStr, descr);
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Handles the "questionlist" reply. A "queSet" model stores "value" as jsonData directly;
     * other models read filter rows from data.searchWhere and questions from data.list.
     * loadQuestionList(true) runs after the branch for every reply that parses, whatever its name.
     */
    @Override
    public void showAnalysis(String result) {
        try {
            if (JSON.parseObject(result).getString("name").equals("questionlist")) {
                coordinatorLayout.setVisibility(View.VISIBLE);
                if ("queSet".equals(getIntent().getExtras().getString("modeltype"))) {
                    jsonData = JSON.parseObject(result).getString("value");
                } else {
                    JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("value"));
                    List<QuestionListTypeBean.DataBeanX> listType = new ArrayList<>();
                    listType = JSON.parseArray(jsonObject.getJSONObject("data").getString("searchWhere"), QuestionListTypeBean.DataBeanX.class);
                    typeList.clear();
                    // For types other than "all" the filter bar is hidden and each row's first
                    // option is appended to selectedTypes and saved; typeList is cleared but not
                    // refilled in this branch.
                    if (!getIntent().getExtras().getString("type").equals("all")) {
                        if (listType != null && listType.size() > 0) {
                            for (int i = 0; i < listType.size(); i++) {//默认选择第一个
                                if (listType.get(i).getData() != null && listType.get(i).getData().size() > 0) {
                                    listType.get(i).getData().get(0).setIsSelected(1);
                                }
                            }
                        }
                        for (int i = 0; i < listType.size(); i++) {
                            if (listType.get(i).getData() != null && listType.get(i).getData().size() > 0) {
                                QuestionTypeBean selectedType = new QuestionTypeBean();
                                selectedType.setType("" + listType.get(i).getType());
                                selectedType.setId("" + listType.get(i).getData().get(0).getId());//默认选中第一个
                                selectedType.setName(listType.get(i).getData().get(0).getTitle());//默认第一个
                                selectedTypes.add(selectedType);
                            }
                        }
                        // Saving here lets submitPaper find a "pattern" entry even though no
                        // filter bar is shown for this type.
                        PrefsUtil.put(mContext, AppConstants.questionIds + sid, new Gson().toJson(selectedTypes).toString());
                        appBarLayout.setVisibility(View.GONE);
                    } else {
                        appBarLayout.setVisibility(View.VISIBLE);
                        if (listType != null && listType.size() > 0) {
                            for (int i = 0; i < listType.size(); i++) {//默认选择第一个
                                if (listType.get(i).getData() != null && listType.get(i).getData().size() > 0) {
                                    listType.get(i).getData().get(0).setIsSelected(1);
                                }
                            }
                            if (selectedTypes != null && selectedTypes.size() > 0) {//恢复筛选缓存，否则展示个默认值
                                // Same reconciliation as in showAnswer: saved choices are kept
                                // where the type and id still exist and fall back to the row's
                                // first option otherwise, and a count mismatch rebuilds the list
                                // from first options.
                                if (selectedTypes.size() == listType.size()) {
                                    int y = 1000;
                                    for (int i = 0; i < selectedTypes.size(); i++) {
                                        if (selectedTypes.get(i).getType().equals(listType.get(i).getType())) {
                                            if (listType.get(i).getData() != null && listType.get(i).getData().size() > 0) {
                                                for (int j = 0; j < listType.get(i).getData().size(); j++) {//标签下的数据id做对比，若不存在重新默认选中
                                                    if (selectedTypes.get(i).getId().equals("" + listType.get(i).getData().get(j).getId())) {
                                                        listType.get(i).getData().get(0).setIsSelected(0);//先取消默认
                                                        listType.get(i).getData().get(j).setIsSelected(1);
                                                        y = 1000;
                                                        break;
                                                    }
                                                    y = i;
                                                }
                                                if (y < 1000) {
                                                    QuestionTypeBean selectedType = new QuestionTypeBean();
                                                    selectedType.setType("" + listType.get(i).getType());
                                                    selectedType.setId("" + listType.get(i).getData().get(0).getId());//默认选中第一个
                                                    selectedType.setName(listType.get(i).getData().get(0).getTitle());//默认第一个
                                                    selectedTypes.set(y, selectedType);
                                                }
                                            }
                                        }
                                    }
                                } else {//新模式
                                    selectedTypes = new ArrayList<>();
                                    for (int i = 0; i < listType.size(); i++) {//默认选择第一个
                                        if (listType.get(i).getData() != null && listType.get(i).getData().size() > 0) {
                                            listType.get(i).getData().get(0).setIsSelected(1);
                                            QuestionTypeBean selectedType = new QuestionTypeBean();
                                            selectedType.setType("" + listType.get(i).getType());
                                            selectedType.setId("" + listType.get(i).getData().get(0).getId());//默认选中第一个
                                            selectedType.setName(listType.get(i).getData().get(0).getTitle());//默认第一个
                                            selectedTypes.add(selectedType);
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < listType.size(); i++) {//默认选择第一个
                                    if (listType.get(i).getData() != null && listType.get(i).getData().size() > 0) {
                                        listType.get(i).getData().get(0).setIsSelected(1);
                                        QuestionTypeBean selectedType = new QuestionTypeBean();
                                        selectedType.setType("" + listType.get(i).getType());
                                        selectedType.setId("" + listType.get(i).getData().get(0).getId());//默认选中第一个
                                        selectedType.setName(listType.get(i).getData().get(0).getTitle());//默认第一个
                                        selectedTypes.add(selectedType);
                                        // In this default branch the selection is saved after each
                                        // row is added, so the stored list ends up holding every
                                        // row's first option.
                                        PrefsUtil.put(mContext, AppConstants.questionIds + sid, new Gson().toJson(selectedTypes).toString());
                                    }
                                }
                            }
                        }
                        typeList.addAll(listType);
                        typeAdapter.notifyDataSetChanged();
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            recyclerView.scheduleLayoutAnimation();//开始布局动画
                        }
                    }
                    // The question array is wrapped as {"data": list} so jsonData has the same
                    // shape as in the "queSet" case and loadQuestionList can read "data".
                    JSONObject item = new JSONObject();
                    item.put("data", jsonObject.getJSONObject("data").getJSONArray("list"));
                    jsonData = item.toString();
                }
            }
            loadQuestionList(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry to the same exit flow as the back button.
     */
    public void onSubmit() {
        submitPaper();
    }

    /**
     * Builds the summary shown in the collapsed bar from the selected names, skipping "全部":
     * ["全部","单选","测试模式"] becomes "单选-测试模式", and a selection made only of "全部" shows "全部". Nothing
     * changes when there is no selection or the text view is not yet bound.
     */
    public void updateSelectedText() {
        if (selectedTypes != null && selectedTypes.size() > 0 && openText != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectedTypes.size(); i++) {
                if (!TextUtils.equals(selectedTypes.get(i).getName(), "全部")) {
                    sb.append(selectedTypes.get(i).getName());
                    sb.append("-");
                }
            }
            if (sb.toString().equals("")) {
                openText.setText("全部");
            } else {
                // The last character is the trailing "-" added after every kept name, so it is cut
                // off.
                openText.setText(sb.toString().substring(0, sb.length() - 1));
            }
        }
    }

    /**
     * Slides the open bar up from 40 dp below its place to 0 with an overshoot over the given
     * milliseconds. canShowOpen turns true when the animation ends, so repeated offset callbacks
     * at full collapse start it only once.
     */
    public void animateOpenButton(int duration) {
        if (canShowOpen) {
            return;
        }
        openLayout.setVisibility(View.VISIBLE);
        float startX = 0;
        float startY = (float) DensityUtil.dp2px(QuestionListActivity.this, 40.0f);
        ObjectAnimator mRiseAppearAnimator = ObjectAnimator.ofFloat(openLayout, "translationY", startY, startX);
        mRiseAppearAnimator.setDuration(duration);
        mRiseAppearAnimator.setInterpolator(new OvershootInterpolator());
        mRiseAppearAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                canShowOpen = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mRiseAppearAnimator.start();
    }

    /**
     * Confirmation that cannot be dismissed by an outside touch or back press, so one of its two
     * buttons decides what happens.
     */
    public void showSubmitDialog(String tipStr, String quesCount, String completeCount, String correctCount, String wrongCount, String allStr) {
        CenterPopWindow pop = new CenterPopWindow(QuestionListActivity.this, tipStr);
        new XPopup.Builder(QuestionListActivity.this)
                .moveUpToKeyboard(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(pop)
                .show();
        pop.setmDialogListener(new com.telnenix.master.utils.PageEdgeHelper.DialogActionListener() {
            @Override
            public void onConfirm() {
                // With sid "3", answers are submitted here and EnglishStatisticsActivity is opened
                // instead of the result dialog; for any other sid showResultDialog submits and
                // shows the results.
                if (sid.equals("3")) {
                    if (answerArray.size() > 0) {
                        answerPresenter.submitAnswers(answerArray.toJSONString(), sid);
                        EventThing event = new EventThing<>(EventKeys.questionListRefresh, App.questionList);
                        LiveEventBus.get(EventKeys.questionListRefresh).post(event);
                    }
                    Intent intent = new Intent(QuestionListActivity.this, EnglishStatisticsActivity.class);
                    intent.putExtra("subName", getIntent().getExtras().getString("subName"));
                    intent.putExtra("sid", sid);
                    startActivity(intent);
                } else {
                    showResultDialog(quesCount, completeCount, correctCount, wrongCount, allStr);
                }
            }

            @Override
            public void onCancel() {
                // Hiding the confirmation always finishes the activity. Answers graded for this
                // prompt go back to pending, so a later submit sends them.
                for (int i = 0; i < App.questionList.size(); i++) {
                    for (int k = 0; k < answerArray.size(); k++) {
                        if (App.questionList.get(i).getUser_answer() != null && ("" + App.questionList.get(i).getQuestion_id()).equals(answerArray.getJSONObject(k).getString("question_id"))) {
                            App.questionList.get(i).getUser_answer().setQuestion_id("");
                            break;
                        }
                    }
                }
                answerArray.clear();
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_list;
    }
}
