/*
 * Hosts the paper-answering screen: a ViewPager2 with a passage page first, filled from the first
 * entry of the shared App.questionList, followed by two question pages. currentIndex follows the
 * selected page. onPageSelected swaps the toolbar between the passage tools (word list,
 * translation, audio) on page 0 and the question tools (analysis, answer sheet, original text) on
 * the other pages, and it stops passage playback on the page being left. The three passage tools
 * exclude each other: each one clears the other two selections before acting on the passage
 * fragment, and a second tap on a selected tool deselects it and calls setupContentAdapter.
 */
package com.telnenix.master.activity.english.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.adapter.QuestionAnswerMainAdapter;
import com.telnenix.master.activity.english.fragment.QuestionAnswerDescFragment;
import com.telnenix.master.activity.english.fragment.QuestionAnswerFragment;
import com.telnenix.master.activity.english.pop.PopAnswerSheet;
import com.telnenix.master.activity.english.pop.PopOriginalText;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.base.BasePresenter;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerMainActivity extends BaseMvpActivity implements View.OnClickListener {

    private ViewPager2 viewPager;
    private ImageView backView;
    private TextView examTimeView;
    private TextView analyzeView;
    private TextView sheetView;
    private TextView originalView;
    private ImageView wordView;
    private ImageView translateView;
    private ImageView playView;
    /**
     * Index 0 is the passage page, and indexes 1 and 2 are the question pages; onPageSelected,
     * onClick and onDestroy all index into this list with currentIndex.
     */
    private List<Fragment> fragments;
    private PopOriginalText originalPopup;
    /**
     * Starts at 0 to match the first page shown, and changes only at the end of onPageSelected.
     */
    private int currentIndex = 0;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // Values are written into the fragment's existing arguments, so newInstance must have set
        // a Bundle.
        QuestionAnswerDescFragment fragment = QuestionAnswerDescFragment.newInstance();
        // The passage page reads the passage of the paper's questions, which the preview leaves in App.questionList.
        if (!App.questionList.isEmpty()) {
            // Every passage field comes from the first question, so all questions in the list are
            // taken to share one passage.
            fragment.getArguments().putString("englishContent", App.questionList.get(0).getMakings());
            fragment.getArguments().putString("englishTitle", App.questionList.get(0).getType_str());
            fragment.getArguments().putString("makings_id", App.questionList.get(0).getMakings_id());
            fragment.getArguments().putString("makings_mp3", App.questionList.get(0).getMakings_mp3());
            // The new-words collection is copied into an ArrayList, which is Serializable, before
            // it is stored with putSerializable.
            fragment.getArguments().putSerializable("makings_new_words", new ArrayList<>(App.questionList.get(0).getMakings_new_words()));
        }
        fragment.setContentCallback(new QuestionAnswerDescFragment.ContentCallback() {
            @Override
            public void run() {
                // The callback comes from the passage page, where currentIndex is 0, so this
                // scrolls smoothly to page 1.
                viewPager.setCurrentItem(currentIndex + 1, true);
            }
        });
        fragments.add(fragment);
        fragments.add(QuestionAnswerFragment.newInstance());
        fragments.add(QuestionAnswerFragment.newInstance());
    }

    @Override
    public void initData() {
        initFragments();
        QuestionAnswerMainAdapter adapter = new QuestionAnswerMainAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(adapter);
        // ViewPager2页面变化回调
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // 滑动状态回调
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }

            // 滑动偏移回调
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // 页面选中回调
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 is the passage page, so only the passage tools show there; every other
                // page shows the question tools.
                if (position == 0) {
                    analyzeView.setVisibility(View.GONE);
                    sheetView.setVisibility(View.GONE);
                    originalView.setVisibility(View.GONE);
                    wordView.setVisibility(View.VISIBLE);
                    translateView.setVisibility(View.VISIBLE);
                    playView.setVisibility(View.VISIBLE);
                } else {
                    analyzeView.setVisibility(View.VISIBLE);
                    sheetView.setVisibility(View.VISIBLE);
                    originalView.setVisibility(View.VISIBLE);
                    wordView.setVisibility(View.GONE);
                    translateView.setVisibility(View.GONE);
                    playView.setVisibility(View.GONE);
                }
                // At this point currentIndex still holds the page being left, so playback stops on
                // the passage page when it loses focus; this check must run before the update
                // below.
                if (fragments.get(currentIndex) instanceof QuestionAnswerDescFragment) {
                    ((QuestionAnswerDescFragment) fragments.get(currentIndex)).setPlaying(false);
                }
                currentIndex = position;
            }
        });
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager2);
        backView = findViewById(R.id.iv_back);
        wordView = findViewById(R.id.iv_article_word);
        translateView = findViewById(R.id.iv_article_translate);
        playView = findViewById(R.id.iv_article_paly);
        examTimeView = findViewById(R.id.tv_exam_time);
        analyzeView = findViewById(R.id.tv_question_analyze);
        sheetView = findViewById(R.id.tv_question_sheet);
        originalView = findViewById(R.id.tv_question_original);
        analyzeView.setOnClickListener(this::onClick);
        sheetView.setOnClickListener(this::onClick);
        originalView.setOnClickListener(this::onClick);
        backView.setOnClickListener(this::onClick);
        wordView.setOnClickListener(this::onClick);
        translateView.setOnClickListener(this::onClick);
        playView.setOnClickListener(this::onClick);
    }

    @Override
    protected void onDestroy() {
        // This stays null until the original-text popup has been opened; only the latest popup is
        // kept, since each tap replaces the field.
        if (originalPopup != null) {
            originalPopup.onDestroy();
        }
        // The passage fragment's onDestroy is called here only when it is the current page.
        if (fragments.get(currentIndex) instanceof QuestionAnswerDescFragment) {
            ((QuestionAnswerDescFragment) fragments.get(currentIndex)).onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_article_word:
                // Clearing the other two toggles keeps at most one passage tool selected.
                translateView.setSelected(false);
                playView.setSelected(false);
                if (fragments.get(currentIndex) instanceof QuestionAnswerDescFragment) {
                    QuestionAnswerDescFragment fragment = (QuestionAnswerDescFragment) fragments.get(currentIndex);
                    // Hides the audio controls and stops playback before switching the content
                    // view.
                    fragment.setControlVisibility(View.GONE);
                    fragment.setPlaying(false);
                    playView.setSelected(false);
                    // The selected state means the word list is showing. The first tap calls
                    // showNewWords and selects the button; a second tap calls setupContentAdapter
                    // and deselects it.
                    if (wordView.isSelected()) {
                        fragment.setupContentAdapter();
                        wordView.setSelected(false);
                    } else {
                        fragment.showNewWords();
                        wordView.setSelected(true);
                    }
                }
                break;
            case R.id.iv_article_translate:
                wordView.setSelected(false);
                playView.setSelected(false);
                if (fragments.get(currentIndex) instanceof QuestionAnswerDescFragment) {
                    QuestionAnswerDescFragment fragment = (QuestionAnswerDescFragment) fragments.get(currentIndex);
                    fragment.setControlVisibility(View.GONE);
                    fragment.setPlaying(false);
                    playView.setSelected(false);
                    // This is the same toggle as the word list, with showTranslation in place of
                    // showNewWords.
                    if (translateView.isSelected()) {
                        fragment.setupContentAdapter();
                        translateView.setSelected(false);
                    } else {
                        fragment.showTranslation();
                        translateView.setSelected(true);
                    }
                }
                break;
            case R.id.iv_article_paly:
                translateView.setSelected(false);
                wordView.setSelected(false);
                if (fragments.get(currentIndex) instanceof QuestionAnswerDescFragment) {
                    QuestionAnswerDescFragment fragment = (QuestionAnswerDescFragment) fragments.get(currentIndex);
                    // setupContentAdapter runs on every tap, before the controls appear and before
                    // they hide, so the tap then only flips the controls' visibility and the
                    // button state.
                    fragment.setupContentAdapter();
                    if (playView.isSelected()) {
                        fragment.setControlVisibility(View.GONE);
                        playView.setSelected(false);
                    } else {
                        fragment.setControlVisibility(View.VISIBLE);
                        playView.setSelected(true);
                    }
                }
                break;
            case R.id.tv_question_analyze:
                // 解析
                if (analyzeView.isSelected()) {
                    analyzeView.setSelected(false);
                } else {
                    analyzeView.setSelected(true);
                }
                break;
            case R.id.tv_question_original:
                // 原文
                originalPopup = new PopOriginalText(QuestionAnswerMainActivity.this, App.questionList.get(currentIndex - 1), "", "");
                new XPopup.Builder(this)
                        .enableDrag(false)
                        .asCustom(originalPopup)
                        .show();
                break;
            // The answer sheet reads the static sheets list of TestPaperPreviewActivity; a new
            // popup is built on each tap and destroyed on dismiss, so no field holds it.
            case R.id.tv_question_sheet:
                // 答题卡
                new XPopup.Builder(this)
                        .moveUpToKeyboard(Boolean.FALSE)
                        .enableDrag(true) // 设置是否可点击背景关闭
                        .isDestroyOnDismiss(true) // 是否有阴影
                        .asCustom(new PopAnswerSheet(this, false, TestPaperPreviewActivity.sheets))
                        .show();
                break;
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_answer_main;
    }
}
