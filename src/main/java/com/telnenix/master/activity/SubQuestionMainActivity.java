/*
 * Shows the questions held in App.questionList as swipeable SubPubFragment pages, opening at the
 * index passed in the intent. initData reads intent extras and a JSON list of question types from
 * preferences to decide which toolbar controls are shown, then builds the pages and subscribes to
 * LiveEventBus keys. An answer event moves the pager to the next page, and a sub-question result
 * event recomputes the overall answer of the material question on the current page. For sid "3",
 * an original-text popup opens when the pages load and whenever the selected page belongs to a
 * different material; the popup is reused while its title matches the page title. Leaving through
 * the back view or the back key clears the web view cache and posts the question list on a refresh
 * event.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.activity.EnglishStatisticsActivity;
import com.telnenix.master.activity.english.adapter.OriginalTranslateAdapter;
import com.telnenix.master.activity.english.adapter.OriginalWordAdapter;
import com.telnenix.master.activity.english.fragment.QuestionAnswerDescFragment;
import com.telnenix.master.activity.english.pop.PopOriginalText;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.bean.QuestionTypeBean;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.fragment.SubPubFragment;
import com.telnenix.master.popwondow.CenterPopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.IndexListener;
import com.telnenix.master.widget.ViewPagerCompat;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

public class SubQuestionMainActivity extends BaseActivity implements IndexListener, View.OnClickListener {

    private ImageView backView;
    private TextView titleView;
    private TextView commitButton;
    private ViewPagerCompat viewPager;
    private BaseViewPagerAdapter pagerAdapter;

    /**
     * After loadPages this refers to the list held in App.questionList, so sub-answers written
     * through it are seen by other users of that list.
     */
    private List<QuestionNewListBean.QuestionBean> questions = new ArrayList<>();
    /**
     * Index of the page on screen, read from the "mCurrentItem" extra and overwritten in
     * onPageSelected, which first compares the new page with this old value.
     */
    private int currentIndex = 0;
    /**
     * Empty list given to the adapter at construction; loadPages fills a local list of the same
     * name and hands that over through setPageInfos.
     */
    private List<BaseViewPagerAdapter.PageInfo> pageInfos = new ArrayList<>();

    private LinearLayout testPagerLayout;
    private TextView originalButton;
    private TextView listTitleView;
    private TextView statisticsButton;
    private TextView testPaperButton;
    private LinearLayout englishLayout;
    private ImageView wordButton;
    private ImageView translateButton;
    private ImageView playButton;
    private String sid;
    /**
     * The word, translate and play click cases act only while this is non-null.
     */
    private QuestionAnswerDescFragment descFragment;
    /**
     * Kept between openings: showOriginalText shows it again while its English title equals the
     * current page title and destroys it otherwise.
     */
    private PopOriginalText originalTextPop;
    /**
     * Id of the last "pattern" entry found among the stored question types. Each page receives it
     * as "englishType", so initData sets it before loadPages runs.
     */
    private String patternTypeId = "";

    // Message 1 opens the original text popup for the current page
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showOriginalText();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_question_main;
    }

    @Override
    protected void onDestroy() {
        // A pending message 1 would call showOriginalText after the activity is gone, so it is
        // removed before the popup is torn down.
        handler.removeMessages(1);
        if (originalTextPop != null) {
            originalTextPop.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        // Defaults to 0. It takes effect only in loadPages through setCurrentItem, once the
        // adapter has pages.
        currentIndex = getIntent().getIntExtra("mCurrentItem", 0);
        backView = findViewById(R.id.backview);
        titleView = findViewById(R.id.title);
        commitButton = findViewById(R.id.commit);
        listTitleView = findViewById(R.id.questionList_tv_title);
        viewPager = findViewById(R.id.viewpager);
        englishLayout = findViewById(R.id.ll_english);
        wordButton = findViewById(R.id.iv_article_word);
        translateButton = findViewById(R.id.iv_article_translate);
        playButton = findViewById(R.id.iv_article_paly);
        testPagerLayout = findViewById(R.id.ll_test_pager);
        originalButton = findViewById(R.id.tv_question_original);
        statisticsButton = findViewById(R.id.tv_question_statistics);
        testPaperButton = findViewById(R.id.tv_question_test_paper);
        statisticsButton.setOnClickListener(this);
        testPaperButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        wordButton.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void initData() {
        // Concatenating "" turns a missing extra into the text "null" instead of passing null to
        // setText.
        titleView.setText(getIntent().getExtras().getString("subName") + "");
        sid = getIntent().getExtras().getString("sid", "");
        // These three sid values show the test-paper bar. "17" also hides the original-text
        // button, uses childName as the title, strips the buttons' drawables and sets their text
        // to 13 sp.
        if ("2".equals(sid) || "3".equals(sid) || "17".equals(sid)) {
            testPagerLayout.setVisibility(View.VISIBLE);
            listTitleView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            if ("17".equals(sid)) {
                originalButton.setVisibility(View.GONE);
                titleView.setText(getIntent().getExtras().getString("childName") + "");
                statisticsButton.setCompoundDrawables(null, null, null, null);
                testPaperButton.setCompoundDrawables(null, null, null, null);
                statisticsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                testPaperButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                // Posts the start index after a 1000 ms delay; later index changes for sid "17"
                // are posted without delay from onPageSelected.
                LiveEventBus.get(EventKeys.questionWordPlayKey).postDelay(currentIndex, 1000);
            } else {
                originalButton.setVisibility(View.VISIBLE);
            }
            originalButton.setOnClickListener(this);
            List<QuestionTypeBean> questionTypeBeans = new ArrayList<>();
            // The key is AppConstants.questionIds followed by sid, so each sid reads its own
            // stored list. An empty value leaves the list empty, the loop below does nothing and
            // patternTypeId stays "".
            String courseIds = "" + PrefsUtil.get(appContext, AppConstants.questionIds + sid, "");
            if (!TextUtils.isEmpty(courseIds + "")) {
                Gson gson = new Gson();
                questionTypeBeans = gson.fromJson(courseIds, new TypeToken<List<QuestionTypeBean>>() {
                }.getType());
            }
            // The loop visits every entry, so when several are "pattern" the last one sets
            // patternTypeId and decides the buttons. Id "112" shows the test-paper button; any
            // other id shows the statistics button.
            for (int i = 0; i < questionTypeBeans.size(); i++) {
                if ("pattern".equals(questionTypeBeans.get(i).getType())) {
                    patternTypeId = questionTypeBeans.get(i).getId();
                    if (questionTypeBeans.get(i).getId().equals("112")) {
                        statisticsButton.setVisibility(View.GONE);
                        testPaperButton.setVisibility(View.VISIBLE);
                    } else {
                        statisticsButton.setVisibility(View.VISIBLE);
                        testPaperButton.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            testPagerLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(getIntent().getExtras().getString("childName") + "")) {
                listTitleView.setVisibility(View.GONE);
            } else {
                listTitleView.setVisibility(View.VISIBLE);
                listTitleView.setText(getIntent().getExtras().getString("childName") + "");
            }
        }
        // This runs after the pattern loop, so any type other than "all" overrides its choice and
        // hides both the statistics and the test-paper buttons.
        if (getIntent().getExtras().getString("type").equals("all")) {
            commitButton.setVisibility(View.INVISIBLE);
        } else {
            commitButton.setVisibility(View.INVISIBLE);
            statisticsButton.setVisibility(View.GONE);
            testPaperButton.setVisibility(View.GONE);
        }
        // The adapter starts with no pages. loadPages supplies them, and it has to run after this
        // line because it updates the adapter only when pagerAdapter is non-null.
        pagerAdapter = new BaseViewPagerAdapter(appContext, getSupportFragmentManager(), pageInfos);
        viewPager.setAdapter(pagerAdapter);
        // Routes the pager's index callbacks to onIndexSelected.
        viewPager.setListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs before currentIndex is overwritten, so it compares the new page's
                // makings_id with that of the page being left. Moving from material A to B
                // schedules the popup after 200 ms; moving from A to A does not.
                if ("3".equals(sid)) {
                    if (!questions.get(position).getMakings_id().equals(questions.get(currentIndex).getMakings_id())) {
                        handler.sendEmptyMessageDelayed(1, 200);
                    }
                }
                currentIndex = position;
                if ("17".equals(sid)) {
                    LiveEventBus.get(EventKeys.questionWordPlayKey).post(currentIndex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The observers below are registered with this activity as lifecycle owner, so their
        // callbacks stop once it is destroyed.
        loadPages();
        observeAutoNext();
        observeMaterialQuestion();
    }

    public void observeMaterialQuestion() {
        // Each event carries a sub-question result that updateParentAnswer folds into the parent
        // question on the current page.
        LiveEventBus.get("EVENT_MATERIAL_QUESTION_SUCCESS", QuestionNewListBean.QuestionBean.class).observe(this,
                new androidx.lifecycle.Observer<QuestionNewListBean.QuestionBean>() {
                    @Override
                    public void onChanged(@Nullable QuestionNewListBean.QuestionBean questionBean) {
                        updateParentAnswer(questionBean);
                    }
                });
    }

    /**
     * Counters for material numbering in loadPages. They are not reset there, so the count carries
     * over if pages are built again.
     */
    String lastMakingsId = "";
    int makingsCount = 0;

    public void loadPages() {
        this.questions = App.questionList;
        // A null or empty list leaves the pager without pages and skips both setCurrentItem and
        // the automatic popup.
        if (questions != null && questions.size() > 0) {
            List<BaseViewPagerAdapter.PageInfo> pageInfos = new ArrayList<>();
            for (int i = 0; i < questions.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putString("total", getIntent().getExtras().getString("total", "") + "");
                bundle.putString("sid", getIntent().getExtras().getString("sid") + "");
                bundle.putString("modelType", getIntent().getExtras().getString("modelType") + "");
                bundle.putString("keyName", getIntent().getExtras().getString("keyName") + "");
                bundle.putString("englishType", patternTypeId);
                // Only the previous makings_id is compared, so a new number starts at every
                // change. For ids A, A, B, A the titles end in Text1, Text1, Text2, Text3.
                if (sid.equals("3")) {
                    if (!lastMakingsId.equals(questions.get(i).getMakings_id())) {
                        lastMakingsId = questions.get(i).getMakings_id();
                        makingsCount = makingsCount + 1;
                    }
                    bundle.putString("englishTitle", questions.get(i).getType_str() + " Text" + makingsCount);
                }
                // For sids other than "3" makingsCount stays 0, so every title ends in " Text0".
                // showOriginalText matches the popup against this title.
                pageInfos.add(new BaseViewPagerAdapter.PageInfo(questions.get(i).getType_str() + " Text" + makingsCount, SubPubFragment.class, bundle));
            }
            if (pagerAdapter != null) {
                pagerAdapter.setPageInfos(pageInfos);
                pagerAdapter.notifyDataSetChanged();
            }

            viewPager.setCurrentItem(currentIndex);
            // A limit of 1 keeps the pages on either side of the current one alive while it is
            // shown.
            viewPager.setOffscreenPageLimit(1);
            if ("3".equals(sid)) {
                // The first popup for sid "3" is scheduled 500 ms after the pages are set, using
                // the same message the page listener sends.
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    public void clearCache() {
        try {
            // Any exception from clearing the cache is caught, so the refresh event below is
            // posted in every case.
            QbSdk.clearAllWebViewCache(this, true);
        } catch (Exception e) {

        }
        // Observers of questionListRefresh receive the shared list together with the answers
        // collected on these pages.
        EventThing thing = new EventThing<>(EventKeys.questionListRefresh, App.questionList);
        LiveEventBus.get(EventKeys.questionListRefresh).post(thing);
    }

    public void showConfirmDialog(String title) {
        CenterPopWindow popWindow = new CenterPopWindow(this, title);
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(popWindow).show();
        popWindow.setmDialogListener(new com.telnenix.master.utils.PageEdgeHelper.DialogActionListener() {
            @Override
            public void onConfirm() {
                // For sid "3", confirming opens EnglishStatisticsActivity and this activity stays
                // open. Any other sid clears the cache, posts an empty string on
                // questionExamination and finishes.
                if (sid.equals("3")) {
                    Intent intent = new Intent(SubQuestionMainActivity.this, EnglishStatisticsActivity.class);
                    intent.putExtra("subName", getIntent().getExtras().getString("subName"));
                    intent.putExtra("sid", sid);
                    startActivity(intent);
                } else {
                    clearCache();
                    LiveEventBus.get(EventKeys.questionExamination).post("");
                    finish();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onIndexSelected(int position) {
        // Only the value 1 from the pager shows the last-question toast; every other value is
        // ignored.
        if (position == 1) {
            ToastUtils.show("已经是最后一题！");
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Clearing the cache also posts the refresh event, and both happen before the default back
        // handling closes the screen.
        clearCache();
        super.onBackPressedSupport();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backview:
                clearCache();
                finish();
                break;
            case R.id.iv_article_word:
                // Tapping the word button while the word adapter is showing returns to the plain
                // content; otherwise it shows the new words. Both paths first pause the player,
                // hide the controls and deselect the translate and play buttons.
                if (descFragment != null) {
                    translateButton.setSelected(false);
                    descFragment.player.pause();
                    descFragment.controlLayout.setVisibility(View.GONE);
                    playButton.setSelected(false);
                    if (descFragment.recyclerView.getAdapter() instanceof OriginalWordAdapter) {
                        descFragment.setupContentAdapter();
                        wordButton.setSelected(false);
                    } else {
                        descFragment.showNewWords();
                        wordButton.setSelected(true);
                    }
                }
                break;
            case R.id.iv_article_translate:
                if (descFragment != null) {
                    wordButton.setSelected(false);
                    descFragment.player.pause();
                    descFragment.controlLayout.setVisibility(View.GONE);
                    playButton.setSelected(false);
                    // Mirrors the word case, so at most one of the word and translate buttons is
                    // selected at a time.
                    if (descFragment.recyclerView.getAdapter() instanceof OriginalTranslateAdapter) {
                        descFragment.setupContentAdapter();
                        translateButton.setSelected(false);
                    } else {
                        descFragment.showTranslation();
                        translateButton.setSelected(true);
                    }
                }
                break;
            case R.id.iv_article_paly:
                if (descFragment != null) {
                    // Always resets the plain content first, then toggles the playback controls
                    // and keeps the play button's selected state in step with their visibility.
                    descFragment.setupContentAdapter();
                    translateButton.setSelected(false);
                    wordButton.setSelected(false);
                    if (descFragment.controlLayout.getVisibility() == View.VISIBLE) {
                        descFragment.controlLayout.setVisibility(View.GONE);
                        playButton.setSelected(false);
                    } else {
                        descFragment.controlLayout.setVisibility(View.VISIBLE);
                        playButton.setSelected(true);
                    }
                }
                break;
            case R.id.tv_question_statistics:
                // Both buttons open the same dialog and reach the same onConfirm; only the title
                // text differs.
                showConfirmDialog("确定要统计吗？");
                break;
            case R.id.tv_question_test_paper:
                showConfirmDialog("确定要交卷吗？");
                break;
            case R.id.tv_question_original:
                showOriginalText();
                break;
        }
    }

    private void showOriginalText() {
        if (originalTextPop != null) {
            // Pages of one material share a title under sid "3", so moving within a material shows
            // the existing popup again. A different title destroys it and a new popup is built for
            // the current question.
            if (originalTextPop.getEnglishTitle().equals(pagerAdapter.getPageTitle(currentIndex).toString())) {
                originalTextPop.show();
                return;
            } else {
                originalTextPop.onDestroy();
            }
        }
        originalTextPop = new PopOriginalText(this, questions.get(currentIndex), sid, pagerAdapter.getPageTitle(currentIndex).toString());
        new XPopup.Builder(this)
                .animationDuration(500)
                .moveUpToKeyboard(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Dismissing only stops the popup's player; the popup itself stays stored
                        // for reuse.
                        originalTextPop.setPlayerStop();
                        super.onDismiss(popupView);
                    }
                }).asCustom(originalTextPop).show();
    }

    private void observeAutoNext() {
        LiveEventBus
                .get(EventKeys.questionTestAnswer, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String answer) {
                // On the last page an answer event does nothing, so the index never passes
                // getCount() - 1.
                if (currentIndex < pagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(currentIndex + 1);
                }
            }
        });
    }

    // The parent material question counts as right only when every sub-question is answered right
    private void updateParentAnswer(QuestionNewListBean.QuestionBean questionBean) {
        // Results whose parent_id does not match the question on the current page are ignored.
        if (questions.get(currentIndex).getQuestion_id() == questionBean.getParent_id()) {
            String currentIsSelected = "1";
            Log.e("haoyun", "0000000getAnalysisQuestionData: " + currentIsSelected);
            // The loop visits every sub-question; any that is unanswered or not marked "1" makes
            // the parent's result "0". The parent's result is "1" only if every sub-question is right.
            for (int i = 0; i < questions.get(currentIndex).getSonQuestion().size(); i++) {
                // The incoming sub-answer is stored on its sub-question before that sub-question
                // is checked, so it counts in the same pass.
                if (questionBean.getQuestion_id() == questions.get(currentIndex).getSonQuestion().get(i).getQuestion_id()) {
                    questions.get(currentIndex).getSonQuestion().get(i).setUser_answer(questionBean.getUser_answer());
                }
                if (questions.get(currentIndex).getSonQuestion().get(i).getUser_answer() != null) {
                    if (!"1".equals(questions.get(currentIndex).getSonQuestion().get(i).getUser_answer().getIs_right())) {
                        currentIsSelected = "0";
                        Log.e("haoyun", "111111getAnalysisQuestionData: " + currentIsSelected);
                        continue;
                    }
                } else {
                    currentIsSelected = "0";
                    Log.e("haoyun", "2222222getAnalysisQuestionData: " + currentIsSelected);
                    continue;
                }
            }
            // A new answer object is built on every call. Its is_right and answer both hold the
            // "1" or "0" result, and it replaces the parent's answer at currentIndex in
            // App.questionList.
            QuestionNewListBean.QuestionBean.UserAnswerBean userAnswerBean = new QuestionNewListBean.QuestionBean.UserAnswerBean();
            userAnswerBean.setIs_right(currentIsSelected);
            userAnswerBean.setQuestion_id(questions.get(currentIndex).getQuestion_id() + "");
            userAnswerBean.setAnswer(currentIsSelected);
            App.questionList.get(currentIndex).setUser_answer(userAnswerBean);
        }
    }
}
