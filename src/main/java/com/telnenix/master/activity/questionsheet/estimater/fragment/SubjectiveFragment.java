/*
 * Shows one analysis question with its sub-questions, lets the user grade themselves right or
 * wrong, and shows labels, answer statistics and a difficulty rating. bindViews reads the
 * question, exam id and total from the arguments, binds the views, then calls loadData. loadData
 * starts the label request, fills the statistics, toggles the answer area and builds a pager with
 * one SplitViewFragment per sub-question plus a tab navigator. The shared question object is
 * changed by submitAnswer and by the evaluation event, and each then refreshes the pager,
 * navigator and visibility from it. The fragment registers on the event bus in bindViews and
 * unregisters in onDestroy, and touches on the abbr image resize a bottom panel.
 */
package com.telnenix.master.activity.questionsheet.estimater.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.supporfragment.eventbus.EventBusManager;
import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.ViewPagerHelper;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.activity.Subjective.fragment.SplitViewFragment;
import com.telnenix.master.activity.questionsheet.estimater.esbean.SubmitEvaluateBean;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.BiaoqianBeab;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.popwondow.LabelPopWindow;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.SpanBuilder;
import com.telnenix.master.utils.interfaceIml.TagCallback;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.widget.MyScrollView;
import com.telnenix.master.widget.NestedListView;
import com.telnenix.master.widget.WrapContentHeightViewPager;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that touches on abbrImage can resize bottomSheet and dividerView
 * together in onTouch.
 */
public class SubjectiveFragment  extends BaseFragment implements View.OnTouchListener {
    /**
     * Question model taken from the "questionBean" argument. submitAnswer and the evaluation event
     * handler change it in place, and nearly every other method reads it, so all visible state
     * comes from this one object.
     */
    private QuestionBean.DataBean question;
    private ImageView titleImage;
    private LinearLayout bottomLayout;
    private TextView scoreTitleText;
    public NestedListView subTopicList;
    private ImageView abbrImage;
    private TextView questionTypeText;
    private TextView currentIndexText;
    private TextView childTitleText;
    private LinearLayout answerDataLayout;
    public LinearLayout okLayout;
    /**
     * Index of the selected sub-question page, set in onPageSelected. submitAnswer moves the pager
     * back to this index after a successful grade.
     */
    public int currentPage;
    public MyScrollView  scrollView;

    private RelativeLayout bottomSheet;
    public View dividerView;
    /**
     * 答题区的Layout
     */
    private LinearLayout answeredLayout;
    private Button commentCountButton;
    private LinearLayout difficultyLayout;
    public TextView correctText;
    public TextView wrongText;
    private TextView statisticsText;
    private LinearLayout labelBar;
    private TextView labelText;
    private RelativeLayout columnLayout;
    public ImageView floatButton;

    private HorizontalScrollView columnScrollView;
    private LinearLayout labelContainer;
    private LinearLayout moreLabelsLayout;
    private TextView commentButton;
    private RelativeLayout totalScoreLayout;
    private RelativeLayout rankLayout;
    private RelativeLayout categoryLayout;
    /**
     * 考试id
     */
    private String examId;
    /**
     * 总题数
     */
    private String total;
    /**
     * When true, bindViews hides the total-score and rank rows; otherwise both are shown.
     */
    boolean testEntrance = false;

    public MagicIndicator magicIndicator;
    public WrapContentHeightViewPager viewPager;
    public LinePagerIndicator linePagerIndicator;
    public CommonNavigator commonNavigator;
    public BaseViewPagerAdapter pagerAdapter;
    /**
     * Built in setupPager only when the question has sub-questions; otherwise it stays null and is
     * passed to BaseViewPagerAdapter as is.
     */
    public List<BaseViewPagerAdapter.PageInfo> pageItems;
    /**
     * Starts as an empty array so the navigator reports a count of 0 when there are no
     * sub-questions. setupPager and the evaluation event replace it with one title per
     * sub-question.
     */
    public String[] titles = new String[0];
    /**
     * Holds the color most recently applied by updateIndicatorColor. bindViews starts it at the
     * default selected color.
     */
    public int indicatorColor;
    @Override
    protected int getLayoutId() {
        return R.layout.layout_subject_item;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View v) {
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // events only while the fragment is alive, including the evaluation results handled
        // further down.
        EventBusManager.getInstance(getActivity()).register(this);
        // All four values come from the fragment arguments under these exact keys;
        // "isTestEntrance" defaults to false when it is absent.
        question = (QuestionBean.DataBean) getArguments().getSerializable("questionBean");
        examId = getArguments().getString("exam_id");
        total = getArguments().getString("total");
        testEntrance = getArguments().getBoolean("isTestEntrance",false);
        answeredLayout = holder.getView(R.id.lineview);
        commentButton  = holder.getView(R.id.btn_comment);
        totalScoreLayout  = holder.getView(R.id.relgufentj);
        rankLayout = holder.getView(R.id.relgufenpm);
        categoryLayout = holder.getView(R.id.relgufenlb);
        titleImage =  holder.getView(R.id.titleimg);
        // Test mode hides the score-statistics and rank rows; the category row stays visible in
        // both modes.
        if(testEntrance){
            totalScoreLayout.setVisibility(View.GONE);
            rankLayout.setVisibility(View.GONE);
        }else{
            totalScoreLayout.setVisibility(View.VISIBLE);
            rankLayout.setVisibility(View.VISIBLE);
        }
        bottomLayout = holder.getView(R.id.questiondetails_bottom_layout);
        scoreTitleText = holder.getView(R.id.questiondetails_tv_title_gufen);
        scrollView    = holder.getView(R.id.myscorllview);
        answerDataLayout = holder.getView(R.id.linansData);
        bottomSheet = holder.getView(R.id.bottom_sheet1);
        floatButton = holder.getView(R.id.floatButton);
        // The float button is always hidden here; other code may change its visibility because the
        // field is public.
        floatButton.setVisibility(View.GONE);
        commentCountButton = holder.getView(R.id.questiondetails_btn_commentNum);
        difficultyLayout = holder.getView(R.id.questiondetails_layout_diff);
        statisticsText = holder.getView(R.id.questiondetails_tv_statistics);
        labelBar = holder.getView(R.id.linbiaoqian);
        labelText = holder.getView(R.id.biaotxt);
        columnLayout = holder.getView(R.id.rl_column);
        okLayout = holder.getView(R.id.line_viewok);
        correctText = holder.getView(R.id.zuoduil);
        wrongText = holder.getView(R.id.zuocuol);

        columnScrollView = holder.getView(R.id.mColumnHorizontalScrollView);
        labelContainer = holder.getView(R.id.mRadioGroup_content);
        moreLabelsLayout = holder.getView(R.id.ll_more_columns);

        magicIndicator = holder.getView(R.id.magic_indicator);
        viewPager = holder.getView(R.id.viewpager);
        subTopicList =  holder.getView(R.id.listview);
        questionTypeText = holder.getView(R.id.questiontype);
        currentIndexText = holder.getView(R.id.currenttxt);
        dividerView = holder.getView(R.id.view3);
        childTitleText = holder.getView(R.id.questiondetails_tv_childTitle);
        abbrImage = holder.getView(R.id.abbr);
        // Touches on the abbr image go to onTouch, which drags the bottom panel's height.
        abbrImage.setOnTouchListener(this);

        questionTypeText.setText("分析题");
        // Builds "number/total" with two spans. The number part gets a 20dp text size, and the
        // part after the slash is gray. For number "3" and total "12" the text is "3/12": span 0–1
        // is sized and span 2–4 is gray. Any exception here leaves currentIndexText unset.
        try {
            ColorStateList colorTxt = getActivity().getResources().getColorStateList(R.color.font_gray);
            SpannableStringBuilder textBuilder =
                    new SpannableStringBuilder(question.getNumber() + "/" + total);
            TextAppearanceSpan textSpan =
                    new TextAppearanceSpan(null, 0, ClickUtils.dp2px(getActivity(), 20), null, null);
            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of a span is taken into that
            // span, but text inserted at its start is not.
            textBuilder.setSpan(textSpan, 0, question.getNumber().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            TextAppearanceSpan textSpans =
                    new TextAppearanceSpan(null, 0, 0, colorTxt, null);
            textBuilder.setSpan(textSpans, (question.getNumber() + "/").length(),
                    (question.getNumber() + "/" + total).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            currentIndexText.setText(textBuilder);
        }catch (Exception e){

        }
        // The child title is the question number, a dot, then the title text, for example
        // "3.title".
        childTitleText.setText(question.getNumber() + "." + question.getTitle());
        scoreTitleText.setText(question.getQuestion_type());
        // The context field is read here, so it must already be set when bindViews runs.
        indicatorColor = context.getResources().getColor(R.color.indicatorselectcolor);

        // Runs before the title image is handled, so labels, statistics, answer visibility and the
        // sub-question pager are all set up by the time the image load starts.
        loadData();
        // The title image is hidden when the question or its image URL is null, or when the URL is
        // empty.
        if (question == null || question.getTitle_img() == null || question.getTitle_img().equals("")) {
            titleImage.setVisibility(View.GONE);
        }else{
            titleImage.setVisibility(View.VISIBLE);
            // Loads the image as a bitmap first, only to learn its natural width and height; a
            // second Glide request then draws the image at the computed size.
            Glide.with(getActivity()).asBitmap().load(question.getTitle_img()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The usable width is the screen width minus the image view's left and right
                    // padding.
                    int screenWidth = ClickUtils.getScreenWidth(getActivity())
                            - titleImage.getPaddingLeft() - titleImage.getPaddingRight();
                    // The height is scaled to keep the aspect ratio. A usable width of 1000 and a
                    // 500×800 bitmap give 1000 × 800 / 500 = 1600. Integer division drops any
                    // fraction.
                    int fixedImgHeight = screenWidth * resource.getHeight() / resource.getWidth();//根据屏幕宽度等比例缩放
                    // Heights above 4096 are clamped to 4090 before being passed to override.
                    if (fixedImgHeight > 4096) {
                        fixedImgHeight = 4090;
                    }

                    // The extension check is case-insensitive, so ".gif" also matches. GIFs are
                    // reloaded from the URL as a drawable instead of reusing the decoded still
                    // bitmap. Other images reuse that bitmap with fitCenter.
                    if(question.getTitle_img().toUpperCase().endsWith(".GIF")){
                        Glide.with(context).asDrawable().load(question.getTitle_img()).override(screenWidth, fixedImgHeight).into(titleImage);
                    }else{
                        Glide.with(context).load(resource) .override(screenWidth, fixedImgHeight).fitCenter().into(titleImage);
                    }



                }
            });

            // Tapping the title image opens a preview of the same URL, anchored on the image view.
            titleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.showImagePreview(getActivity(),titleImage,question.getTitle_img());

                }
            });

        }
        // The two grading buttons send "1" for right and "0" for wrong. submitAnswer stores that
        // same string as the owner answer and parses it as the isRight value.
        correctText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer("1");
            }
        });
        wrongText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer("0");
            }
        });
        // The three statistic rows only post plain string events. This fragment's own String
        // subscriber receives them too but does nothing with them.
        totalScoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance(getActivity()).post("relgufentj");
            }
        });
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance(getActivity()).post("relgufenpm");
            }
        });
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance(getActivity()).post("relgufenlb");
            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment editor for this question. The module type is "20" when the
                // question type is "10", and "5" for every other type; the comment-list button
                // uses the same rule.
                Intent intent = new Intent(getActivity(), PublicCommentActivity.class);
                intent.putExtra("obj_id",""+question.getQuestion_id());
                if(question.getType().equals("10")){
                    intent.putExtra("module_type", "20");
                }else{
                    intent.putExtra("module_type", "5");
                }
                intent.putExtra("nickName","写评论");
                startActivity(intent);
            }
        });
        // Opens the comment list for this question with flag 11. Unlike the editor intent, this
        // one also adds FLAG_ACTIVITY_NEW_TASK.
        commentCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("obj_id",""+question.getQuestion_id());
                if(question.getType().equals("10")){
                    intent.putExtra("module_type", "20");
                }else{
                    intent.putExtra("module_type", "5");
                }
                intent.putExtra("flag",11);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


    }
    /**
     * Posts question_id, is_right and exam_id to the grading endpoint on the io scheduler and
     * handles the reply on the main thread. The model and UI change only when the reply's code is
     * 200. Other codes, JSON parse failures and network errors leave the question unanswered on
     * screen.
     */
    public void submitAnswer(String flag) {
        HttpParams params = new HttpParams();
        params.put("question_id", question.getQuestion_id(), new boolean[0]);
        params.put("is_right",""+flag, new boolean[0]);
        params.put("exam_id",""+examId, new boolean[0]);
        HttpManagerService
                .request(context, HttpMethod.POST, ApiUrls.examAnalysisRight, String.class, params)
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
                    public void onNext(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // optString turns a numeric code into text, so a reply code of either
                            // 200 or "200" counts as success.
                            if (object.optString("code").equals("200")) {
                                question.setOwnerAnswer(flag);
                                // flag is always "1" or "0" from the buttons, so isRight becomes 1
                                // or 0, which updateIndicatorColor maps to green or red.
                                question.setIsRight(Integer.parseInt(flag));
                                updateAnswerVisibility();
                                // Setting the owner answer above makes updateAnswerVisibility swap
                                // the grading buttons for the report area. The pager is then
                                // returned to the current page, and the navigator is refreshed so
                                // its indicator is rebuilt through getIndicator with the new
                                // isRight color.
                                viewPager.setCurrentItem(currentPage);
                                commonNavigator.notifyDataSetChanged();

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
     * 加载标签
     */
    public void loadLabels() {
        // Requests this question's labels. On code 200 it draws them with showLabels and wires the
        // "more" layout to the label popup. Any other code, or a network error, clears the label
        // row and shows the unknown-label text.
        HttpParams params = new HttpParams();
        params.put("question_id", question.getQuestion_id(), new boolean[0]);
        HttpManagerService
                .request(context, HttpMethod.POST,
                        "https://newapi.example/index.php/question/main/label", BiaoqianBeab.class, params)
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
                    public void onNext(BiaoqianBeab result) {
                        if (result.getCode() == 200) {
                            // The list is captured as final so the "more" click listener opens the
                            // popup on the same data that was just drawn.
                            final List<BiaoqianBeab.DataBean> model = result.getData();//数据需要保存起来，给更多标签的弹窗用
                            showLabels(model);
                            moreLabelsLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLabelPopup(model,v);
                                }
                            });
                        } else {

                            // The non-200 branch and onError give the same placeholder state: the
                            // unknown-label text and no label chips.
                            labelText.setText("标签：？");
                            labelContainer.removeAllViews();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        labelText.setText("标签：？");
                        labelContainer.removeAllViews();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 加载分页控制器
     */
    public void setupPager() {
        // The sub-question list and the pages are built only when there is at least one
        // sub-question. Otherwise titles keeps its previous value and pageItems stays null, but
        // the navigator and pager are still created below.
        if(question.getMinor_topic()!=null&&question.getMinor_topic().size()>0){
            // Each row shows a sub-question title in an EditText and its image only when the image
            // URL is non-empty.
            CommAdapter<QuestionBean.DataBean.MinorTopic> adapter = new CommAdapter<QuestionBean.DataBean.MinorTopic>(question.getMinor_topic(), context, R.layout.item_ans) {
                @Override
                protected void convert(CommViewHolder holder, final QuestionBean.DataBean.MinorTopic item, final int position) {
                    EditText ansText = holder.getView(R.id.ansid);
                    ImageView img =  holder.getView(R.id.img);
                    ansText.setText(item.getTitle());
                    if(item!=null&&item.getTitle_img()!=null&&!item.getTitle_img().equals("")){
                        img.setVisibility(View.VISIBLE);
                        Glide.with(context).load(item.getTitle_img()).into(img);
                    }else{
                        img.setVisibility(View.GONE);
                    }

                }
            };
            subTopicList.setAdapter(adapter);

            pageItems = new ArrayList<>();
            // There is one title per sub-question, counted from 1: three sub-questions give "第1问",
            // "第2问", "第3问".
            titles = new String[question.getMinor_topic().size()];
            for (int i = 0; i < question.getMinor_topic().size(); i++) {
                titles[i] = "第" + (i+1)+ "问";
                Bundle bundle = new Bundle();
                // Each page gets its own sub-question as JSON, the whole sub-question list, and
                // the parent question's id, exam id, image, number and submit state. The
                // evaluation event handler builds the same bundle, so the keys in both places must
                // stay in sync.
                bundle.putString("model", new Gson().toJson(question.getMinor_topic().get(i)).toString());
                bundle.putString("models", new Gson().toJson(question.getMinor_topic()).toString());
                bundle.putString("question_id", question.getQuestion_id());
                bundle.putString("exam_id",""+examId);
                bundle.putString("titleimg",""+question.getTitle_img());
                bundle.putString("tihao",""+question.getNumber());
                bundle.putInt("submitans",question.getSubmitAns());
                pageItems.add(new BaseViewPagerAdapter.PageInfo(titles[i], SplitViewFragment.class,bundle));

            }
        }

        // The navigator reads titles through its adapter, so the count and title text follow
        // whatever array titles holds when it asks.
        commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null titles array; with the empty default array the count is 0.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line indicator is a fixed 20dp wide, 4dp high, with a 2dp corner radius. It
                // is kept in linePagerIndicator so onPageSelected can recolor it later.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtil.dip2px(context, 4));
                indicator.setLineWidth(DensityUtil.dip2px(context, 20));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator = indicator;
                updateIndicatorColor(indicator);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LinearLayout.LayoutParams layoutParams;


                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margins are converted from dp using the fragment's context field rather than
                // the context passed into this method.
                layoutParams.leftMargin = ClickUtils.dpToPx(SubjectiveFragment.this.context,10);
                layoutParams.rightMargin = ClickUtils.dpToPx(SubjectiveFragment.this.context,20);

                ScaleTransitionPagerTitleView scaleTitleView = new ScaleTransitionPagerTitleView(context);

                scaleTitleView.setText(titles[index]);
                scaleTitleView.setLayoutParams(layoutParams);
                scaleTitleView.setTextSize(TypedValue.
                        COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                // The normal and selected colors are set to the same resource, so selecting a tab
                // does not change its text color.
                scaleTitleView.setNormalColor(SubjectiveFragment.this.context.getResources().getColor(R.color.indicatornormalcolor));
                scaleTitleView.setSelectedColor(SubjectiveFragment.this.context.getResources().getColor(R.color.indicatornormalcolor));
                scaleTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping a title switches the pager to that title's index.
                        viewPager.setCurrentItem(index);

                    }
                });
                return scaleTitleView;
            }
        });



        magicIndicator.setNavigator(commonNavigator);
        // The adapter is built from pageItems. With no sub-questions that list is null and titles
        // may be empty.
        pagerAdapter = new BaseViewPagerAdapter(context, getChildFragmentManager(), pageItems);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);

        // On each page change: record the index, recolor the indicator from the question's grade,
        // reapply answer visibility, and scroll the outer view.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // currentPage must be stored first, because submitAnswer relies on it to restore
                // the page after grading.
                currentPage = i;
                updateIndicatorColor(linePagerIndicator);
                updateAnswerVisibility();
                scrollToList();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Binds the indicator to the pager so indicator movement follows the pager's scrolling and
        // page selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Rebuilds the label row from the given list. A null or empty list shows the unknown-label
     * text and no chips.
     */
    public void showLabels(final List<BiaoqianBeab.DataBean> model) {
        if (model != null && model.size() > 0) {
            labelText.setText("标签：");
            labelContainer.removeAllViews();
            // Only the first label's count decides the mode. If it is below 3, only a prompt chip
            // is shown that opens the label popup. With counts [5, 4, 2], the else branch shows
            // the first two labels and skips the third.
            if (model.get(0).getCount() < 3) {
                LayoutInflater v = LayoutInflater.from(context);
                View layout = v.inflate(R.layout.layout_biaoqian_item,null);
                TextView zhiweidiv = layout. findViewById(R.id. bqview);

                zhiweidiv.setBackgroundResource(R.drawable.gray_deek_round_bg);
                zhiweidiv.setTextColor(context.getResources().getColor(R.color.font_back));
                zhiweidiv.setText("点击为本题添加标签");
                zhiweidiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLabelPopup(model,v);

                    }
                });
                labelContainer.addView(zhiweidiv);
            } else {
                // This branch reads indices 0 to 2, or fewer when the list is shorter. At most
                // three labels are shown, and only those with a count of 3 or more.
                for (int i = 0; i < Math.min(3, model.size()); i++) {
                    if(model.get(i).getCount()>=3){
                        LayoutInflater v = LayoutInflater.from(context);
                        View layout = v.inflate(R.layout.layout_biaoqian_item,null);
                        TextView zhiweidiv = layout. findViewById(R.id. bqview);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The right margin of 20 is in raw pixels, not dp.
                        layoutParams.rightMargin = 20;
                        zhiweidiv.setText( model.get(i).getLabel()+" "+model.get(i).getCount());
                        // The label's color string must be one that Color.parseColor accepts;
                        // otherwise the call throws IllegalArgumentException.
                        zhiweidiv.setTextColor(Color.parseColor(model.get(i).getColor()));
                        zhiweidiv.setLayoutParams(layoutParams);
                        zhiweidiv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLabelPopup(model,v);

                            }
                        });

                        labelContainer.addView(zhiweidiv);
                    }

                }
            }


        } else {
            // Null or empty input clears the chips and shows the unknown-label text.
            labelContainer.removeAllViews();
            labelText.setText("标签：？");
        }
    }

    /**
     * Colors the indicator from the whole question's answer state, not from the page, so every
     * page shares one color.
     */
    public void updateIndicatorColor(LinePagerIndicator indicator) {

        // An owner answer of "" or "2" counts as unanswered and uses the default color. When
        // answered, isRight 1 gives green and 0 gives red. Any other isRight value leaves both the
        // indicator and indicatorColor unchanged.
        if (question.getOwnerAnswer().equals("") || question.getOwnerAnswer().equals("2")) {

            indicator.setColors(context.getResources().getColor(R.color.indicatorselectcolor));
            indicatorColor = context.getResources().getColor(R.color.indicatorselectcolor);
        } else {
            if (question.getIsRight() == 1) {
                //正确了
                indicator.setColors(context.getResources().getColor(R.color.question_green_color));
                indicatorColor = context.getResources().getColor(R.color.question_green_color);
            } else if(question.getIsRight() == 0){
                indicator.setColors(context.getResources().getColor(R.color.question_red_color));
                indicatorColor = context.getResources().getColor(R.color.question_red_color);
            }

        }
    }

    /**
     * 根据是否答题了，切换按钮与报告区显示情况
     */
    public void updateAnswerVisibility() {

        // The answer-data area is always made visible first; only the areas inside it are toggled
        // below.
        answerDataLayout.setVisibility(View.VISIBLE);

        // This uses the same unanswered test as updateIndicatorColor, "" or "2". Unanswered shows
        // the grading buttons; answered shows the answered area and the bottom report area
        // instead.
        if (question.getOwnerAnswer().equals("") || question.getOwnerAnswer().equals("2")) {
            //未答题，显示答题按钮，隐藏报告区
            answeredLayout.setVisibility(View.GONE);
            okLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {

            okLayout.setVisibility(View.GONE);
            answeredLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Computes the correct rate as a percentage, writes the comment count and statistics line,
     * then draws five difficulty stars.
     */
    public void showStatistics() {
        Double rightCountDouble = 0.0;
        String rightRate = "0";
        // With zero attempts the division is skipped: the rate text stays "0" and the rate value
        // stays 0.0, which gives difficulty level 5.
        if (question.getRight_count() + question.getWrong_count() > 0) {
            rightCountDouble = question.getRight_count() * 100 /
                    (double) (question.getRight_count() + question.getWrong_count());
            rightRate = ClickUtils.formatDouble(rightCountDouble);
        }
         commentCountButton.setText( question.getComment_count()+ "评论");
        String statisticsStr = "统计：全部考生作答" + (question.getRight_count() + question.getWrong_count()) + "次，对" +
                question.getRight_count() + "次，正确率" + rightRate + "%";
         CharSequence spanAStr = SpanBuilder.create(statisticsStr).setTag("{}").setHighlightColor(0xffef4d3f).setNormalColor(0xff000000).build();
        statisticsText.setText(spanAStr);

        // Clears the row first so repeated calls do not pile up extra labels and stars.
        difficultyLayout.removeAllViews();//清空一遍
        TextView textView = new TextView(context);
        textView.setTextSize(12f);
        textView.setTextColor(context.getResources().getColor(R.color.black));
        textView.setText("难度：");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 10;
        textView.setLayoutParams(layoutParams);
        difficultyLayout.addView(textView);

        // Higher correct rates mean easier questions, and each bound is strict. A rate of 70.0 (7
        // right, 3 wrong) gives level 3; exactly 95.0 gives 2; exactly 30.0 gives 5.
        int diffLevel = 1;//难度等级，1-5
        if (rightCountDouble > 95) {
            diffLevel = 1;
        } else if (rightCountDouble > 80) {
            diffLevel = 2;
        } else if (rightCountDouble > 60) {
            diffLevel = 3;
        } else if (rightCountDouble > 30) {
            diffLevel = 4;
        } else {
            diffLevel = 5;
        }

        // Always draws five stars: the first diffLevel of them are yellow and the rest gray.
        for (int a = 0; a < 5; a++) {
            ImageView imageView = new ImageView(context);
            if (a < diffLevel) {
                imageView.setImageResource(R.drawable.icon_star_yellow);
            } else {
                imageView.setImageResource(R.drawable.icon_star_gary);
            }
            difficultyLayout.addView(imageView);
        }
    }

    /**
     * Posts the selected label ids, joined by commas, for the given question. The reply and any
     * error are ignored, so the label row keeps what showLabels drew locally.
     */
    public void saveUserLabel(final String question_id, String label_id,final List<BiaoqianBeab.DataBean> model) {
        HttpParams params = new HttpParams();
        params.put("question_id", question_id, new boolean[0]);
        params.put("label_id", label_id, new boolean[0]);
        HttpManagerService
                .request(context, HttpMethod.POST,
                        "https://newapi.example/index.php/api/question/setUserLabel", String.class, params)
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
                    public void onNext(String result) {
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
     * The label request is asynchronous, while statistics, visibility and the pager are set up at
     * once. setupPager creates commonNavigator and pagerAdapter, which submitAnswer and the
     * evaluation handler use later.
     */
    public void loadData(){
        loadLabels();
        showStatistics();
        updateAnswerVisibility();
        setupPager();
    }
    /**
     * Scrolls the outer view to a vertical offset equal to the sub-question list's measured
     * height. Before the list is measured that height is 0, so the view scrolls to the top.
     */
    public void scrollToList(){
        scrollView.scrollTo(0,subTopicList.getMeasuredHeight());
    }
    /**
     * Unregisters from the same bus instance used in bindViews, so no events reach this fragment
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance(getActivity()).unregister(this);
    }

    /**
     * Receives every String posted on the bus, including the three row events this fragment posts,
     * and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String dataBean) {

    }
    /**
     * Applies evaluation results meant for this question, then rebuilds the pages so each
     * SplitViewFragment gets the new scores.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThing<SubmitEvaluateBean> event1) {
        // Only events whose string is "evaluething" followed by this question's id are handled;
        // all others are ignored.
        if (event1.getOnEventStr().equals("evaluething"+question.getQuestion_id())) {
            if(event1.getOnEventMessage()!=null&&event1.getOnEventMessage().size()>0){
                for (int i=0;i<event1.getOnEventMessage().size();i++){
                    for(int a=0;a<question.getMinor_topic().size();a++){
                        // Each result is matched to a sub-question by topic id. A match is marked
                        // as scored and gets the sum of its score entries; a result with no
                        // matching id changes nothing.
                        if(event1.getOnEventMessage().get(i).getTopic_id().equals(question.getMinor_topic().get(a).getId())){
                            question.getMinor_topic().get(a).setIs_score(1);
                            Integer scre  = 0;
                            if(event1.getOnEventMessage().get(i).getScore()!=null){
                                for(int b=0;b<event1.getOnEventMessage().get(i).getScore().size();b++){
                                    // Each score entry is parsed as an integer and added up, so
                                    // entries "2" and "3" give 5. A non-numeric entry throws
                                    // NumberFormatException, which nothing here catches.
                                    scre = scre + Integer.parseInt(event1.getOnEventMessage().get(i).getScore().get(b).getScore());
                                }
                            }
                            question.getMinor_topic().get(a).setScore(scre);
                        }
                    }
                }
                // The titles and bundles are rebuilt exactly as in setupPager but from the updated
                // sub-questions; then the navigator and the adapter's page list are refreshed.
                List<BaseViewPagerAdapter.PageInfo> plist =  new ArrayList<>();
                titles = new String[question.getMinor_topic().size()];
                for (int i = 0; i < question.getMinor_topic().size(); i++) {
                    titles[i] = "第" + (i+1)+ "问";
                    Bundle bundle = new Bundle();
                    bundle.putString("model", new Gson().toJson(question.getMinor_topic().get(i)).toString());
                    bundle.putString("models", new Gson().toJson(question.getMinor_topic()).toString());
                    bundle.putString("question_id", question.getQuestion_id());
                    bundle.putString("exam_id",""+examId);
                    bundle.putString("titleimg",""+question.getTitle_img());
                    bundle.putString("tihao",""+question.getNumber());
                    bundle.putInt("submitans",question.getSubmitAns());
                    plist.add(new BaseViewPagerAdapter.PageInfo(titles[i], SplitViewFragment.class,bundle));

                }
                //更新标题
                commonNavigator.notifyDataSetChanged();
                //更新页面数据
                pagerAdapter.setPageInfos(plist);
                pagerAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The divider's height is kept equal to the bottom panel's height, so the content above
        // and the panel stay the same size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        RelativeLayout.LayoutParams bottomSheetParams = (RelativeLayout.LayoutParams) bottomSheet.getLayoutParams();
        // Masking with ACTION_MASK removes the pointer-index bits, so multi-touch down and move
        // events match these cases too.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //记录按下时的位置，拖动时据此计算底部面板的高度
                touchStartY = event.getRawY() + layoutParams.height;
                break;

            case MotionEvent.ACTION_MOVE:
                // The new height is the start mark minus the current Y, so dragging up makes the
                // panel taller. A press at Y 1500 with a 400px divider gives a mark of 1900;
                // moving to Y 1300 gives 600.
                int moveHeight = Math.max(0, (int) (touchStartY - event.getRawY()));
                // The height never falls below the abbr image's measured height plus 100dp, so the
                // drag handle stays reachable.
                moveHeight = Math.max(moveHeight, abbrImage.getMeasuredHeight() + ClickUtils.dp2px(getActivity(),100));
                bottomSheetParams.height = moveHeight;
                bottomSheet.setLayoutParams(bottomSheetParams);
                // The divider copies the clamped panel height, which is also where the next
                // ACTION_DOWN reads its starting height.
                layoutParams.height = bottomSheetParams.height;
                dividerView.setLayoutParams(layoutParams);
                break;
        }
        //返回true
        return true;
    }
    /**
     * Set on ACTION_DOWN to the raw Y plus the divider's height at that moment; read on every
     * ACTION_MOVE.
     */
    private float touchStartY;

    /**
     * Opens the label popup on the given list. When the popup reports its tags, the row is redrawn
     * and the user's choices are saved.
     */
    public void showLabelPopup(List<BiaoqianBeab.DataBean>  model, View v){
        LabelPopWindow window = new LabelPopWindow(context, model, new TagCallback() {
            @Override
            public void onTagsLoaded(List<BiaoqianBeab.DataBean> dataBeanList, boolean change) {
                showLabels(dataBeanList);
                // Only labels whose user_label is "1" are sent. Ids 4 and 9 give "4,9". If none is
                // selected, an empty string is still sent.
                StringBuilder builder = new StringBuilder();
                List<String> labels = new ArrayList<>();
                if (dataBeanList != null && dataBeanList.size() > 0) {
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        // user_label is compared as the text "1", so a null value there would
                        // throw.
                        if (dataBeanList.get(i).getUser_label().equals("1")) {
                            labels.add(dataBeanList.get(i).getId());
                        }
                    }

                    if (labels.size() > 0) {
                        // Commas go only between ids, so there is no trailing comma.
                        for (int i = 0; i < labels.size(); i++) {

                            builder.append(labels.get(i));
                            if (i < labels.size() - 1) {
                                builder.append(",");
                            }
                        }
                    }



                    // Nothing is saved when the popup returns a null or empty list, although the
                    // label row has already been redrawn.
                    saveUserLabel(""+question.getQuestion_id(), builder.toString(),dataBeanList);
                }

            }

        });
        // Shows the label window through XPopup as a custom popup, using the fragment's context.
        new XPopup.Builder(context).asCustom(window).show();

    }



}
