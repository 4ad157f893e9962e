/*
 * Builds one pager page per question parsed from App.channel, and keeps an "n/total" counter in
 * step with the selected page. Each page is a SubQuestionFragment that gets its question and the
 * intent's collection_id in its arguments. initData uses the pager and counter views that initView
 * looks up.
 */
package com.telnenix.master.activity.questionsheet;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.fragment.SubQuestionFragment;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a question set's questions, which the list screen leaves as JSON in App.channel,
 * starting at "position". Each page is a SubQuestionFragment.
 */
public class SubQuestionMainActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView indexView;
    /**
     * Starts empty, so when App.channel is empty or parses to null there are no pages and the
     * counter reads "1/0" instead of failing on a null list.
     */
    private List<QuestionBean.DataBean> questions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_set_main;
    }

    @Override
    public void initView() {
        TextView titleView = findViewById(R.id.title);
        String chapter = getIntent().getStringExtra("chapter_name");
        // Falls back to subject_name when the chapter extra is missing, empty, or the literal text
        // "null".
        titleView.setText(TextUtils.isEmpty(chapter) || "null".equals(chapter) ? getIntent().getStringExtra("subject_name") : chapter);
        indexView = findViewById(R.id.index);
        viewPager = findViewById(R.id.viewpager);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(App.channel)) {
            List<QuestionBean.DataBean> parsed = new Gson().fromJson(App.channel, new TypeToken<List<QuestionBean.DataBean>>() {
            }.getType());
            if (parsed != null) {
                questions = parsed;
            }
        }
        List<BaseViewPagerAdapter.PageInfo> pages = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            Bundle args = new Bundle();
            args.putSerializable("questionBean", questions.get(i));
            args.putString("collection_id", getIntent().getStringExtra("collection_id"));
            // Page titles are 1-based positions, so the first question's title is "1".
            pages.add(new BaseViewPagerAdapter.PageInfo(String.valueOf(i + 1), SubQuestionFragment.class, args));
        }
        viewPager.setAdapter(new BaseViewPagerAdapter(appContext, getSupportFragmentManager(), pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // Jumps to the requested question without animation. The counter is then set directly
        // because the page listener may not fire, for example when the position is already 0.
        viewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        // For example, position 4 of 10 questions reads "5/10".
        indexView.setText((position + 1) + "/" + questions.size());
    }
}
