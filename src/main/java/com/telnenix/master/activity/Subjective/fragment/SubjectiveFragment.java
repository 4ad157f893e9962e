/*
 * Shows one analysis question in a fragment. It lets the user open the answer composer, mark their
 * own answer right or wrong, and manage labels, notes, comments and favourites for that question.
 * bindViews reads the question bean and the total count from the arguments, wires every view, and
 * calls refreshViews. refreshViews starts the label and statistics requests and builds the
 * sub-question list and pager. All requests go through HttpManagerService as RxJava streams that
 * run on the io scheduler and deliver on the main thread, so their callbacks may touch views
 * directly. The shared `question` object holds the answer state and the statistics; network
 * replies, button clicks and EventBus events change it, and each change is followed by a call to
 * updateAnswerState or updateStatistics so the screen matches it.
 */
package com.telnenix.master.activity.Subjective.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

import cn.garlania.com.supporfragment.event.EventBusScope;
import cn.garlania.com.supporfragment.tablayout.MagicIndicator;
import cn.garlania.com.supporfragment.tablayout.ViewPagerHelper;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.CommonNavigator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.NavigatorAdapter;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerTitleView;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.indicators.LinePagerIndicator;
import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import cn.garlania.com.supporfragment.tablayout.util.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.ErrorCorrectionActivity;
import com.telnenix.master.activity.NoteNewActivity;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.activity.Subjective.ComposeAnsActivity;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.BiaoqianBeab;
import com.telnenix.master.bean.NoteBean;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.bean.QuestionDataStaticSetListBean;
import com.telnenix.master.event.EventThing;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.popwondow.LabelPopWindow;
import com.telnenix.master.popwondow.NotePopWindow;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.SpanBuilder;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.Refreshable;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Handles clicks on the action icons through onClick and drags on the bottom-sheet handle through
 * onTouch, so both listener interfaces are set to this instance in bindViews.
 */
public class SubjectiveFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener {
    private ImageView praiseView;
    //评论
    private ImageView commentView;
    //收藏
    private ImageView collectView;
    //笔记
    private ImageView noteView;
    private Button writeCommentButton;
    private ImageView titleImage;
    private LinearLayout lineLayout;
    public MyScrollView scrollView;
    /**
     * The single model every method reads and writes: answer state (ownerAnswer, isRight), the
     * sub-questions (minor topics) and the statistics object, which stays null until
     * loadStatistics finds a matching entry.
     */
    private QuestionBean.DataBean question;
    /**
     * The total shown after the slash in the progress text, taken from the "total" argument.
     */
    private String totalCount;
    private LinearLayout answerLayout;
    private RelativeLayout bottomSheet;
    private RelativeLayout bottomLayout;
    /**
     * Raw Y of the finger at ACTION_DOWN plus the divider height at that moment, so a move can be
     * turned straight into a new sheet height.
     */
    private float touchStartY;
    private Button commentNumButton;//评论
    private LinearLayout difficultyLayout;//用于显示星级评定
    private TextView statisticsText;
    //标签
    private LinearLayout labelLayout;
    private TextView labelText;
    private ImageView handleView;
    private RelativeLayout columnLayout;
    private HorizontalScrollView columnScrollView;
    private LinearLayout radioGroupContent;//标签的滚动条
    private LinearLayout moreColumnsLayout;
    private TextView sourceText;
    public MagicIndicator magicIndicator;
    public WrapContentHeightViewPager viewPager;
    public BaseViewPagerAdapter pagerAdapter;
    public CommonNavigator commonNavigator;
    public List<BaseViewPagerAdapter.PageInfo> pageInfos;
    /**
     * Index of the selected sub-question page, kept in step by onPageSelected; submitAnswer uses
     * it to choose which sub-question's id to send.
     */
    public int currentPosition;
    public LinePagerIndicator indicator;
    /**
     * Colour chosen for the answer state (default, green or red), updated by updateAnswerState and
     * updateIndicatorColor.
     */
    public int indicatorColor;
    /**
     * Starts empty rather than null so the navigator adapter reports zero tabs when the question
     * has no sub-questions.
     */
    public String[] topicTitles = new String[0];
    //题目
    public NestedListView listView;

    public LinearLayout modeLayout;
    public TextView wrongView;
    public TextView rightView;

    private int spareCountA;
    private int spareCountB;

    private TextView typeText;
    private TextView currentText;
    private TextView childTitleText;

    private LinearLayout okLayout;
    private Button submitButton;
    /**
     * Gets the same height as the bottom sheet during a drag, so the layout keeps that much space
     * under the content.
     */
    public View dividerView;

    /**
     * Sends the favourite toggle for this question, with the operation passed as 1 to add and 0 to
     * remove by onClick. The observer does nothing with the reply, so the caller changes the icon
     * and counts itself before the request finishes.
     */
    private void requestCollection(int opation) {
        HttpParams params = new HttpParams();
        params.put("question_id", question.getQuestion_id());
        params.put("operation", "" + opation);
        HttpManagerService.request(context, HttpMethod.POST, "https://api.exam-app.example/index.php/api/collection/question", String.class, params)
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
                    public void onNext(String response) {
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
     * Starts with an empty Bundle. bindViews reads "questionBean" and "total" from these
     * arguments, so the caller must put them in before the fragment's views are bound.
     */
    public static SubjectiveFragment newInstance() {
        Bundle bundle = new Bundle();
        SubjectiveFragment subjectiveFragment = new SubjectiveFragment();
        subjectiveFragment.setArguments(bundle);
        return subjectiveFragment;
    }

    /**
     * Redraws everything that depends on `question`. updateStatistics and updateAnswerState render
     * from local state at once, while loadLabels and loadStatistics fetch fresh data and render
     * again when it arrives.
     */
    public void refreshViews() {
        if (TextUtils.isEmpty(question.getSource())) {
            // INVISIBLE rather than GONE keeps the row's space, so the layout below does not shift
            // when a question has no source.
            sourceText.setVisibility(View.INVISIBLE);
        } else {
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText("来源：" + question.getSource());
        }
        loadLabels();
        updateStatistics();
        updateAnswerState();
        // setupPager copies the current progress text into each page's arguments, so currentText
        // must already be set before this call.
        setupPager();
        loadStatistics();
    }

    /**
     * Scrolls the outer scroll view down to a y equal to the sub-question list's measured height;
     * this runs after each page change.
     */
    public void scrollToListBottom() {
        scrollView.scrollTo(0, listView.getMeasuredHeight());
    }

    /**
     * Opens the label picker over the current tag list. When the picker reports its result, the
     * visible labels are redrawn and the user's choices are sent to the server.
     */
    public void showLabelPopup(List<BiaoqianBeab.DataBean> tags, View view) {
        LabelPopWindow popWindow = new LabelPopWindow(getActivity(), tags, new TagCallback() {
            @Override
            public void onTagsLoaded(List<BiaoqianBeab.DataBean> tags, boolean showScroller) {
                // Redraws at once from the returned list, without waiting for submitUserLabel,
                // whose reply is not used.
                showLabels(tags);
                StringBuilder sb = new StringBuilder("");
                List<String> DataList = new ArrayList<>();
                // A null or empty tag list skips the submission entirely; a list with no selected
                // tags still submits, with an empty id string.
                if (tags != null && tags.size() > 0) {
                    for (int i = 0; i < tags.size(); i++) {
                        // Only tags whose user_label is "1" count as chosen by this user; their
                        // ids are gathered in list order.
                        if (tags.get(i).getUser_label().equals("1")) {
                            DataList.add(tags.get(i).getId());
                        }
                    }
                    if (DataList.size() > 0) {
                        // Joins the ids with commas and no trailing separator, for example ids "3"
                        // and "7" give "3,7".
                        for (int i = 0; i < DataList.size(); i++) {
                            sb.append(DataList.get(i));
                            //判断是否是最后一个。如果不是，加“，”
                            if (i < DataList.size() - 1) {
                                sb.append(",");
                            }
                        }
                    }
                    submitUserLabel(question.getQuestion_id() + "", sb.toString(), tags);
                }
            }
        });
        new XPopup.Builder(getActivity())
                .asCustom(popWindow)
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subjective;
    }

    @Override
    protected void bindViews(CommonViewHolder helper, View view) {
        // Registers on the activity-scoped event bus so the two onEventMainThread handlers receive
        // answer and note events; onDestroy undoes this.
        EventBusScope.with(getActivity()).register(this);
        praiseView = (ImageView) helper.findView(R.id.questiondetails_btn_zantong);
        commentView = (ImageView) helper.findView(R.id.questiondetails_btn_centerMsg);
        collectView = (ImageView) helper.findView(R.id.questiondetails_btn_collect);
        noteView = (ImageView) helper.findView(R.id.questiondetails_btn_edit);
        writeCommentButton = (Button) helper.findView(R.id.btn_comment);
        titleImage = (ImageView) helper.findView(R.id.titleimg);
        writeCommentButton.setOnClickListener(this);
        commentView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        noteView.setOnClickListener(this);

        lineLayout = (LinearLayout) helper.findView(R.id.lineview);
        scrollView = (MyScrollView) helper.findView(R.id.myscorllview);
        answerLayout = (LinearLayout) helper.findView(R.id.linansData);
        bottomSheet = (RelativeLayout) helper.findView(R.id.bottom_sheet1);
        bottomLayout = (RelativeLayout) helper.findView(R.id.buttomrelview);

        commentNumButton = (Button) helper.findView(R.id.questiondetails_btn_commentNum);
        commentNumButton.setOnClickListener(this);
        difficultyLayout = (LinearLayout) helper.findView(R.id.questiondetails_layout_diff);
        statisticsText = (TextView) helper.findView(R.id.questiondetails_tv_statistics);
        //标签
        labelLayout = (LinearLayout) helper.findView(R.id.linbiaoqian);
        labelText = (TextView) helper.findView(R.id.biaotxt);
        columnLayout = (RelativeLayout) helper.findView(R.id.rl_column);

        modeLayout = (LinearLayout) helper.findView(R.id.modeol);
        wrongView = (TextView) helper.findView(R.id.zuocuol);
        rightView = (TextView) helper.findView(R.id.zuoduil);

        columnScrollView = (HorizontalScrollView) helper.findView(R.id.mColumnHorizontalScrollView);
        radioGroupContent = (LinearLayout) helper.findView(R.id.mRadioGroup_content);
        moreColumnsLayout = (LinearLayout) helper.findView(R.id.ll_more_columns);
        sourceText = (TextView) helper.findView(R.id.souceText);
        magicIndicator = (MagicIndicator) helper.findView(R.id.magic_indicator);
        viewPager = (WrapContentHeightViewPager) helper.findView(R.id.viewpager);
        listView = (NestedListView) helper.findView(R.id.listview);

        typeText = (TextView) helper.findView(R.id.questiontype);
        currentText = (TextView) helper.findView(R.id.currenttxt);
        okLayout = (LinearLayout) helper.findView(R.id.line_viewok);
        submitButton = (Button) helper.findView(R.id.submitview);
        dividerView = helper.findView(R.id.view3);
        childTitleText = (TextView) helper.findView(R.id.questiondetails_tv_childTitle);

        handleView = (ImageView) helper.findView(R.id.abbr);
        handleView.setOnTouchListener(this);
        Bundle arg = getArguments();
        // Falls back to an empty bean only when there are no arguments at all; when arguments
        // exist, the value stored under "questionBean" is used as is.
        question = arg != null ? (QuestionBean.DataBean) arg.getSerializable("questionBean") : new QuestionBean.DataBean();
        totalCount = arg != null ? arg.getString("total") : "0";
        typeText.setText("分析题");
        // Progress text such as "3/10" from the question's sort number and the total. It is later
        // copied into the composer intent and every page bundle.
        currentText.setText(question.getSort_num() + "/" + totalCount);
        childTitleText.setText(question.getTitle());
        // Default indicator colour, used until an answer state chooses green or red.
        indicatorColor = context.getResources().getColor(R.color.indicatorselectcolor);

        // Runs before the title image and button listeners are set up; it relies only on the views
        // found above.
        refreshViews();

        // A missing or empty title-image URL hides the image view entirely.
        if (question == null || question.getTitle_img() == null || question.getTitle_img().equals("")) {
            titleImage.setVisibility(View.GONE);
        } else {
            titleImage.setVisibility(View.VISIBLE);
            // Loads the image as a bitmap first, only to read its size before the final load into
            // the view.
            Glide.with(getActivity())
                    .asBitmap()
                    .load(question.getTitle_img())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final @NonNull Bitmap resource, final @Nullable Transition<? super Bitmap> transition) {
                            // Fits the image to the screen width less the view's horizontal
                            // padding and keeps the aspect ratio. For example, a 1080 screen with
                            // 20 padding each side gives 1040, and a 500×1000 bitmap then gets
                            // height 1000*1040/500 = 2080.
                            int maxWidth = ClickUtils.getScreenWidth(getActivity()) - titleImage.getPaddingLeft() - titleImage.getPaddingRight();
                            int maxHeight = resource.getHeight() * maxWidth / resource.getWidth();
                            // Any computed height above 4096 is lowered to 4090 before it is used
                            // as the override size.
                            if (maxHeight > 4096) {
                                maxHeight = 4090;
                            }
                            // Checks the extension without regard to case. A GIF is fetched again
                            // as a drawable so it can play as an animation; any other image reuses
                            // the bitmap already decoded.
                            if (question.getTitle_img().toUpperCase().endsWith(".GIF")) {
                                RequestBuilder gifRequest = Glide
                                        .with(context)
                                        .asDrawable()
                                        .load(question.getTitle_img())
                                        .override(maxWidth, maxHeight);
                                gifRequest.into(titleImage);
                            } else {
                                RequestBuilder request = Glide.with(context)
                                        .load(resource)
                                        .override(maxWidth, maxHeight);
                                ((RequestBuilder) request.fitCenter()).into(titleImage);
                            }
                        }
                    });
            // Tapping the title image opens a preview of the same URL.
            titleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.previewImage(getActivity(), titleImage, question.getTitle_img());
                }
            });
        }


        // Opens the answer composer with this question's data and flag 2. The "ans" extra casts
        // the minor-topic list to Serializable, so that list must be serializable.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                intent.putExtra("title", question.getTitle() + "");
                intent.putExtra("ans", (Serializable) question.getMinor_topic());
                intent.putExtra("counts", currentText.getText().toString() + "");
                intent.putExtra("question_id", question.getQuestion_id() + "");
                intent.putExtra("titleimg", question.getTitle_img() + "");
                // The question number is sent under the key "tihao", which is the key the
                // receiving screen reads.
                intent.putExtra("tihao", question.getNumber() + "");
                intent.putExtra("flag", 2);
                startActivity(intent);
            }
        });
        // Self-assessment buttons: "right" sends is_right "1" and "wrong" sends "0" for the
        // sub-question on the current page.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer("1");
            }
        });
        wrongView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer("0");
            }
        });
    }

    /**
     * Posts the self-marked result for the current sub-question. It needs a non-empty minor-topic
     * list and a currentPosition inside it, or the lookup for topic_id fails.
     */
    public void submitAnswer(final String flag) {
        HttpParams params = new HttpParams();
        params.put("question_id", question.getQuestion_id());
        params.put("is_right", flag + "");
        params.put("topic_id", question.getMinor_topic().get(currentPosition).getId() + "");
        HttpManagerService.request(context, HttpMethod.POST, ApiUrls.questionPostAnswerRight, String.class, params)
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
                    public void onNext(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The reply's "code" is compared as a string, so a numeric 200 and a
                            // string "200" both match through optString.
                            if (object.optString("code").equals("200")) {
                                question.setOwnerAnswer(flag + "");
                                // flag is "0" or "1" from the buttons, so isRight becomes 0 or 1,
                                // which selects red or green in the colour methods.
                                question.setIsRight(Integer.parseInt(flag));
                                updateAnswerState();
                                // Selects the current page again and refreshes the navigator so
                                // the tab strip and indicator are drawn again with the new answer
                                // state.
                                viewPager.setCurrentItem(currentPosition);
                                commonNavigator.notifyDataSetChanged();
                            } else {
                                // Any other code shows the server's message; a body that is not
                                // valid JSON is caught below and only its stack trace is printed.
                                ToastUtils.show(new JSONObject(response).optString("message"));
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

    //获取标签数据

    public void loadLabels() {
        // Fetches the label list for this question; the reply is parsed straight into
        // BiaoqianBeab.
        HttpParams params = new HttpParams();
        params.put("question_id", question.getQuestion_id());
        HttpManagerService.request(context, HttpMethod.POST, "https://api.exam-app.example/index.php/question/main/label", BiaoqianBeab.class, params)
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
                    public void onNext(final BiaoqianBeab tags) {
                        // On success the same list feeds both the inline labels and the "more"
                        // button's picker. Any other code, or a failed request, shows "标签：？"
                        // (labels: ?) with no chips.
                        if (tags.getCode() == 200) {
                            final List<BiaoqianBeab.DataBean> biaoqianBeans = tags.getData();
                            showLabels(biaoqianBeans);
                            moreColumnsLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLabelPopup(biaoqianBeans, v);
                                }
                            });
                        } else {
                            labelText.setText("标签：？");
                            radioGroupContent.removeAllViews();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        labelText.setText("标签：？");
                        radioGroupContent.removeAllViews();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void showNote() {
        // Module type "1" is the same value sent with the statistics request and the comment
        // screens in this class.
        HttpParams params = new HttpParams();
        params.put("module_type", "1");
        params.put("question_id", "" + question.getQuestion_id());
        HttpManagerService.request(context, HttpMethod.POST, "https://api.exam-app.example/index.php/api/note/info", NoteBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NoteBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final NoteBean noteBean) {
                        // The server message is shown as a toast whatever the code, before the
                        // success check.
                        ToastUtils.show(noteBean.getMessage());
                        if (noteBean.getCode() == 200) {
                            // On success, shows the saved note text in a popup; the keyboard does
                            // not push it up.
                            NotePopWindow popWindow = new NotePopWindow(getActivity(), noteBean.getData().getContent());
                            new XPopup.Builder(getActivity())
                                    .moveUpToKeyboard(false)
                                    .asCustom(popWindow)
                                    .show();
                            // The listener is attached after show(). The popup's callback opens
                            // the note editor filled with the existing content and the current
                            // note status. In this class showNote is reached only from onClick
                            // after the statistics null check, so getmStaticsData is non-null
                            // here.
                            popWindow.setmNoteListener(new Refreshable() {
                                @Override
                                public void refresh() {
                                    Intent intent = new Intent(context, NoteNewActivity.class);
                                    intent.putExtra("question_id", question.getQuestion_id());
                                    intent.putExtra("notestr", noteBean.getData().getContent());
                                    intent.putExtra("noteStatus", question.getmStaticsData().getIs_note() + "");
                                    startActivity(intent);
                                }
                            });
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
     * Builds the sub-question list, one pager page per sub-question and the tab strip above them.
     * If the question has no sub-questions, the list and pages are skipped and the tab strip gets
     * zero tabs.
     */
    public void setupPager() {
        if (question.getMinor_topic() != null && question.getMinor_topic().size() > 0) {
            CommAdapter adapter = new CommAdapter<QuestionBean.DataBean.MinorTopic>(question.getMinor_topic(), context,
                    R.layout.item_ans) {
                @Override
                protected void convert(CommViewHolder helper, QuestionBean.DataBean.MinorTopic minorTopic, int position) {
                    // Each row shows the sub-question text in an EditText; the image view is
                    // hidden when its title-image string is empty.
                    EditText anstxt = (EditText) helper.getView(R.id.ansid);
                    ImageView img = (ImageView) helper.getView(R.id.img);
                    anstxt.setText(minorTopic.getTitle());
                    if (minorTopic.getTitle_img().equals("")) {
                        img.setVisibility(View.GONE);
                    } else {
                        img.setVisibility(View.VISIBLE);
                        Glide.with(SubjectiveFragment.this.context).load(minorTopic.getTitle_img()).into(img);
                    }

                }
            };
            listView.setAdapter(adapter);
            pageInfos = new ArrayList<>();
            topicTitles = new String[question.getMinor_topic().size()];
            // Tab titles read "第n问" (question n), counting from 1, so index 0 gives "第1问".
            for (int i = 0; i < question.getMinor_topic().size(); i++) {
                topicTitles[i] = "第" + ((i + 1)) + "问";
                Bundle bundle = new Bundle();
                // Each page gets its own sub-question as JSON under "model" and the whole list
                // under "models", along with the shared question fields; "exam_id" is always the
                // empty string here.
                bundle.putString("model", (new Gson().toJson(question.getMinor_topic().get(i)).toString()));
                bundle.putString("models", (new Gson().toJson(question.getMinor_topic())).toString());
                bundle.putString("question_id", question.getQuestion_id());
                bundle.putString("title", question.getTitle() + "");
                bundle.putString("currenttxt", currentText.getText().toString() + "");
                bundle.putString("titleimg", question.getTitle_img() + "");
                bundle.putString("tihao", question.getNumber() + "");
                bundle.putString("exam_id", "");

                pageInfos.add(new BaseViewPagerAdapter
                        .PageInfo(topicTitles[i], SplitViewFragment.class,
                        bundle));

            }
        }

        commonNavigator = new CommonNavigator(getActivity());
        // Sets the horizontal point the tab strip scrolls the selected tab toward, as a fraction
        // (0.65) of the strip's width.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return topicTitles == null ? 0 : topicTitles.length;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                // Fixed-width line indicator: 20dp wide, 4dp high, 2dp corner radius, accelerating
                // at its leading edge and decelerating at its trailing edge.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtil.dip2px(context, 4.0));
                indicator.setLineWidth(DensityUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Stored in the field so onPageSelected can recolour the indicator later without
                // rebuilding the navigator.
                SubjectiveFragment.this.indicator = indicator;
                // Colours the new indicator from the current answer state, so rebuilding the
                // navigator also picks up a changed state.
                updateIndicatorColor(indicator);
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int position) {
                // Each tab gets 10dp left and 20dp right margins.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = ClickUtils.dp2px(SubjectiveFragment.this.context, 10);
                lp.rightMargin = ClickUtils.dp2px(SubjectiveFragment.this.context, 20);
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(topicTitles[position]);
                simplePagerTitleView.setLayoutParams(lp);
                // Pixels, which match the size returned by getDimensionPixelSize.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_normal_size));
                // Normal and selected colours use the same resource, so a tab's text colour does
                // not change when it is selected.
                simplePagerTitleView.setNormalColor(SubjectiveFragment.this.context.getResources().getColor(R.color.indicatornormalcolor));
                simplePagerTitleView.setSelectedColor(SubjectiveFragment.this.context.getResources().getColor(R.color.indicatornormalcolor));
                // Tapping a tab moves the pager to that index; the page-change listener then does
                // the rest of the work.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        viewPager.setCurrentItem(position);

                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        pagerAdapter = new BaseViewPagerAdapter(context, getChildFragmentManager(), pageInfos);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive in memory.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateIndicatorColor(indicator);
                updateAnswerState();
                scrollToListBottom();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Links the pager's scroll and selection to the tab strip so both stay in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Fetches statistics. The reply holds a list, and only entries whose question_id equals this
     * question's are used.
     */
    public void loadStatistics() {
        HttpParams params = new HttpParams();
        params.put("question_id", question.getQuestion_id());
        params.put("module_type", "1");
        HttpManagerService.request(context, HttpMethod.POST, "https://api.exam-app.example/index.php/api/question/statistics",
                QuestionDataStaticSetListBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestionDataStaticSetListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QuestionDataStaticSetListBean listBean) {
                        if (listBean.getCode() == 200) {
                            if (listBean != null && listBean.getData() != null && listBean.getData().size() > 0) {
                                for (int i = 0; i < listBean.getData().size(); i++) {
                                    // Each matching entry replaces the stored statistics and
                                    // renders them at once; if several entries match, the last one
                                    // stays.
                                    if (listBean.getData().get(i).getQuestion_id().equals(question.getQuestion_id())) {
                                        question.setmStaticsData(listBean.getData().get(i));
                                        updateStatistics();
                                    }
                                }
                            }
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
     * Pressed-state icons. updateStatistics chooses between these and the default icons by the
     * statistics flags.
     */
    public void setCollectedIcon() {
        collectView.setImageResource(R.drawable.cimgpress);
    }

    public void setCommentedIcon() {
        commentView.setImageResource(R.drawable.comimgpress);
    }

    public void setNotedIcon() {
        noteView.setImageResource(R.drawable.nimgpress);
    }

    /**
     * Routes taps on the action bar and comment buttons. The note, comment-count and favourite
     * actions all need the statistics to be loaded and show a "loading, try again" toast until
     * then.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_comment:
                Intent intent = new Intent(getActivity(), PublicCommentActivity.class);
                intent.putExtra("obj_id", question.getQuestion_id() + "");
                intent.putExtra("module_type", "1");
                // The nickName extra carries "写评论" (write a comment) to the comment screen.
                intent.putExtra("nickName", "写评论");
                startActivity(intent);
                break;
            case R.id.questiondetails_btn_edit:
                if (question.getmStaticsData() == null) {
                    showToast("原题加载中,请稍后再试！");
                    return;
                }
                Intent intent1;
                // With no saved note (is_note 0), opens the editor empty; otherwise fetches the
                // existing note and shows it first through showNote.
                if (question.getmStaticsData().getIs_note() == 0) {
                    intent1 = new Intent(context, NoteNewActivity.class);
                    intent1.putExtra("question_id", question.getQuestion_id());
                    intent1.putExtra("notestr", "");
                    intent1.putExtra("noteStatus", question.getmStaticsData().getIs_note() + "");
                    startActivity(intent1);
                } else {
                    showNote();
                }
                break;
            case R.id.tv_correction:
                Intent intent2 = new Intent(getActivity(), ErrorCorrectionActivity.class);
                intent2.putExtra("question_id", question.getQuestion_id() + "");
                startActivity(intent2);
                break;
            // The intent is built before the statistics check, but it is only started once the
            // statistics exist.
            case R.id.questiondetails_btn_commentNum:
                final Intent intent3 = new Intent(getActivity(), CommentListActivity.class);
                intent3.putExtra("obj_id", question.getQuestion_id() + "");
                intent3.putExtra("module_type", "1");
                if (question.getmStaticsData() == null) {
                    showToast("原题加载中,请稍后再试！");
                    return;
                }
                // Passes whether this user has commented (is_comment 1) and has praised (is_praise
                // 1) as booleans, with flag 1.
                if (question.getmStaticsData().getIs_comment() == 1) {
                    intent3.putExtra("havecomment", true);
                } else {
                    intent3.putExtra("havecomment", false);
                }
                if (question.getmStaticsData().getIs_praise() == 1) {
                    intent3.putExtra("haveparsecomment", true);
                } else {
                    intent3.putExtra("haveparsecomment", false);
                }
                intent3.putExtra("flag", 1);
                startActivity(intent3);
                break;
            case R.id.questiondetails_btn_centerMsg:
                final Intent intent5 = new Intent(getActivity(), CommentListActivity.class);
                intent5.putExtra("obj_id", question.getQuestion_id() + "");
                intent5.putExtra("module_type", "1");
                // The comment icon and the praise icon open the same list screen and differ only
                // by flag: 8 here, 9 below.
                intent5.putExtra("flag", 8);
                startActivity(intent5);
                break;
            case R.id.questiondetails_btn_collect:
                if (question.getmStaticsData() == null) {
                    showToast("原题加载中,请稍后再试！");
                    return;
                }
                // Toggles the favourite optimistically. The request is sent, then the icon, toast,
                // flag and count change at once without waiting for the reply. For example, count
                // 5 becomes 6 on adding; on removing, a count of 0 stays 0 because of the guard.
                if (question.getmStaticsData().getIs_collection() == 0) {
                    requestCollection(1);
                    setCollectedIcon();
                    showToast("收藏成功！");
                    question.getmStaticsData().setIs_collection(1);
                    question.getmStaticsData().setCollection_count(question.getmStaticsData().getCollection_count() + 1);
                } else {
                    requestCollection(0);
                    setCollectDefaultIcon();
                    showToast("取消收藏成功！");
                    question.getmStaticsData().setIs_collection(0);
                    if (question.getmStaticsData().getCollection_count() > 0) {
                        question.getmStaticsData().setCollection_count(question.getmStaticsData().getCollection_count() - 1);
                    }
                }
                // Redraws the statistics text and all four icons from the changed flags.
                updateStatistics();
                break;
            case R.id.questiondetails_btn_zantong:
                final Intent intent4 = new Intent(getActivity(), CommentListActivity.class);
                intent4.putExtra("obj_id", question.getQuestion_id() + "");
                intent4.putExtra("module_type", "1");
                intent4.putExtra("flag", 9);
                startActivity(intent4);
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in bindViews, so events stop reaching this fragment once it
        // is destroyed.
        EventBusScope.with(getActivity()).unregister(this);
    }

    /**
     * Reacts to an event named "submitAns" plus this question's id, for example "submitAns42" for
     * id 42. It marks the question as submitted (owner answer "2", isRight 2), which shows the
     * confirmation panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventThing mEventThing) {
        if (mEventThing.getOnEventStr().equals("submitAns" + question.getQuestion_id())) {
            question.setOwnerAnswer("2");
            question.setIsRight(2);
            updateAnswerState();
            // If the event carries a message, it replaces the sub-question list; otherwise the old
            // list is used to rebuild the pages, so that list must not be null.
            if (mEventThing.getOnEventMessage() != null) {
                question.setMinor_topic(mEventThing.getOnEventMessage());
            }

            // Rebuilds the tab titles and page arguments the same way setupPager does, but hands
            // them to the existing adapter. The sub-question list view keeps its old adapter.
            List<BaseViewPagerAdapter.PageInfo> infos = new ArrayList<>();
            topicTitles = new String[question.getMinor_topic().size()];
            for (int i = 0; i < question.getMinor_topic().size(); i++) {
                topicTitles[i] = "第" + ((i + 1)) + "问";
                Bundle bundle = new Bundle();
                bundle.putString("model", (new Gson().toJson(question.getMinor_topic().get(i)).toString()));
                bundle.putString("models", (new Gson().toJson(question.getMinor_topic())).toString());
                bundle.putString("question_id", question.getQuestion_id());
                bundle.putString("title", question.getTitle() + "");
                bundle.putString("currenttxt", currentText.getText().toString() + "");
                bundle.putString("exam_id", "");
                bundle.putString("titleimg", question.getTitle_img() + "");
                bundle.putString("tihao", question.getNumber() + "");

                infos.add(new BaseViewPagerAdapter
                        .PageInfo(topicTitles[i], SplitViewFragment.class,
                        bundle));
            }
            // The navigator is refreshed before the pager adapter receives the new pages; both
            // rely on topicTitles, which was already replaced above.
            commonNavigator.notifyDataSetChanged();
            pagerAdapter.setPageInfos(infos);
            pagerAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Resizes the bottom sheet as the handle is dragged and gives the divider the same height.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        RelativeLayout.LayoutParams bottomSheetParams = (RelativeLayout.LayoutParams) bottomSheet.getLayoutParams();
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Adds the current height to the start point, so during a move touchStartY minus
                // the finger's Y is the old height plus the upward drag. For example, height 300
                // with touch at 1500 gives 1800; the finger at 1400 then gives 400.
                touchStartY = event.getRawY() + dividerParams.height;
                break;
            case MotionEvent.ACTION_MOVE:
                // The height is floored at the handle's measured height plus the mode row's, so
                // the sheet cannot shrink enough to hide either.
                bottomSheetParams.height = Math.max(
                        Math.max(0, (int) (touchStartY - event.getRawY()))
                        , handleView.getMeasuredHeight() + modeLayout.getMeasuredHeight());
                bottomSheet.setLayoutParams(bottomSheetParams);
                dividerParams.height = bottomSheetParams.height;

                dividerView.setLayoutParams(dividerParams);
                break;
        }
        // Returning true consumes every event, so the handle keeps receiving the rest of the
        // gesture after ACTION_DOWN.
        return true;
    }

    public void setPraisedIcon() {
        praiseView.setImageResource(R.drawable.pimgpress);
    }

    //---------------标签相关功能实现----------

    /**
     * 首先判断传过来的资源是否正确，资源的计数是否正确
     * if 不正确，显示点击添加标签
     * else 循环显示标签
     *
     * @param biaoqianBeans 显示标签
     */

    public void showLabels(final List<BiaoqianBeab.DataBean> biaoqianBeans) {
        // The choice depends only on the first item's count. If it is below 3, a single
        // "点击为本题添加标签" (tap to add a label) chip is shown. Otherwise at most the first three items
        // are examined, and each appears only if its own count is at least 3; for example, counts
        // 5, 4, 2 show two chips.
        if (biaoqianBeans != null && biaoqianBeans.size() > 0) {
            labelText.setText("标签：");
            radioGroupContent.removeAllViews();
            if (biaoqianBeans.get(0).getCount() < 3) {
                View textTop = LayoutInflater.from(context).inflate(R.layout.layout_biaoqian_item, null);
                TextView textView = textTop.findViewById(R.id.bqview);
                textView.setBackgroundResource(R.drawable.gray_deek_round_bg);
                textView.setTextColor(context.getResources().getColor(R.color.font_back));
                textView.setText("点击为本题添加标签");
                textView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLabelPopup(biaoqianBeans, v);
                                                }
                                            }
                );
                radioGroupContent.addView(textView);
            } else {
                for (int i = 0; i < Math.min(3, biaoqianBeans.size()); i++) {
                    if (biaoqianBeans.get(i).getCount() >= 3) {
                        View textTop = LayoutInflater.from(context).inflate(R.layout.layout_biaoqian_item, null);
                        TextView textView = textTop.findViewById(R.id.bqview);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The 20 right margin is in pixels, unlike the dp margins used for the
                        // tabs.
                        layoutParams.rightMargin = 20;
                        textView.setText(biaoqianBeans.get(i).getLabel() + " " + biaoqianBeans.get(i).getCount());
                        // The text colour is parsed from the colour string the server sends with
                        // each label, which must be in a format Color.parseColor accepts.
                        textView.setTextColor(Color.parseColor(biaoqianBeans.get(i).getColor()));
                        textView.setLayoutParams(layoutParams);
                        textView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            showLabelPopup(biaoqianBeans, v);
                                                        }
                                                    }
                        );
                        radioGroupContent.addView(textView);
                    }
                }

            }
        } else {
            // A null or empty list clears the chips and shows "标签：？".
            radioGroupContent.removeAllViews();
            labelText.setText("标签：？");
        }

    }

    /**
     * Chooses the indicator colour from the answer state. An empty or "2" owner answer gives the
     * default colour; otherwise isRight 1 gives green and 0 gives red, and any other value leaves
     * both the indicator and indicatorColor unchanged.
     */
    public void updateIndicatorColor(LinePagerIndicator indicator) {
        if (question.getOwnerAnswer().equals("") || question.getOwnerAnswer().equals("2")) {
            indicator.setColors(context.getResources().getColor(R.color.indicatorselectcolor));
            indicatorColor = context.getResources().getColor(R.color.indicatorselectcolor);
        } else {
            if (question.getIsRight() == 1) {
                indicator.setColors(context.getResources().getColor(R.color.question_green_color));
                indicatorColor = context.getResources().getColor(R.color.question_green_color);
            }
            if (question.getIsRight() == 0) {
                indicator.setColors(context.getResources().getColor(R.color.question_red_color));
                indicatorColor = context.getResources().getColor(R.color.question_red_color);
            }
        }

    }

    /**
     * Switches between three panel layouts. With no answer, only the submit button shows. After a
     * composed answer (isRight 2), the answer area and the confirmation row show. After
     * self-marking (0 or 1), the answer area, the result line and the bottom row show.
     */
    public void updateAnswerState() {
        if (question.getOwnerAnswer().equals("")) {
            lineLayout.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            okLayout.setVisibility(View.GONE);
        } else {
            answerLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            if (question.getIsRight() == 2) {
                // Only the stored colour is updated here; the drawn indicator changes when
                // updateIndicatorColor runs or the navigator is rebuilt.
                indicatorColor = context.getResources().getColor(R.color.indicatorselectcolor);
                bottomLayout.setVisibility(View.GONE);
                okLayout.setVisibility(View.VISIBLE);
                lineLayout.setVisibility(View.GONE);
            } else {
                if (question.getIsRight() == 1) {
                    indicatorColor = context.getResources().getColor(R.color.question_green_color);
                } else {
                    indicatorColor = context.getResources().getColor(R.color.question_red_color);
                }
                bottomLayout.setVisibility(View.VISIBLE);
                lineLayout.setVisibility(View.VISIBLE);
                okLayout.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Renders the statistics line, the difficulty stars and the four action icons from the loaded
     * statistics, or "?" placeholders when they are not loaded yet.
     */
    public void updateStatistics() {
        if (question.getmStaticsData() != null) {
            Double rightPercent = 0d;
            String rightPercentStr = "0";
            // Overall accuracy is 100 × right / (right + wrong). For example, 30 right and 10
            // wrong gives 75.0. With no answers at all the percentage stays 0 and the text "0",
            // which avoids dividing by zero.
            if (question.getmStaticsData().getRight_count() + question.getmStaticsData().getWrong_count() > 0) {
                rightPercent = 100 * question.getmStaticsData().getRight_count() * 1.0d / (question.getmStaticsData().getRight_count() + question.getmStaticsData().getWrong_count());
                rightPercentStr = ClickUtils.formatPercent(rightPercent);
            }
            commentNumButton.setText(question.getmStaticsData().getComment_count() + "评论");
            // The user's own figures come from the nested answer object; if the user has not
            // answered yet, the other branch shows "?" for them.
            if (question.getmStaticsData().getAnswer().getRight_count() + question.getmStaticsData().getAnswer().getWrong_count() > 0) {
                int collectCount = question.getmStaticsData().getCollection_count();
                int allCount = question.getmStaticsData().getRight_count() + question.getmStaticsData().getWrong_count();
                int rightCount = question.getmStaticsData().getRight_count();
                int ownAllCount = question.getmStaticsData().getAnswer().getRight_count() + question.getmStaticsData().getAnswer().getWrong_count();
                int ownRightCount = question.getmStaticsData().getAnswer().getRight_count();
                double ownRightPercent = 100 * question.getmStaticsData().getAnswer().getRight_count() * 1.0d / (question.getmStaticsData().getAnswer().getRight_count() + question.getmStaticsData().getAnswer().getWrong_count());
                // The user's own figures are wrapped in braces, which SpanBuilder receives as the
                // placeholder pair so they can be highlighted.
                String text = "统计：本题" + collectCount + "人收藏，全部考生作答" + allCount + "次，对" + rightCount + "次，正确率" + rightPercentStr + "%，本人作答{" + ownAllCount + "}次，对{" + ownRightCount + "}次，正确率{" + ClickUtils.formatPercent(ownRightPercent) + "%}";
                // Highlights the user's own figures in red when the overall rate beats theirs and
                // in green otherwise. For example, overall 75 against own 50 gives red, and equal
                // rates give green.
                if (rightPercent > ownRightPercent) {
                    CharSequence ownPercentCharSequence = SpanBuilder.create(text)
                            .placeholder("{}")
                            .highlightColor(0xffef4d3f)
                            .textColor(0xff000000)
                            .build();
                    statisticsText.setText(ownPercentCharSequence);
                } else {
                    CharSequence ownPercentCharSequence = SpanBuilder.create(text)
                            .placeholder("{}")
                            .highlightColor(0xff5eae06)
                            .textColor(0xff000000)
                            .build();
                    statisticsText.setText(ownPercentCharSequence);
                }

            } else {
                String text = "统计：本题" + question.getmStaticsData().getCollection_count() + "人收藏，全部考生作答" + (question.getmStaticsData().getRight_count() + question.getmStaticsData().getWrong_count()) + "次，对" + question.getmStaticsData().getRight_count() + "次，正确率" + rightPercentStr + "%，本人作答{?}次，对{?}次，正确率{?%}";
                CharSequence ownPercentCharSequence = SpanBuilder.create(text)
                        .placeholder("{}")
                        .highlightColor(0xffef4d3f)
                        .textColor(0xff000000)
                        .build();
                statisticsText.setText(ownPercentCharSequence);
            }
            difficultyLayout.removeAllViews();
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setText("难度：");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 10;
            textView.setLayoutParams(layoutParams);
            difficultyLayout.addView(textView);
            // Lower overall accuracy means more yellow stars: above 95 gives 1, above 80 gives 2,
            // above 60 gives 3, above 30 gives 4, otherwise 5. So 75.0 gives 3 stars, and a
            // question nobody has answered (0) gives 5.
            int star = rightPercent > 95 ? 1 : rightPercent > 80 ? 2 : rightPercent > 60 ? 3 : rightPercent > 30 ? 4 : 5;
            // Always adds five star views, yellow for the first `star` of them and grey for the
            // rest.
            for (int i = 0; i < 5; i++) {
                ImageView starView = new ImageView(context);
                if (i < star) {
                    starView.setImageResource(R.drawable.icon_star_yellow);
                } else {
                    starView.setImageResource(R.drawable.icon_star_gary);
                }
                difficultyLayout.addView(starView);
            }
            // Each icon follows its flag: 0 shows the default image and any other value the
            // pressed one.
            if (question.getmStaticsData().getIs_note() == 0) {
                setNoteDefaultIcon();
            } else {
                setNotedIcon();
            }
            if (question.getmStaticsData().getIs_collection() == 0) {
                setCollectDefaultIcon();
            } else {
                setCollectedIcon();
            }
            if (question.getmStaticsData().getIs_comment() == 0) {
                setCommentDefaultIcon();
            } else {
                setCommentedIcon();
            }
            if (question.getmStaticsData().getIs_praise() == 0) {
                setPraiseDefaultIcon();
            } else {
                setPraisedIcon();
            }

        } else {
            // Until the statistics arrive, every figure and the difficulty show "?" and no stars
            // are drawn.
            commentNumButton.setText("?评论");
            String text = "统计：本题?人收藏，全部考生作答?次，对?次，正确率?%，本人作答?次，对?次，正确率?%";
            statisticsText.setText(text);
            difficultyLayout.removeAllViews();
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setText("难度：?");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 10;
            textView.setLayoutParams(layoutParams);
            difficultyLayout.addView(textView);
        }
    }

    /**
     * Default-state icons, the counterparts of the pressed icons above.
     */
    public void setCollectDefaultIcon() {
        collectView.setImageResource(R.drawable.cimgdefault);
    }

    public void setCommentDefaultIcon() {
        commentView.setImageResource(R.drawable.comimgdefault);
    }

    public void setNoteDefaultIcon() {
        noteView.setImageResource(R.drawable.nimgdefault);
    }

    public void setPraiseDefaultIcon() {
        praiseView.setImageResource(R.drawable.pimgdefault);
    }

    /**
     * Posts the comma-joined ids of the user's chosen labels for the question. The reply is not
     * read, because showLabelPopup has already redrawn the labels locally.
     */
    public void submitUserLabel(String question_id, String label_id, final List<BiaoqianBeab.DataBean> Data) {
        HttpParams params = new HttpParams();
        params.put("question_id", question_id);
        params.put("label_id", label_id);
        HttpManagerService.request(context, HttpMethod.POST, "https://api.exam-app.example/index.php/api/question/setUserLabel", String.class, params)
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
                    public void onNext(String response) {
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
     * Note events for this question: "notesave"+id sets the note flag and shows the pressed icon,
     * and "noteclear"+id resets both. Both require the statistics to be loaded, because the flag
     * lives on that object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String s) {
        if (s.equals("notesave" + question.getQuestion_id())) {
            question.getmStaticsData().setIs_note(1);
            setNotedIcon();
        }
        if (s.equals("noteclear" + question.getQuestion_id())) {
            question.getmStaticsData().setIs_note(0);
            setNoteDefaultIcon();
        }
    }
}
