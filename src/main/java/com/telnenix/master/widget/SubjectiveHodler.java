/*
 * A RelativeLayout that shows one analysis-type question with several sub-questions. The
 * constructor stores the question data and inflates the layout, and initViews fills the header,
 * then calls refreshData. refreshData sets the answer area's visibility and builds three views
 * over the same sub-question list: a list of titles and images, a tab strip, and a ViewPager with
 * one SplitViewFragment per sub-question. Selecting a page updates currentPosition, and both the
 * indicator colour and the answer area are recomputed from it. Dragging the abbr image resizes the
 * bottom sheet, and the floating button opens ComposeAnsActivity with the question's data.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.activity.Subjective.ComposeAnsActivity;
import com.telnenix.master.activity.Subjective.fragment.SplitViewFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubjectiveHodler extends RelativeLayout implements View.OnTouchListener {

    public WrapContentHeightViewPager viewPager;
    public MagicIndicator magicIndicator;
    public CommonNavigator navigator;
    public BaseViewPagerAdapter pagerAdapter;
    public List<BaseViewPagerAdapter.PageItem> pageItems;
    public String[] itemTitles = new String[]{};
    public LinePagerIndicator lineIndicator;
    public Context context;
    /**
     * Index into getMinor_topic() of the page now shown; it starts at 0 and only onPageSelected
     * changes it.
     */
    public int currentPosition;
    /**
     * Holds the last colour that updateIndicatorColor applied to the line indicator.
     */
    public int indicatorColor;
    private ImageView abbrImage;
    private TextView titleText;
    private RelativeLayout bottomSheet;
    private TextView typeText;
    private TextView currentText;
    private View dividerView;
    private TextView childTitleText;
    private ImageView floatButton;
    private LinearLayout answerLayout;
    private LinearLayout lineView;
    /**
     * Set on ACTION_DOWN to the divider height plus the finger's raw Y, so that moving the finger
     * up by some distance grows the sheet by that same distance.
     */
    private float touchStartY;
    private QuestionBean.DataBean questionData;
    private String totalCount;
    public NestedListView listView;
    public MyScrollView scrollView;
    private String examId;
    public FragmentManager fragmentManager;

    /**
     * The layout is inflated with this view as its root, so its views become children here; the
     * fields must be assigned first because initViews reads questionData and totalCount.
     */
    public SubjectiveHodler(Context context, QuestionBean.DataBean questionData, String totalCount, String examId, FragmentManager fragmentManager) {
        super(context);
        this.context = context;
        this.questionData = questionData;
        this.totalCount = totalCount;
        this.examId = examId;
        this.fragmentManager = fragmentManager;
        View voucherView = LayoutInflater.from(context).inflate(R.layout.layout_subject_item, this);
        initViews(voucherView);
    }

    /**
     * Picks the colour from the sub-question at currentPosition: unanswered gets the select
     * colour, answered and right gets green, answered and wrong gets red. Any other isRight value
     * leaves both the indicator and indicatorColor unchanged. currentPosition must be a valid
     * index into the list.
     */
    public void updateIndicatorColor(LinePagerIndicator indicator) {
        if (questionData.getMinor_topic().get(currentPosition).getIs_answer() == 0) {            //未作答
            indicator.setColors(getContext().getResources().getColor(R.color.indicatorselectcolor));
            indicatorColor = getContext().getResources().getColor(R.color.indicatorselectcolor);
        } else if (questionData.getMinor_topic().get(currentPosition).getIsRight() == 1) {        //已作答且正确
            indicator.setColors(getContext().getResources().getColor(R.color.question_green_color));
            indicatorColor = getContext().getResources().getColor(R.color.question_green_color);
        } else if (questionData.getMinor_topic().get(currentPosition).getIsRight() == 0) {        //已作答且错误
            indicator.setColors(getContext().getResources().getColor(R.color.question_red_color));
            indicatorColor = getContext().getResources().getColor(R.color.question_red_color);
        }
    }

    /**
     * Visibility depends on the whole question's ownerAnswer, not on the current sub-question, and
     * ownerAnswer must be non-null because equals is called on it. Once submitAns is 1 the float
     * button is hidden; with no answer its visibility is left as it was.
     */
    public void updateAnswerVisibility() {
        lineView.setVisibility(GONE);
        if (questionData.getOwnerAnswer().equals("")) {            //没有作答时隐藏答案区域
            lineView.setVisibility(GONE);
            answerLayout.setVisibility(GONE);
        } else {  //有作答时显示答案区域
            answerLayout.setVisibility(VISIBLE);
            if (questionData.getSubmitAns() == 1) {
                floatButton.setVisibility(GONE);
            } else {
                floatButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The float button starts visible, and indicatorColor gets its default before refreshData,
     * which may recolour it through getIndicator.
     */
    protected void initViews(View view) {
        lineView = view.findViewById(R.id.lineview);
        floatButton = view.findViewById(R.id.floatButton);
        floatButton.setVisibility(VISIBLE);
        scrollView = view.findViewById(R.id.myscorllview);
        answerLayout = view.findViewById(R.id.linansData);
        bottomSheet = view.findViewById(R.id.bottom_sheet1);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.viewpager);
        titleText = view.findViewById(R.id.questiondetails_tv_title_gufen);
        listView = view.findViewById(R.id.listview);
        typeText = view.findViewById(R.id.questiontype);
        currentText = view.findViewById(R.id.currenttxt);
        dividerView = view.findViewById(R.id.view3);
        childTitleText = view.findViewById(R.id.questiondetails_tv_childTitle);
        abbrImage = view.findViewById(R.id.abbr);
        abbrImage.setOnTouchListener(this);
        typeText.setText("分析题");


        // For example, sort_num 3 with totalCount "10" shows "3/10".
        currentText.setText(questionData.getSort_num() + "/" + totalCount);
        childTitleText.setText(questionData.getNumber() + "." + questionData.getTitle());
        titleText.setText(questionData.getQuestion_type()); //题型

        indicatorColor = getContext().getResources().getColor(R.color.indicatorselectcolor);
        refreshData();
        floatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each extra is prefixed with "" so it is sent as a String, which means a null
                // field arrives as "null". "counts" reuses the "sort/total" text from the header.
                // FLAG_ACTIVITY_NEW_TASK allows the start from a Context that may not be an
                // Activity.
                Intent intent = new Intent(getContext(), ComposeAnsActivity.class);
                intent.putExtra("title", "" + questionData.getTitle());
                intent.putExtra("ans", (Serializable) questionData.getMinor_topic());
                intent.putExtra("counts", "" + currentText.getText().toString());
                intent.putExtra("question_id", "" + questionData.getQuestion_id());
                intent.putExtra("examid", "" + examId);
                intent.putExtra("titleimg", "" + questionData.getTitle_img());
                intent.putExtra("tihao", "" + questionData.getNumber());
                intent.putExtra("flag", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Applies the answer visibility first, then rebuilds the list, the tabs and the pager.
     */
    public void refreshData() {
        updateAnswerVisibility();
        getSplitData();
    }

    /**
     * When there are no sub-questions, pageItems and itemTitles keep their earlier values, so on
     * first use the tabs are empty and pageItems is null. The navigator and pager are still built
     * in that case.
     */
    public void getSplitData() {
        if ((questionData.getMinor_topic() != null) && (questionData.getMinor_topic().size() > 0)) {
            pageItems = new ArrayList<>();
            itemTitles = new String[questionData.getMinor_topic().size()];
            // Each row shows the sub-question title in an EditText. The image is shown and loaded
            // with Glide only when title_img is non-null and non-empty; otherwise it is hidden.
            CommAdapter baseAdapter = new CommAdapter<QuestionBean.DataBean.MinorTopic>(questionData.getMinor_topic(), getContext(), R.layout.item_ans) {

                @Override
                protected void convert(CommViewHolder holder, final QuestionBean.DataBean.MinorTopic p, final int position) {

                    EditText textView = (EditText) holder.getView(R.id.ansid);
                    ImageView imageView = (ImageView) holder.getView(R.id.img);
                    textView.setText(p.getTitle());
                    if (p != null && p.getTitle_img() != null && !p.getTitle_img().equals("")) {
                        imageView.setVisibility(VISIBLE);
                        Glide.with(getContext()).load(p.getTitle_img()).into(imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            };
            listView.setAdapter(baseAdapter);
            for (int j = 0; j < questionData.getMinor_topic().size(); j++) {

                // Tab titles are one-based: index 0 becomes "第1问", index 1 becomes "第2问".
                itemTitles[j] = "第" + (j + 1) + "问";
                Bundle bundle = new Bundle();
                // Each page gets its own sub-question as JSON and the whole sub-question list as
                // JSON, along with the shared question and exam ids.
                bundle.putString("model", new Gson().toJson(questionData.getMinor_topic().get(j)).toString());
                bundle.putString("models", new Gson().toJson(questionData.getMinor_topic()).toString());//整个小问list
                bundle.putString("question_id", questionData.getQuestion_id());
                bundle.putString("exam_id", examId);
                bundle.putString("titleimg", "" + questionData.getTitle_img());
                bundle.putString("tihao", "" + questionData.getNumber());
                bundle.putInt("submitans", questionData.getSubmitAns());
                pageItems.add(new BaseViewPagerAdapter.PageItem(itemTitles[j], SplitViewFragment.class, bundle));
            }

        }
        navigator = new CommonNavigator(getContext());
        // A pivot of 0.65 keeps the selected tab a little right of centre while the strip scrolls.
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return itemTitles == null ? 0 : itemTitles.length;
            }

            @Override
            public cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY draws a line of fixed size: 20dp wide and 4dp tall, with 2dp
                // rounded ends.
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                SubjectiveHodler.this.lineIndicator = indicator;
                updateIndicatorColor(lineIndicator);
                return indicator;
            }


            @Override
            public cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts.IPagerTitleView getTitleView(Context context, final int index) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = ClickUtils.dp2px(getContext(), 10);
                params.rightMargin = ClickUtils.dp2px(getContext(), 20);
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(itemTitles[index]);
                titleView.setLayoutParams(params);
                // The normal and selected colours are the same, so only the scale transition and
                // the indicator mark the current tab.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                titleView.setNormalColor(getContext().getResources().getColor(R.color.indicatornormalcolor));
                titleView.setSelectedColor(getContext().getResources().getColor(R.color.indicatornormalcolor));
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab moves the pager to that sub-question; the page-change
                        // listener then updates the colour and visibility.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        pagerAdapter = new BaseViewPagerAdapter(getContext(), fragmentManager, pageItems);
        viewPager.setAdapter(pagerAdapter);
        // One page is kept alive on each side of the current page.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                //按当前小问的作答情况刷新指示器颜色和答案区域
                currentPosition = i;
                updateIndicatorColor(lineIndicator);
                updateAnswerVisibility();

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Binding makes the tab strip follow the pager's scroll offsets and selection.
        cn.garlania.com.supporfragment.tablayout.ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        LinearLayout.LayoutParams pp1 = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        RelativeLayout.LayoutParams pp2 = (RelativeLayout.LayoutParams) bottomSheet.getLayoutParams();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Example: divider 200px tall, finger down at rawY 800, so touchStartY is 1000.
                // Moving to 700 gives nextHeight 300, so the sheet grows by 100px.
                touchStartY = pp1.height + event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int nextHeight = (int) (touchStartY - event.getRawY());
                // The height is clamped to at least the handle's measured height, so the handle
                // stays on screen; the following max with 0 keeps it non-negative.
                pp2.height = Math.max(nextHeight, abbrImage.getMeasuredHeight());
                int shouge_max_heitgh = Math.max(0, pp2.height);
                pp2.height = shouge_max_heitgh;
                bottomSheet.setLayoutParams(pp2);
                pp1.height = pp2.height;
                dividerView.setLayoutParams(pp1);
                break;
        }
        // Returning true consumes every event, so the MOVE events keep arriving for the handle.
        return true;
    }
}
