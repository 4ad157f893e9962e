/*
 * Reviews an exam's answered questions one page per question, with its score, right/wrong counts
 * and source material. initView copies the shared App.questionList and, after a 500 ms handler
 * delay, asks the presenter for per-question statistics. showAnalysis merges that result into
 * questionList and then asks for the user's batch answers. Once those are merged it builds the
 * ViewPager pages. Three LiveEventBus channels open the ranking screen, the question-list dialog
 * or the statistics screen. questionList, wrongList and currentList are shared by the pager, its
 * page listener, the material popup and the dialog.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.adapter.QuestListAdapter;
import com.telnenix.master.activity.questionsheet.estimater.esbean.BatchDataBean;
import com.telnenix.master.activity.questionsheet.estimater.esbean.StatDataBean;
import com.telnenix.master.activity.questionsheet.estimater.fragment.QuestionMainTestNewFragment;
import com.telnenix.master.activity.questionsheet.estimater.fragment.QuestionTestNewFragment;
import com.telnenix.master.activity.questionsheet.pop.PopSheetOriginalText;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.ViewPagerCompat;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Presenter results come back through showAnalysis and onError, keyed by a name string that
 * selects the next step of the load chain.
 */
public class SubQuestionMainActivity extends BaseMvpActivity<CompositePresenter> implements DataContract.AnalysisListener<String> {
    private ImageView backView;
    private TextView titleView;
    private TextView gufenTitleView;
    private BaseViewPagerAdapter pagerAdapter;
    private QuestListAdapter questListAdapter;//题目列表的adapter
    /**
     * Index of the page whose material popup was last shown; the page listener compares against it
     * before overwriting it, and setupFragments clamps it into the current list.
     */
    private int currentIndex;
    private List<QuestionNewListBean.QuestionBean> questionList = new ArrayList<>();
    /**
     * Questions not marked right, rebuilt on each computeScores call; it is the same list object
     * that currentList points to in wrong-only mode, not a copy.
     */
    List<QuestionNewListBean.QuestionBean> wrongList = new ArrayList<>();
    /**
     * List backing the pager, assigned either questionList or wrongList by reference, so edits to
     * those lists show through here.
     */
    List<QuestionNewListBean.QuestionBean> currentList = new ArrayList<>();
    private int showMode = 1;//1显示全部  0只显示错题

    private QuestionPresenter questionPresenter;
    private ViewPagerCompat viewPager;
    private TextView originalTextView;
    private PopSheetOriginalText originalTextPopup;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Compared against "2" and "3" to choose the material button label, page titles and when the
     * material popup reopens on a page change.
     */
    private String sid;
    private BatchDataBean batchData;
    private StatDataBean statData;
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Observers are bound to this activity's lifecycle, so events only reach it while it is
        // active and stop when it is destroyed.
        LiveEventBus.get("relgufenpm", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                Intent intent = new Intent(SubQuestionMainActivity.this, RankingActivity.class);
                intent.putExtra("exam_id", "" + getIntent().getExtras().getString("exam_id"));
                intent.putExtra("title", getIntent().getExtras().getString("title"));
                startActivity(intent);
            }
        });
        LiveEventBus.get("relgufenlb", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                showQuestionListDialog();
            }
        });
        LiveEventBus.get("relgufentj", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                //统计分析
                openStatisticalFraction();
            }
        });


    }

    @Override
    protected CompositePresenter createPresenter() {
        // The composite wraps a single QuestionPresenter, kept in a field so the request methods
        // can call it directly.
        CompositePresenter compositePresenter = new CompositePresenter(this);
        questionPresenter = new QuestionPresenter();
        compositePresenter.addPresenters(questionPresenter);
        return compositePresenter;
    }

    /**
     * Second step of the load chain, called after statistics are merged or when onError reports
     * "request"; its result returns as "esBatchData".
     */
    public void requestBatchData() {
        HttpParams params = new HttpParams();
        params.put("exam_id", getIntent().getExtras().getString("exam_id"));
        questionPresenter.loadEsBatchData(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_question_main3;
    }

    /**
     * Publishes questionList, including the merged counts and answers, into the shared
     * App.questionList before starting the statistics screen.
     */
    public void openStatisticalFraction() {
        App.questionList.clear();
        App.questionList.addAll(questionList);
        //统计分析
        int num = 0;
        // flag becomes 1 if any question has null or empty options (a non-choice question),
        // otherwise it stays 0; the loop does not stop at the first match.
        for (int i = 0; i < questionList.size(); i++) {
            if (questionList.get(i).getOption() == null || questionList.get(i).getOption().size() == 0) {
                num = 1;
            }
        }
        Intent intent = new Intent(appContext, StatisticalFractionActivity.class);
        intent.putExtra("title", getIntent().getExtras().getString("title"));
        intent.putExtra("exam_id", getIntent().getExtras().getString("exam_id"));
        intent.putExtra("sid", "" + getIntent().getExtras().getString("sid"));
        intent.putExtra("flag", num);
        startActivity(intent);
    }

    /**
     * Defaults to "0" but is replaced in initView by the "total" extra; if that extra is missing
     * the field becomes null and setupFragments passes the text "null".
     */
    String total = "0";

    @Override
    public void initView() {
        // Every lookup on getExtras() in this class assumes the launching intent carried extras.
        sid = getIntent().getExtras().getString("sid");
        total = getIntent().getExtras().getString("total");
        originalTextView = (TextView) findViewById(R.id.tv_original_text);
        backView = findViewById(R.id.backview);
        titleView = findViewById(R.id.title);
        gufenTitleView = findViewById(R.id.questiondetails_tv_title_gufen);
        viewPager = (ViewPagerCompat) findViewById(R.id.questiondetails_viewPager);
        titleView.setText(getIntent().getExtras().getString("title"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        originalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOriginalText();
            }
        });

        // Copies the questions out of the shared App list so the merges below change this
        // activity's list, while the question objects themselves are still shared.
        questionList.clear();
        questionList.addAll(App.questionList);
        // Message 3 starts the load chain 500 ms later through the handler, which calls
        // requestStatistics.
        handler.sendEmptyMessageDelayed(3, 500);
        if ("2".equals(sid) || "3".equals(sid)) {
            originalTextView.setText("原文");
        } else {
            originalTextView.setText("材料");
        }
    }

    /**
     * First step of the load chain; the reply arrives in showAnalysis under the name "esstatic".
     */
    public void requestStatistics() {
        HttpParams params = new HttpParams();
        params.put("exam_id", getIntent().getExtras().getString("exam_id"));
        questionPresenter.loadEsStatic(params);
    }

    /**
     * Returns {score of right questions, right count, wrong count} as strings and rebuilds
     * wrongList as a side effect. Example: scores 2, 3 and 5 with the first and third right give
     * fenshu 7.0, dui 2, chaun 1, so the result is ["7.0","2","1"]. A question counts as right
     * only when is_right equals "1"; each question must have a user_answer.
     */
    public String[] computeScores() {
        String[] score = new String[3];
        double fenshu = 0;
        int dui = 0;
        int chaun = 0;
        wrongList.clear();
        for (int i = 0; i < questionList.size(); i++) {
            if ("1".equals(questionList.get(i).getUser_answer().getIs_right())) {
                dui++;
                fenshu = fenshu + Double.valueOf(questionList.get(i).getScore());
            } else {
                chaun++;
                wrongList.add(questionList.get(i));
            }
        }
        // Concatenating a double keeps the decimal part, so a whole score prints as "7.0".
        score[0] = fenshu + "";
        score[1] = dui + "";
        score[2] = chaun + "";
        return score;
    }

    /**
     * Rebuilds every pager page from currentList; when the list is empty nothing happens and the
     * previous adapter and listener stay in place.
     */
    public void setupFragments() {
        List<BaseViewPagerAdapter.PageInfo> pages = new ArrayList<>();
        if (currentList != null && currentList.size() > 0) {
            for (int i = 0; i < currentList.size(); i++) {
                String str = "";
                Bundle bundle = new Bundle();
                bundle.putSerializable("questionBean", currentList.get(i));
                bundle.putString("exam_id", "" + getIntent().getExtras().getString("exam_id"));
                bundle.putString("sid", "" + getIntent().getExtras().getString("sid"));
                bundle.putString("total", "" + total);
                bundle.putBoolean("isTestEntrance", getIntent().getBooleanExtra("isTestEntrance", false));
                bundle.putInt("flag", 2);
                // For sid "2" or "3" the page title also carries the material title, which the
                // page listener later uses to spot a change of material.
                if (!"2".equals(sid) && !"3".equals(sid)) {
                    str = currentList.get(i).getType_str();
                } else {
                    str = currentList.get(i).getType_str() + currentList.get(i).getMakings_str();
                }
                // Questions with options get the choice-question fragment; those without get the
                // other fragment type.
                if (currentList.get(i).getOption() != null && currentList.get(i).getOption().size() > 0) {
                    pages.add(new BaseViewPagerAdapter.PageInfo(str, QuestionTestNewFragment.class, bundle));
                } else {
                    pages.add(new BaseViewPagerAdapter.PageInfo(str, QuestionMainTestNewFragment.class, bundle));
                }
            }

            pagerAdapter = new BaseViewPagerAdapter(appContext, getSupportFragmentManager(), pages);
            viewPager.setAdapter(pagerAdapter);
            // Keeps the old page index valid after switching to a shorter list. Example: index 7
            // with a 3-item wrong list becomes 2.
            currentIndex = Math.min(currentIndex, currentList.size() - 1);
            viewPager.setCurrentItem(currentIndex);
            // A page with no material hides the button; otherwise the popup opens 500 ms later,
            // after the adapter exists so showOriginalText can read the page title.
            if (currentList.get(currentIndex).getMakings() == null || "".equals(currentList.get(currentIndex).getMakings())) {
                originalTextView.setVisibility(View.GONE);
            } else {
                originalTextView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOriginalText();
                    }
                }, 500);
            }

            // Each rebuild removes the previous listener, so page changes are not handled once per
            // earlier rebuild.
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Guards against a position from the old adapter after currentList has been
                    // swapped for a shorter list.
                    if (position >= currentList.size()) {
                        return;
                    }
                    // For most sids the popup reopens on every page that has material; for sid "2"
                    // or "3" it reopens only when the material title differs from the previous
                    // page, read before currentIndex is updated.
                    if (!TextUtils.isEmpty(currentList.get(position).getMakings())) {
                        if (!"2".equals(sid) && !"3".equals(sid)) {
                            currentIndex = position;
                            showOriginalText();
                        } else {
                            // A null material title throws here; the catch skips the popup, and
                            // the index and visibility are still updated below.
                            try {
                                String title = currentList.get(position).getMakings_str();
                                if (!title.equals(currentList.get(currentIndex).getMakings_str())) {
                                    currentIndex = position;
                                    showOriginalText();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Set unconditionally, so currentIndex follows the page even when no popup was
                    // shown.
                    currentIndex = position;
                    if (currentList.get(currentIndex).getMakings() != null &&
                            !"".equals(currentList.get(currentIndex).getMakings())) {
                        originalTextView.setVisibility(View.VISIBLE);
                    } else {
                        originalTextView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Expects a JSON object whose "name" picks the handler and whose "value" holds the bean JSON.
     * Any exception, such as a non-numeric count, stops the remaining merge and skips the next
     * step of the chain.
     */
    @Override
    public void showAnalysis(String resultBean) {
        try {
            String name = new JSONObject(resultBean).optString("name");
            String data = new JSONObject(resultBean).optString("value");
            if ("esstatic".equals(name)) {
                statData = new Gson().fromJson(data, StatDataBean.class);
                List<StatDataBean.DataBean> dataBeans = statData.getData();
                for (int i = 0; i < dataBeans.size(); i++) {
                    for (int j = 0; j < questionList.size(); j++) {
                        // Question ids are compared as strings, so a numeric id on the question
                        // side still matches. Each stats entry is checked against every question,
                        // so duplicate ids all receive the counts.
                        if (dataBeans.get(i).getQuestion_id().equals("" + questionList.get(j).getQuestion_id())) {
                            questionList.get(j).setRight_count(dataBeans.get(i).getRight_count());
                            questionList.get(j).setWrong_count(dataBeans.get(i).getWrong_count());
                            // comment_count must parse as an int, or the exception ends this
                            // branch before requestBatchData runs.
                            questionList.get(j).setComment_count(Integer.parseInt(dataBeans.get(i).getComment_count()));
                        }
                    }

                }

                // The batch request only starts after statistics are merged, so the counts and the
                // answers come in a fixed order.
                requestBatchData();
            } else if ("esBatchData".equals(name)) {
                batchData = new Gson().fromJson(data, BatchDataBean.class);
                List<BatchDataBean.DataBean> dataBeans = batchData.getData();
                for (int i = 0; i < dataBeans.size(); i++) {
                    for (int j = 0; j < questionList.size(); j++) {
                        if (dataBeans.get(i).getQuestion_id().equals("" + questionList.get(j).getQuestion_id())) {
                            // An answer value of "2" clears the stored answer text while keeping
                            // is_right; any other value is copied as the answer.
                            if (dataBeans.get(i).getAnswer().equals("2")) {
                                questionList.get(j).getUser_answer().setIs_right(dataBeans.get(i).getIs_right());
                                questionList.get(j).getUser_answer().setAnswer("");
                            } else {
                                questionList.get(j).getUser_answer().setIs_right(dataBeans.get(i).getIs_right());
                                questionList.get(j).getUser_answer().setAnswer(dataBeans.get(i).getAnswer());
                            }
                            // Sub-answers are matched to minor topics by id; each numeric field
                            // that arrives empty is stored as 0 rather than parsed.
                            if (dataBeans.get(i).getTopic().size() > 0) {
                                for (int p = 0; p < dataBeans.get(i).getTopic().size(); p++) {
                                    for (int q = 0; q < questionList.get(j).getMinor_topic().size(); q++) {
                                        if (questionList.get(j).getMinor_topic().get(q).getId().equals(dataBeans.get(i).getTopic().get(p).getTopic_id())) {
                                            questionList.get(j).getMinor_topic().get(q).setImgs(dataBeans.get(i).getTopic().get(p).getAnswer_img());
                                            questionList.get(j).getMinor_topic().get(q).setContent(dataBeans.get(i).getTopic().get(p).getAnswer());
                                            if (!TextUtils.isEmpty(dataBeans.get(i).getTopic().get(p).getScore())) {
                                                questionList.get(j).getMinor_topic().get(q).setScore(Integer.parseInt(dataBeans.get(i).getTopic().get(p).getScore()));
                                            } else {
                                                questionList.get(j).getMinor_topic().get(q).setScore(0);
                                            }
                                            if (!TextUtils.isEmpty(dataBeans.get(i).getTopic().get(p).getIs_score())) {
                                                questionList.get(j).getMinor_topic().get(q).setIs_score(Integer.parseInt(dataBeans.get(i).getTopic().get(p).getIs_score()));
                                            } else {
                                                questionList.get(j).getMinor_topic().get(q).setIs_score(0);
                                            }

                                            if (!TextUtils.isEmpty(dataBeans.get(i).getTopic().get(p).getIs_answer())) {
                                                questionList.get(j).getMinor_topic().get(q).setIs_answer(Integer.parseInt(dataBeans.get(i).getTopic().get(p).getIs_answer()));
                                            } else {
                                                questionList.get(j).getMinor_topic().get(q).setIs_answer(0);
                                            }



                                            if (!TextUtils.isEmpty(dataBeans.get(i).getTopic().get(p).getIs_right())) {
                                                questionList.get(j).getMinor_topic().get(q).setIsRight(Integer.parseInt(dataBeans.get(i).getTopic().get(p).getIs_right()));
                                            } else {
                                                questionList.get(j).getMinor_topic().get(q).setIsRight(0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // currentList aliases questionList, so the pages show the merged answer data.
                currentList = questionList;
                setupFragments();
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * The presenter's error message selects a fallback: "request" skips ahead to the batch
     * answers, "initans" shows pages with what is already merged, and anything else is shown as a
     * toast.
     */
    @Override
    public void onError(String msg) {
        if ("request".equals(msg)) {
            requestBatchData();
        } else if ("initans".equals(msg)) {
            currentList = questionList;
            setupFragments();
        } else {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from clearing the QbSdk WebView cache is swallowed, so destruction
            // goes on to dismiss the popup.
            QbSdk.clearAllWebViewCache(this, true);
        } catch (Exception e) {

        }
        if (originalTextPopup != null) {
            originalTextPopup.dismiss();
        }
    }

    /**
     * Message routes: 2 moves the pager to the page in arg1 (sent by a tap in the question grid),
     * 3 starts the statistics request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    int position = msg.arg1;
                    viewPager.setCurrentItem(position);
                    break;
                case 3:
                    requestStatistics();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Needs currentList and pagerAdapter already set up, since it reads the current page's
     * material and title; it dismisses an open popup first so only one is on screen.
     */
    private void showOriginalText() {
        if (originalTextPopup != null && originalTextPopup.isShow()) {
            originalTextPopup.dismiss();
        }
        originalTextPopup = new PopSheetOriginalText(SubQuestionMainActivity.this, currentList.get(currentIndex).getMakings(), pagerAdapter.getPageTitle(currentIndex).toString(), true);
        // The popup is destroyed on dismiss, which is why a new instance is built on every call.
        new XPopup.Builder(SubQuestionMainActivity.this).animationDuration(500).moveUpToKeyboard(Boolean.FALSE).isDestroyOnDismiss(true).asCustom(originalTextPopup).show();
    }

    /**
     * Replaces any open list dialog with a bottom sheet holding the score, the right/wrong counts
     * and a grid of questions.
     */
    public void showQuestionListDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is a share of screen height plus 100 px. Example: on a 1920 px screen the test
        // entrance gives 1920/4*2+100 = 1060 and otherwise 1920/5*3+100 = 1252.
        if (getIntent().getBooleanExtra("isTestEntrance", false)) {
            lp.height = (ClickUtils.getScreenHeight(appContext) / 4 * 2) + 100;
        } else {
            lp.height = (ClickUtils.getScreenHeight(appContext) / 5 * 3) + 100;
        }
        dialog.getWindow().setAttributes(lp);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.layout_questlist_pop);

        window.setGravity(Gravity.BOTTOM);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridView1);
        RelativeLayout relViewAll = (RelativeLayout) dialog.findViewById(R.id.allview);
        RelativeLayout relView = (RelativeLayout) dialog.findViewById(R.id.relda);
        RelativeLayout jiRel = (RelativeLayout) dialog.findViewById(R.id.reljj);
        relView.setVisibility(View.VISIBLE);
        jiRel.setVisibility(View.GONE);
        LinearLayout linView = (LinearLayout) dialog.findViewById(R.id.linview);
        TextView scoreStr = (TextView) dialog.findViewById(R.id.scoreStr);
        TextView rightNum = (TextView) dialog.findViewById(R.id.rightNum);
        TextView wrongNum = (TextView) dialog.findViewById(R.id.wrongNum);
        List<QuestionNewListBean.QuestionBean> allList = new ArrayList<>();
        TextView seeWrong = (TextView) dialog.findViewById(R.id.seeWrong);
        linView.setBackgroundResource(R.drawable.shape_round_top);
        if (questionList == null) {

        } else {
            // A non-empty "score" extra wins over the computed sum.
            if (getIntent().getExtras().getString("score") == null || "".equals(getIntent().getExtras().getString("score"))) {
                scoreStr.setText(computeScores()[0] + "分");
            } else {
                scoreStr.setText(getIntent().getExtras().getString("score") + "分");
            }

            // Each computeScores call rebuilds wrongList, so it reflects the current answers
            // before the toggle below can use it.
            rightNum.setText(computeScores()[1]);
            wrongNum.setText(computeScores()[2]);
            // Toggles between all questions and wrong ones: swaps currentList, refreshes the grid
            // adapter, rebuilds the pages and then flips showMode and the label.
            seeWrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showMode == 1) {
                        currentList = wrongList;
                        questListAdapter.updateData(wrongList);
                        setupFragments();
                        showMode = 0;
                        seeWrong.setText("查看全部");
                        seeWrong.setTextColor(appContext.getResources().getColor(R.color.gray_light));
                    } else {
                        currentList = questionList;
                        questListAdapter.updateData(currentList);
                        setupFragments();
                        showMode = 1;
                        seeWrong.setText("只看错题");
                        seeWrong.setTextColor(appContext.getResources().getColor(R.color.app_theme_red));
                    }
                }
            });
        }

        // The grid opens with the list that matches the current showMode, so reopening the dialog
        // keeps the chosen filter.
        List<QuestionNewListBean.QuestionBean> pData = null;
        if (showMode == 1) {
            seeWrong.setText("只看错题");
            pData = questionList;
        } else {
            seeWrong.setText("查看全部");
            pData = wrongList;
        }
        // An empty click listener on the sheet body, so taps inside the content do nothing and
        // only taps outside cancel the dialog.
        linView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The adapter gets the handler; a grid tap posts message 2 with its position, which
        // indexes the same currentList the pager shows, and the dialog then closes.
        questListAdapter = new QuestListAdapter(appContext, pData, handler, 2);
        gridView.setAdapter(questListAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = new Message();
                message.what = 2;
                int index = position;
                message.arg1 = index;
                handler.sendMessage(message);
                dialog.dismiss();
            }
        });
    }
}
