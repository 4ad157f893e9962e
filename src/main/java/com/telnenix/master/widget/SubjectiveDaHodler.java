/*
 * Builds the on-screen view of one question and its numbered sub-questions, inflating its layout
 * and wiring every child view from the constructor. The question bean is the shared state. Its
 * owner answer and isRight value decide the pager indicator colour and whether modeLayout or
 * lineView is shown, and each such decision is also posted to the supplied Handler. Sub-questions
 * become SplitViewFragment pages in a ViewPager, with a tab navigator bound to it. The user marks
 * the answer right or wrong through two text views, label chips are fetched, edited in a popup and
 * posted back, and dragging the abbr image resizes the bottom sheet.
 */
package com.telnenix.master.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.ViewPagerHelper;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts.IPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.UIUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.activity.Subjective.fragment.SplitViewFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.bean.BiaoqianBeab;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.popwondow.LabelPopWindow;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.SpanBuilder;
import com.telnenix.master.utils.interfaceIml.TagCallback;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubjectiveDaHodler extends RelativeLayout implements View.OnTouchListener {

    private TextView childTitle;
    public MyScrollView scrollView;
    /**
     * Starts empty so the navigator's getCount returns zero tabs when the question has no minor
     * topics; getSplitData replaces it with one title per minor topic.
     */
    public String[] titles = new String[0];
    public WrapContentHeightViewPager viewPager;
    public BaseViewPagerAdapter pagerAdapter;
    /**
     * One page per minor topic, built in getSplitData; it stays null when the question has no
     * minor topics.
     */
    public List<BaseViewPagerAdapter.PageInfo> pageItems;
    /**
     * Index of the selected pager page, updated in onPageSelected and reapplied after a successful
     * submitAnswer.
     */
    public int currentPage;
    /**
     * Mirrors the colour last given to the indicator by updateIndicatorColor; bindViews seeds it
     * with the select colour.
     */
    public int indicatorColor;
    public MagicIndicator magicIndicator;
    public CommonNavigator navigator;


    private TextView questionType;
    private TextView currentText;
    private TextView titleText;
    private TextView statisticsText;
    public LinearLayout modeLayout;
    private LinearLayout answerDataLayout;
    public NestedListView listView;
    public Activity activity;
    /**
     * Sheet height plus the raw Y of the finger at ACTION_DOWN, so each ACTION_MOVE can get the
     * new height by subtracting the current raw Y.
     */
    private float touchStartY;
    private ImageView abbrImage;
    public ImageView floatButton;
    private RelativeLayout bottomSheet;
    private TextView sourceText;
    /**
     * Set from inside the navigator adapter's getIndicator, so it is null until the navigator has
     * created its indicator.
     */
    public LinePagerIndicator indicator;
    private LinearLayout labelLayout;
    private TextView labelText;


    private RelativeLayout columnLayout;
    private HorizontalScrollView columnScrollView;
    private LinearLayout labelContent;
    private LinearLayout moreColumnsLayout;
    private LinearLayout diffLayout;
    private Button commentButton;


    private QuestionBean.DataBean question;

    private String totalCount;
    private String examId;


    private Handler handler;
    public FragmentManager fragmentManager;

    private LinearLayout lineView;
    public TextView rightText;
    public TextView wrongText;
    public View dividerView;

    /**
     * Every argument must be stored before inflating, because bindViews runs from here and calls
     * loadData, which at once reads question, totalCount, examId, handler and fragmentManager.
     */
    public SubjectiveDaHodler(Activity activity, QuestionBean.DataBean question, String totalCount, String examId, Handler handler, FragmentManager fragmentManager) {
        super(activity);
        this.activity = activity;
        this.question = question;
        this.totalCount = totalCount;
        this.examId = examId;
        this.handler = handler;
        this.fragmentManager = fragmentManager;
        // Inflating with this as root attaches the layout's views directly under this
        // RelativeLayout.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_subject_item, this);
        bindViews(view);
    }

    /**
     * Takes "1" from the right button or "0" from the wrong button and posts it with the question
     * and exam ids. The same string is stored as the owner answer and parsed as isRight, so it
     * must be a numeric string.
     */
    public void submitAnswer(final String sda) {

        HttpParams params = new HttpParams();
        params.put("question_id", question.getQuestion_id());
        params.put("is_right", "" + sda);
        params.put("exam_id", "" + examId);
        // The request runs on the io scheduler, and its result is delivered on the main thread
        // because the callback touches views.
        HttpManagerService.request(activity, HttpMethod.POST, ApiUrls.examAnalysisRight, String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {

                            JSONObject object = new JSONObject(s);

                            String code = object.optString("code");


                            // Only a body whose code field is "200" updates the question; any
                            // other code, a parse failure or onError leaves the bean and views as
                            // they were.
                            if (code.equals("200")) {
                                question.setOwnerAnswer(sda);
                                question.setIsRight(Integer.parseInt(sda));

                                // With a non-empty owner answer other than "2", this hides
                                // modeLayout, shows lineView and posts what=4.
                                updateAnswerVisibility();

                                // Reapplies the remembered page so the pager stays on the
                                // sub-question the user was answering.
                                viewPager.setCurrentItem(currentPage);

                                // Asks the navigator to rebuild from its adapter. getIndicator is
                                // where updateIndicatorColor runs, so this is how the line colour
                                // changes to green or red for the new answer.
                                navigator.notifyDataSetChanged();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Rebuilds the chip row from scratch. An empty or null list shows only the caption with a
     * question mark. If the first label's count is below 3, a single gray prompt chip opens the
     * popup. Otherwise up to the first three labels are checked, and only those with count of at
     * least 3 become chips. For counts 5, 4, 2, 7, chips appear for 5 and 4, the third is skipped
     * and the fourth is never reached.
     */
    public void showLabels(final List<BiaoqianBeab.DataBean> labels) {
        if (labels != null && labels.size() > 0) {
            labelText.setText("标签：");
        } else {
            labelContent.removeAllViews();
            labelText.setText("标签：？");


            return;
        }

        // Clearing first means repeated calls, after a reload or a popup edit, never stack chips.
        labelContent.removeAllViews();

        // Only the first label's count is tested here, so the prompt chip wins even if later
        // labels have higher counts.
        if (labels.get(0).getCount() < 3) {
            View biaoqianView = LayoutInflater.from(activity).inflate(R.layout.layout_biaoqian_item, null);

            TextView bqview = biaoqianView.findViewById(R.id.bqview);
            bqview.setBackgroundResource(R.drawable.gray_deek_round_bg);
            bqview.setTextColor(activity.getResources().getColor(R.color.font_back));
            bqview.setText("点击为本题添加标签");
            bqview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLabelPopup(labels, v);
                }
            });

            labelContent.addView(bqview);
        } else {


            // show at most the first three labels
            for (int i = 0; i < 3 && i < labels.size(); i++) {

                if (labels.get(i).getCount() >= 3) {
                    View biaoqianView = LayoutInflater.from(activity).inflate(R.layout.layout_biaoqian_item, null);

                    TextView bqview = biaoqianView.findViewById(R.id.bqview);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = 20;
                    // Chip text is the label name, a space and its count, coloured with the
                    // label's own colour string, which must be a format Color.parseColor accepts.
                    bqview.setText(labels.get(i).getLabel() + " " + labels.get(i).getCount());

                    bqview.setTextColor(Color.parseColor(labels.get(i).getColor()));
                    bqview.setLayoutParams(params);
                    bqview.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLabelPopup(labels, v);
                        }
                    });

                    labelContent.addView(bqview);
                }


            }

        }

    }

    /**
     * An owner answer that is empty or "2" counts as unanswered and gets the select colour.
     * Otherwise isRight 1 gives green and 0 gives red. Any other isRight value leaves both the
     * indicator and indicatorColor unchanged.
     */
    public void updateIndicatorColor(LinePagerIndicator indicator) {
        if (question.getOwnerAnswer().equals("") || question.getOwnerAnswer().equals("2")) {
            indicator.setColors(activity.getResources().getColor(R.color.indicatorselectcolor));
            indicatorColor = activity.getResources().getColor(R.color.indicatorselectcolor);
        } else {
            if (question.getIsRight() == 1) {
                indicator.setColors(activity.getResources().getColor(R.color.question_green_color));
                indicatorColor = activity.getResources().getColor(R.color.question_green_color);
            } else if (question.getIsRight() == 0) {
                indicator.setColors(activity.getResources().getColor(R.color.question_red_color));
                indicatorColor = activity.getResources().getColor(R.color.question_red_color);
            }
        }
    }

    /**
     * Fetches the label list for this question. It is called from loadData and again from
     * postUserLabel's error path to restore the chips from the server.
     */
    public void getBiaoData() {
        final String url = "https://newapi.exam-app.example/index.php/question/main/label";
        HttpParams params = new HttpParams();
        params.put("question_id", question.getQuestion_id());
        HttpManagerService
                .request(activity, HttpMethod.POST, url, BiaoqianBeab.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BiaoqianBeab>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BiaoqianBeab beab) {
                        // On code 200 the chips are drawn, and the "more" area is wired to open
                        // the popup with this same list, replacing any earlier listener.
                        if (beab.getCode() == 200) {
                            final List<BiaoqianBeab.DataBean> labels = beab.getData();
                            showLabels(labels);
                            moreColumnsLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLabelPopup(labels, v);
                                }
                            });


                        } else {
                            // A non-200 code and a transport error both end in the same empty
                            // state, with a caption ending in a question mark and no chips.
                            labelText.setText("标签：？");
                            labelContent.removeAllViews();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        labelText.setText("标签：？");
                        labelContent.removeAllViews();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Builds the sub-question list adapter and one pager page per minor topic, then creates the
     * tab navigator and binds it to the pager. With no minor topics only the navigator and pager
     * setup below runs, with zero titles.
     */
    public void getSplitData() {

        if (question.getMinor_topic() != null && question.getMinor_topic().size() > 0) {
            CommAdapter adapter = new CommAdapter<QuestionBean.DataBean.MinorTopic>(question.getMinor_topic(), activity, R.layout.item_ans) {

                @Override
                protected void convert(CommViewHolder holder, final QuestionBean.DataBean.MinorTopic bean, int position) {

                    EditText textView = (EditText) holder.getView(R.id.ansid);
                    ImageView dia_img = (ImageView) holder.getView(R.id.img);

                    textView.setText(bean.getTitle());
                    // Topics without an image URL hide the image view, so a recycled row never
                    // shows the previous row's picture.
                    if (bean != null && bean.getTitle_img() != null && !bean.getTitle_img().equals("")) {
                        dia_img.setVisibility(VISIBLE);
                        Glide.with(activity).load(bean.getTitle_img()).into(dia_img);
                    } else {
                        dia_img.setVisibility(GONE);
                    }


                }

            };

            listView.setAdapter(adapter);
            pageItems = new ArrayList<>();

            titles = new String[question.getMinor_topic().size()];
            for (int i = 0; i < question.getMinor_topic().size(); i++) {

                // Tab titles are numbered from 1, so index 0 becomes the first title.
                titles[i] = "第" + (i + 1) + "问";

                Bundle bundle = new Bundle();
                // Each page gets its own topic plus the full topic list as JSON, along with the
                // ids, the title image, the question number and the submit flag, all as Bundle
                // arguments for SplitViewFragment.
                bundle.putString("model", new Gson().toJson(question.getMinor_topic().get(i)).toString());
                bundle.putString("models", new Gson().toJson(question.getMinor_topic()).toString());
                bundle.putString("question_id", question.getQuestion_id());
                bundle.putString("exam_id", "" + examId);
                bundle.putString("titleimg", "" + question.getTitle_img());
                bundle.putString("tihao", "" + question.getNumber());
                bundle.putInt("submitans", question.getSubmitAns());
                pageItems.add(new BaseViewPagerAdapter.PageInfo(titles[i], SplitViewFragment.class, bundle));

            }

        }

        navigator = new CommonNavigator(activity);
        // The pivot of 0.65 is where the selected tab is scrolled to, as a fraction of the
        // navigator's width.
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Keeps a reference so onPageSelected can recolour the same indicator later.
                SubjectiveDaHodler.this.indicator = indicator;
                updateIndicatorColor(indicator);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {

                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = ClickUtils.dp2px(activity, 10);
                params.rightMargin = ClickUtils.dp2px(activity, 20);
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // The index comes from the navigator and must stay below titles.length, which
                // getCount returns.
                simplePagerTitleView.setText(titles[i]);


                simplePagerTitleView.setLayoutParams(params);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                simplePagerTitleView.setNormalColor(activity.getResources().getColor(R.color.indicatornormalcolor));
                // Normal and selected colours are the same, so tab text does not change colour
                // when selected; it only scales.
                simplePagerTitleView.setSelectedColor(activity.getResources().getColor(R.color.indicatornormalcolor));

                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager, and the page-change listener below then
                        // updates state.
                        viewPager.setCurrentItem(i);
                    }
                });

                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(navigator);

        pagerAdapter = new BaseViewPagerAdapter(activity, fragmentManager, pageItems);

        viewPager.setAdapter(pagerAdapter);

        // Keeps one page on each side of the current one alive in the FragmentManager.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);

        // The listener is added before ViewPagerHelper.bind, so it runs alongside the indicator's
        // own scroll tracking.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stored first because submitAnswer later uses currentPage to return to this page.
                currentPage = i;

                updateIndicatorColor(indicator);


                updateAnswerVisibility();
                scrollToBottom();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * answerDataLayout is always made visible. Unanswered (empty or "2") shows modeLayout with the
     * right/wrong choices and posts what=3. Answered shows lineView and posts what=4. Both
     * messages carry the question id as obj. It runs on load, after each successful submit and on
     * each page change.
     */
    public void updateAnswerVisibility() {
        answerDataLayout.setVisibility(View.VISIBLE);
        if (question.getOwnerAnswer().equals("") || question.getOwnerAnswer().equals("2")) {
            lineView.setVisibility(View.GONE);
            modeLayout.setVisibility(View.VISIBLE);
            Message message = Message.obtain();
            message.obj = question.getQuestion_id();
            message.what = 3;
            handler.sendMessage(message);
        } else {
            lineView.setVisibility(View.VISIBLE);
            modeLayout.setVisibility(View.GONE);
            Message message = Message.obtain();
            message.obj = question.getQuestion_id();
            message.what = 4;
            handler.sendMessage(message);
        }
    }

    /**
     * Rate is right count times 100 divided by total attempts. With 7 right and 3 wrong, it is 700
     * / 10 = 70, which is formatted for the text and gives 3 yellow stars out of 5. With no
     * attempts the rate stays 0, the text is "0" and all 5 stars are yellow.
     */
    public void showStatistics() {
        Double rate = 0.0;
        String text = "0";

        if (question.getRight_count() + question.getWrong_count() > 0) {
            double rrc = question.getRight_count() * 100;
            double ca = question.getRight_count() + question.getWrong_count();
            rate = rrc / ca;

            text = ClickUtils.formatNumber(rate);
        }
        // The comment count is shown on the button whatever the attempt totals are.
        commentButton.setText(question.getComment_count() + "评论");

        statisticsText.setText(
                SpanBuilder
                        .create(
                                "统计：全部考生作答" + (question.getRight_count() + question.getWrong_count()) + "次，对" + question.getRight_count() + "次，正确率" + text + "%")
                        .setPattern("{}")
                        .setHighlightColor(0xffef4d3f)
                        .setForegroundColor(0xff000000)
                        .build()
        );
        // Cleared before rebuilding so repeated calls do not add more captions and stars.
        diffLayout.removeAllViews();
        TextView difftext = new TextView(activity);
        difftext.setTextSize(12);
        difftext.setTextColor(activity.getResources().getColor(R.color.black));
        difftext.setText("难度：");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 10;
        difftext.setLayoutParams(params);
        diffLayout.addView(difftext);
        // Thresholds are strict greater-than. A rate of exactly 95 falls to 2 stars and exactly 30
        // falls to 5, so a higher correct rate means fewer yellow stars.
        int lds = 5;
        if (rate > 95) {
            lds = 1;
        } else if (rate > 80) {
            lds = 2;
        } else if (rate > 60) {
            lds = 3;
        } else if (rate > 30) {
            lds = 4;
        } else {
            lds = 5;
        }
        for (int j = 0; j < 5; j++) {
            ImageView image = new ImageView(activity);
            if (j < lds) {
                image.setImageResource(R.drawable.icon_star_yellow);
            } else {
                image.setImageResource(R.drawable.icon_star_gary);
            }
            diffLayout.addView(image);
        }
    }

    /**
     * Runs once from the constructor. It binds all views, fills the header texts, seeds the
     * indicator colour, loads all data, and then wires the right and wrong taps to submitAnswer.
     */
    protected void bindViews(View view) {

        lineView = view.findViewById(R.id.lineview);
        titleText = view.findViewById(R.id.questiondetails_tv_title_gufen);

        scrollView = view.findViewById(R.id.myscorllview);
        answerDataLayout = view.findViewById(R.id.linansData);
        bottomSheet = view.findViewById(R.id.bottom_sheet1);
        floatButton = view.findViewById(R.id.floatButton);
        // The float button starts hidden; it is a public field, so the owner can show it.
        floatButton.setVisibility(GONE);

        commentButton = view.findViewById(R.id.questiondetails_btn_commentNum);

        diffLayout = view.findViewById(R.id.questiondetails_layout_diff);
        statisticsText = view.findViewById(R.id.questiondetails_tv_statistics);
        labelLayout = view.findViewById(R.id.linbiaoqian);
        labelText = view.findViewById(R.id.biaotxt);
        columnLayout = view.findViewById(R.id.rl_column);
        modeLayout = view.findViewById(R.id.modeol);
        rightText = view.findViewById(R.id.zuoduil);
        wrongText = view.findViewById(R.id.zuocuol);

        columnScrollView = view.findViewById(R.id.mColumnHorizontalScrollView);
        labelContent = view.findViewById(R.id.mRadioGroup_content);
        moreColumnsLayout = view.findViewById(R.id.ll_more_columns);
        sourceText = view.findViewById(R.id.souceText);

        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.viewpager);
        listView = view.findViewById(R.id.listview);
        questionType = view.findViewById(R.id.questiontype);
        currentText = view.findViewById(R.id.currenttxt);
        dividerView = view.findViewById(R.id.view3);
        childTitle = view.findViewById(R.id.questiondetails_tv_childTitle);

        abbrImage = (ImageView) view.findViewById(R.id.abbr);
        // This class is the touch listener, so dragging the abbr image drives onTouch.
        abbrImage.setOnTouchListener(this);

        questionType.setText("分析题");

        try {
            // For number "12" and total "40", the text is "12/40" and the span covers the first 2
            // characters, drawing the number at 20sp. Any exception while building it is swallowed
            // and leaves currentText without this text.
            SpannableStringBuilder builder = new SpannableStringBuilder(question.getNumber() + "/" + totalCount);
            builder.setSpan(new TextAppearanceSpan(null, 0, ClickUtils.sp2px(activity, 20), null, null), 0, question.getNumber().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            currentText.setText(builder);
        } catch (Exception e) {
        }



        childTitle.setText(question.getNumber()+"."+question.getTitle());
        titleText.setText(question.getQuestion_type()); //题型
        // Seeds the value before loadData, so it is set even before any indicator exists.
        indicatorColor = activity.getResources().getColor(R.color.indicatorselectcolor);


        // Data loads before the right/wrong listeners are attached, so the pager and labels are
        // set up by the time a tap can submit.
        loadData();
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer("1");
            }
        });
        wrongText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer("0");
            }
        });

    }

    /**
     * Sends the user's chosen label ids for the question. The response is ignored. On an error the
     * chips are reloaded from the server and a short message is shown.
     */
    public void postUserLabel(final String qid, String lid, final List<BiaoqianBeab.DataBean> labels) {
        // Label ids arrive as one comma-separated string built in showLabelPopup.
        final String url = "https://newapi.exam-app.example/index.php/api/question/setUserLabel";
        HttpParams params = new HttpParams();
        params.put("question_id", qid);
        params.put("label_id", lid);

        HttpManagerService
                .request(activity, HttpMethod.POST, url, String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String datas) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reloading from the server replaces chips that showLabelPopup had already
                        // redrawn from the unsaved local choice.
                        getBiaoData();
                        Toast.makeText(activity, "标签保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Source text is hidden as INVISIBLE, so it still keeps its space in the layout. Then the
     * async label fetch starts, statistics and answer state are drawn synchronously, and the pager
     * is built.
     */
    public void loadData() {

        if (TextUtils.isEmpty(question.getSource())) {
            sourceText.setVisibility(INVISIBLE);
        } else {
            sourceText.setVisibility(VISIBLE);
            sourceText.setText("来源：" + question.getSource());
        }


        getBiaoData();

        showStatistics();
        updateAnswerVisibility();
        getSplitData();
    }

    public void scrollToBottom() {
        // Scrolls down by the list's measured height, which is 0 before the list has been
        // measured.
        scrollView.scrollTo(0, listView.getMeasuredHeight());
    }

    /**
     * Opens the label editor as an XPopup. When the popup reports its result, the chips are
     * redrawn locally first, then the selected ids are posted.
     */
    public void showLabelPopup(final List<BiaoqianBeab.DataBean> labels, View v) {
        LabelPopWindow labelPopWindow = new LabelPopWindow(activity, labels, new TagCallback() {
            @Override
            public void onTagsLoaded(List<BiaoqianBeab.DataBean> labels, boolean edit) {
                showLabels(labels);

                StringBuilder builder = new StringBuilder();
                List<String> ids = new ArrayList<>();
                if (labels != null && labels.size() > 0) {
                    for (int i = 0; i < labels.size(); i++) {
                        // A label counts as chosen only when user_label is exactly "1".
                        if (labels.get(i).getUser_label().equals("1")) {

                            ids.add(labels.get(i).getId());
                        }
                    }
                    // Ids are joined with commas and no trailing comma, so ids 4 and 9 give "4,9".
                    // If none are chosen, an empty string is still posted as long as the list
                    // itself is non-empty.
                    if (ids.size() > 0) {
                        for (int j = 0; j < ids.size(); j++) {
                            builder.append(ids.get(j));

                            if (j < ids.size() - 1) {
                                builder.append(",");
                            }
                        }
                    }

                    postUserLabel("" + question.getQuestion_id(), builder.toString(), labels);
                }


            }
        });

        new XPopup.Builder(activity)
                .asCustom(labelPopWindow).show();
    }

    // Dragging the handle resizes the bottom sheet and the spacer view together
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // The divider view and the bottom sheet always receive the same height, so the content
        // above moves with the sheet.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        LayoutParams attr = (LayoutParams) bottomSheet.getLayoutParams();
        final int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                // At ACTION_DOWN the divider's current height is stored in touchStartY together
                // with the finger position.
                touchStartY = layoutParams.height + ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Dragging up lowers raw Y and grows the sheet. From a height of 200, moving 50px
                // up gives 250. The result is clamped so it never drops below the abbr image's
                // measured height.
                final int height = (int) (touchStartY - ev.getRawY());
                final int h = Math.max(abbrImage.getMeasuredHeight(), height);
                attr.height = Math.max(0, h);
                bottomSheet.setLayoutParams(attr);
                layoutParams.height = attr.height;
                dividerView.setLayoutParams(layoutParams);
                break;
            }
        }
        // Returning true consumes the gesture, so the image keeps receiving the move events for
        // the rest of the drag.
        return true;
    }


}
