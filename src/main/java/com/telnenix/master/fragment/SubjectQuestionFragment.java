/*
 * Displays one exam question, taken from the serializable QuestionBean.DataBean passed in the
 * arguments, and lets the user choose options, confirm them, and see the answer, explanation,
 * outline restore text, statistics and labels. Every method reads or changes the same
 * questionData: option type codes, own answer, isRight and the statistics object, which stays null
 * until loadStatistics fills it. bindViews wires the views, reads the arguments and then calls the
 * render and load methods in a fixed order. Taps go through selectOption and onClick, which change
 * questionData and then redraw through refreshAnswerViews, the option adapter and
 * refreshStatistics. In test mode (the testMode preference set and mDoNormal not 1) the
 * explanation stays hidden and confirming only checks that something is chosen.
 */
package com.telnenix.master.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import cn.garlania.com.supporfragment.eventbus.ActivityEventBus;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.ErrorCorrectionActivity;
import com.telnenix.master.activity.NoteNewActivity;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.activity.questionsheet.adapter.QuestionVideoViewpagerAdapter;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.BiaoqianBeab;
import com.telnenix.master.bean.NoteBean;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.bean.QuestionDataStaticSetListBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.popwondow.LabelPopWindow;
import com.telnenix.master.popwondow.NotePopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DrawableSpan;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.SpanBuilder;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.interfaceIml.Refreshable;
import com.telnenix.master.utils.interfaceIml.SimpleCallback;
import com.telnenix.master.utils.interfaceIml.TagCallback;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.widget.CirclePoint;
import com.telnenix.master.widget.NestedListView;
import com.telnenix.master.widget.TextClickSpan;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：做题主界面
 */
public class SubjectQuestionFragment extends BaseFragment implements View.OnClickListener {

    private TextView questiontype;//题目类型
    private TextView currenttxt; //当前题目在整个试卷的位置
    private TextView questiondetails_tv_childTitle;//题目标题
    private ImageView imgtitle;//题目标题配图
    private NestedListView questiondetails_listView;//题目选项列表
    private LinearLayout lineview;//作答后显示的区域
    private Button questiondetails_btn_commentNum;//评论数统计
    private LinearLayout questiondetails_layout_diff;//难度
    private TextView questiondetails_tv_statistics;//统计
    private TextView biaotxt;//标签标题
    private LinearLayout mRadioGroup_content;//标签容器
    /**
     * Clicks on this row open the label popup, but only after loadLabels has loaded the labels and
     * set the listener; until then this class sets no listener on it.
     */
    private LinearLayout ll_more_columns;
    private TextView souceText;//来源
    private CardView cardvideo;//题目视频
    private RelativeLayout rl_question_video;//题目视频控件
    private ViewPager viewpager_question_video;//题目视频配图
    private CirclePoint circlePoint;//题目视频配图小圆点
    private TextView questiondetails_tv_Answer;//答案
    private TextView questiondetails_tv_outline;//大纲考点
    private TextView questiondetails_tv_content_ques;//大纲还原2
    private TextView questiondetails_tv_content_ques1;//大纲还原1
    private TextView questiondetails_tv_contents;//答案解析
    private RelativeLayout relview;//答案布局
    private Button submitview;//确定
    private ImageView questiondetails_btn_zantong;//点赞
    private ImageView questiondetails_btn_centerMsg;//评论
    private ImageView questiondetails_btn_collect;//收藏
    private ImageView questiondetails_btn_edit;//笔记
    private TextView tv_correction;
    private Button btn_comment;

    /**
     * Shared state for every method. Option types use the codes listed in initOptions, the own
     * answer is a comma-joined key string, and getmStaticsData() stays null until loadStatistics
     * finds a matching entry.
     */
    private QuestionBean.DataBean questionData;//题目的对象
    /**
     * Taken from the "total" argument, or "0" when there are no arguments, and shown after the
     * sort number as "n/total".
     */
    private String totalCount;//总数
    /**
     * Created in initOptions over the same option list that selectOption and markOptionStates
     * change, so notifyDataSetChanged is enough to show their changes.
     */
    private CommAdapter<QuestionBean.DataBean.OptionBean> optionAdapter;
    /**
     * The restore icon that setFormattedText sizes to the text's font height and draws after each
     * page mark; its bounds are set again on each call.
     */
    private Drawable icon;
    private CardView jiexi;
    /**
     * Red colour list used for the six-character "[答案解析]" prefix in showExplain.
     */
    private ColorStateList colors;
    /**
     * Black colour list used with bold type for the right and wrong option phrases in showExplain.
     */
    private ColorStateList colors1;
    private ColorStateList colors2;


    /**
     * 提交答案
     */
    private void submitAnswer() {
        // This reports the trimmed own answer and the is_right value set by checkAnswer. The reply does not
        // change the UI.
        HttpParams params = new HttpParams();
        // The id is turned into a string by concatenation, and the request runs off the main
        // thread with its result delivered on it.
        params.put("question_id", questionData.getQuestion_id() + "", new boolean[0]);
        params.put("answer", "" + questionData.getOwnerAnswer().trim(), new boolean[0]);
        // is_right is the 1 or 0 that checkAnswer stored just before, so this call must follow
        // checkAnswer, as onClick does.
        params.put("is_right", questionData.getIsRight() + "", new boolean[0]);
        HttpManagerService.request(context, HttpMethod.POST, "https://api.quizapp.example/index.php/api/answer/answer", String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(@NonNull String s) {
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }


            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 点击收藏
     */
    private void requestCollection(int op) {
        // op is 1 to collect and 0 to remove the collection, matching the is_collection value
        // onClick has already set locally.
        HttpParams params = new HttpParams();
        params.put("question_id", questionData.getQuestion_id(), new boolean[0]);
        params.put("operation", op + "", new boolean[0]);
        HttpManagerService.request(context, HttpMethod.POST, "https://api.quizapp.example/index.php/api/collection/question", String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(@NonNull String s) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Restore the local collect flag and count set in onClick.
                if (questionData.getmStaticsData() != null) {
                    // Example: with op 1 onClick raised the count from 5 to 6, so the error sets
                    // is_collection back to 0 and the count back to 5. With op 0 the flag goes
                    // back to 1 and the count goes up by one.
                    questionData.getmStaticsData().setIs_collection(op == 1 ? 0 : 1);
                    if (op == 1 && questionData.getmStaticsData().getCollection_count() > 0) {
                        questionData.getmStaticsData().setCollection_count(questionData.getmStaticsData().getCollection_count() - 1);
                    } else if (op != 1) {
                        questionData.getmStaticsData().setCollection_count(questionData.getmStaticsData().getCollection_count() + 1);
                    }
                    refreshStatistics();
                }
                // The failure toast shows even when there are no statistics to roll back.
                showToast("操作失败，请稍后再试！");
            }


            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 根据作答状态显示答案解析区域和确定按钮
     */
    public void refreshAnswerViews() {
        //模拟考：隐藏答案解析
        if (questionData.getmDoNormal() != 1 && (boolean) PrefsUtil.get(context, AppConstants.testMode, false)) {
            // In test mode the answer, explanation and answer areas stay hidden whatever the own
            // answer holds, so grading is never shown here.
            lineview.setVisibility(View.GONE);
            jiexi.setVisibility(View.GONE);
            relview.setVisibility(View.GONE);
            //多选题显示确定按钮，单选题不显示
            if (questionData.getAnswer().replace(",", "").length() > 1) {
                // Example: the answer "A,C" becomes "AC", of length 2, so it counts as a multiple
                // choice and the confirm button shows. A single answer "B" hides it.
                submitview.setVisibility(View.VISIBLE);
            } else {
                submitview.setVisibility(View.GONE);
            }
        } else {
            // Outside test mode an empty own answer means unanswered. Once answered, markOptionStates rewrites
            // the option states, so callers refresh the option adapter afterwards.
            if (questionData.getOwnerAnswer().equals("")) {//未作答

                // While unanswered, only the confirm button shows, and the option list stays
                // selectable because the item listener also checks for an empty own answer.
                lineview.setVisibility(View.GONE);
                jiexi.setVisibility(View.GONE);
                relview.setVisibility(View.GONE);
                submitview.setVisibility(View.VISIBLE);
            } else {
                lineview.setVisibility(View.VISIBLE);
                jiexi.setVisibility(View.VISIBLE);
                submitview.setVisibility(View.GONE);
                relview.setVisibility(View.VISIBLE);
                markOptionStates();
            }

        }

    }

    /**
     * 配置题目标题图片
     */
    public void loadTitleImage() {
        // An empty or null URL hides the image, so a question without one takes up no space.
        if (TextUtils.isEmpty(questionData.getTitle_img())) {
            imgtitle.setVisibility(View.GONE);
        } else {
            imgtitle.setVisibility(View.VISIBLE);
            // Glide first calls the listener and then the target. The listener sets the drawable
            // and returns false from onResourceReady, so the target still receives the image and
            // resizes the view.
            Glide.with(getActivity()).load(questionData.getTitle_img())
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning true from onLoadFailed tells Glide the failure is handled,
                            // so the target gets no failure callback and the view keeps whatever
                            // it showed before.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imgtitle.setImageDrawable(resource);
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (resource != null) {
                                // The height keeps the image's aspect ratio. Example: a 1000x2000
                                // image in a 540 px wide view gives 2000 / 1000 * 540 = 1080.
                                float intrinsicWidth = resource.getIntrinsicWidth();
                                float intrinsicHeight = resource.getIntrinsicHeight();//调整好的图片的尺寸
                                float viewWidth = imgtitle.getWidth();//控件的宽度
                                // If the view has not been laid out yet its width is 0, so the
                                // screen width takes its place in the ratio.
                                int viewHeight = (int) (intrinsicHeight / intrinsicWidth * (viewWidth == 0 ? imgtitle.getResources().getDisplayMetrics().widthPixels : viewWidth));//计算出来的高度
                                ViewGroup.LayoutParams layoutParams = imgtitle.getLayoutParams();
                                // A computed height of 4096 or more is capped at 4090 and the
                                // image is centre-cropped. Smaller heights leave the layout height
                                // as MATCH_PARENT.
                                if (viewHeight >= 4096) {
                                    layoutParams.height = 4090;
                                    imgtitle.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                                imgtitle.setLayoutParams(layoutParams);
                            }
                        }
                    });
            // A tap opens the full-screen XPopup viewer on the same URL, using the view as the
            // source for the opening animation.
            imgtitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new XPopup.Builder(context)
                            .enableDrag(false)
                            .asImageViewer(imgtitle, questionData.getTitle_img(), new ImageLoader())
                            .show();

                }
            });
        }


    }

    /**
     * 配置视频、视频配图布局
     */
    public void loadMediaImages() {
        // The media image field holds comma-separated image URLs. An empty value hides the whole
        // video area.
        if (questionData.getMedia_img().equals("")) {
            rl_question_video.setVisibility(View.GONE);
        } else {
            rl_question_video.setVisibility(View.VISIBLE);
            try {
                // Old dots are removed first so that a second call does not add more of them.
                circlePoint.removeAllViews();
                String media_img = questionData.getMedia_img();
                if (!TextUtils.equals(media_img, "")) {
                    // Example: "a.jpg,b.jpg" gives a count of 2, which draws two dots, while a
                    // single URL draws none.
                    String[] split = media_img.split(",");
                    if (split != null && split.length > 0) {
                        final int count = split.length;
                        if (count > 1) {//多张配图时，显示小圆点
                            circlePoint.setCount(count);
                            circlePoint.initPoints();
                            circlePoint.invalidate();
                        }
                        // Long.parseLong throws on a non-numeric question id; the catch below only
                        // logs it, so the area stays visible without an adapter.
                        QuestionVideoViewpagerAdapter videoViewpagerAdapter = new QuestionVideoViewpagerAdapter(context, split, Long.parseLong(questionData.getQuestion_id()), 2, "10");
                        viewpager_question_video.setAdapter(videoViewpagerAdapter);
                        //监听viewpager滑动
                        viewpager_question_video.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                //设置小圆点当前位置
                                if (count > 1) {
                                    // The dot indicator follows the scroll offset only when there
                                    // is more than one image, matching the case where the dots
                                    // were created.
                                    circlePoint.setonPageScrolled(position, positionOffset, positionOffsetPixels);
                                }
                            }

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The four default and pressed icon setters below are chosen from the statistics flags in
     * refreshStatistics, and by onClick and onEventMainThread when a flag changes.
     */
    public void setCollectIconDefault() {
        questiondetails_btn_collect.setImageResource(R.drawable.cimgdefault);
    }

    public void setCommentIconDefault() {
        questiondetails_btn_centerMsg.setImageResource(R.drawable.comimgdefault);
    }

    public void setNoteIconDefault() {
        questiondetails_btn_edit.setImageResource(R.drawable.nimgdefault);
    }

    public void setPraiseIconDefault() {
        questiondetails_btn_zantong.setImageResource(R.drawable.pimgdefault);
    }

    /**
     * 标签配置
     *
     * @param question_id
     * @param label_id
     * @param list
     */
    public void setUserLabel(String question_id, String label_id, List<BiaoqianBeab.DataBean> list) {

        // label_id carries the comma-joined ids of the labels the user selected. The reply is not
        // read and no error is shown, so the chips already redrawn by the popup callback stay as
        // they are.
        HttpParams params = new HttpParams();
        params.put("question_id", question_id, new boolean[0]);
        params.put("label_id", label_id, new boolean[0]);
        HttpManagerService.request(context, HttpMethod.POST, "https://api.quizapp.example/index.php/api/question/setUserLabel", String.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(@NonNull String s) {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }


            @Override
            public void onComplete() {
            }
        });
    }

    public void showLabelPopup(List<BiaoqianBeab.DataBean> list, View view) {
        // The popup returns the edited list. Its chips are redrawn at once, and then the selected
        // ids are sent to the server.
        LabelPopWindow labelPopWindow = new LabelPopWindow(getActivity(), list, new TagCallback() {

            @Override
            public void onSelected(List<BiaoqianBeab.DataBean> list, boolean isRefresh) {
                showLabels(list);
                StringBuilder sb = new StringBuilder();
                List<String> mSelectTemList_tag = new ArrayList<>();
                // A null or empty list sends nothing. Otherwise the request is sent even when no
                // label is selected, with an empty label_id.
                if (list != null && list.size() > 0) {
                    //list中的user_label  =1 时，代表选中  list_tag 中放置的是选中的标签id
                    for (int i = 0; i < list.size(); i++) {
                        // Example: labels with ids 3, 7 and 9 and user_label "1", "0" and "1"
                        // produce the string "3,9".
                        if (list.get(i).getUser_label().equals("1")) {
                            mSelectTemList_tag.add(list.get(i).getId());
                        }

                    }
                    //拼接选中的标签id
                    if (mSelectTemList_tag.size() > 0) {
                        for (int i = 0; i < mSelectTemList_tag.size(); i++) {
                            sb.append(mSelectTemList_tag.get(i));
                            if (i < mSelectTemList_tag.size() - 1) {
                                sb.append(",");
                            }
                        }
                    }
                    setUserLabel(questionData.getQuestion_id() + "", sb.toString(), list);
                }
            }
        });
        // XPopup shows the custom popup over the activity, and the list it edits is the same list
        // object the chips were drawn from.
        new XPopup.Builder(getActivity())
                .asCustom(labelPopWindow)
                .show();// 显示窗口
    }

    @Override
    protected void bindViews(CommonViewHolder viewHolder, View rootView) {
        // Registration lets onEventMainThread receive the note events; onDestroy removes it again.
        ActivityEventBus.getDefault(getActivity()).register(this);
        questiontype = (TextView) viewHolder.getView(R.id.questiontype);
        currenttxt = (TextView) viewHolder.getView(R.id.currenttxt);
        questiondetails_tv_childTitle = (TextView) viewHolder.getView(R.id.questiondetails_tv_childTitle);
        imgtitle = (ImageView) viewHolder.getView(R.id.imgtitle);
        questiondetails_listView = (NestedListView) viewHolder.getView(R.id.questiondetails_listView);
        lineview = (LinearLayout) viewHolder.getView(R.id.lineview);
        questiondetails_btn_commentNum = (Button) viewHolder.getView(R.id.questiondetails_btn_commentNum);
        questiondetails_btn_commentNum.setOnClickListener(this);
        questiondetails_layout_diff = (LinearLayout) viewHolder.getView(R.id.questiondetails_layout_diff);
        questiondetails_tv_statistics = (TextView) viewHolder.getView(R.id.questiondetails_tv_statistics);
        jiexi = (CardView) viewHolder.getView(R.id.jiexi);
        biaotxt = (TextView) viewHolder.getView(R.id.biaotxt);
        mRadioGroup_content = (LinearLayout) viewHolder.getView(R.id.mRadioGroup_content);
        ll_more_columns = (LinearLayout) viewHolder.getView(R.id.ll_more_columns);
        souceText = (TextView) viewHolder.getView(R.id.souceText);
        cardvideo = (CardView) viewHolder.getView(R.id.cardvideo);
        rl_question_video = (RelativeLayout) viewHolder.getView(R.id.rl_question_video);
        viewpager_question_video = (ViewPager) viewHolder.getView(R.id.viewpager_question_video);
        circlePoint = (CirclePoint) viewHolder.getView(R.id.circlepoint);
        tv_correction = (TextView) viewHolder.getView(R.id.tv_correction);
        questiondetails_tv_Answer = (TextView) viewHolder.getView(R.id.questiondetails_tv_Answer);
        questiondetails_tv_outline = (TextView) viewHolder.getView(R.id.questiondetails_tv_outline);
        questiondetails_tv_content_ques1 = (TextView) viewHolder.getView(R.id.questiondetails_tv_content_ques1);
        questiondetails_tv_content_ques = (TextView) viewHolder.getView(R.id.questiondetails_tv_content_ques);
        questiondetails_tv_contents = (TextView) viewHolder.getView(R.id.questiondetails_tv_contents);

        relview = (RelativeLayout) viewHolder.getView(R.id.relview);
        submitview = (Button) viewHolder.getView(R.id.submitview);
        submitview.setOnClickListener(this);
        // The button starts grey. updateSubmitButtonColor, called from initOptions and after each
        // tap, switches it to the active colour once enough options are chosen.
        submitview.setBackgroundColor(context.getResources().getColor(R.color.sumitcolor));
        questiondetails_btn_zantong = (ImageView) viewHolder.getView(R.id.questiondetails_btn_zantong);
        questiondetails_btn_centerMsg = (ImageView) viewHolder.getView(R.id.questiondetails_btn_centerMsg);
        questiondetails_btn_collect = (ImageView) viewHolder.getView(R.id.questiondetails_btn_collect);
        questiondetails_btn_edit = (ImageView) viewHolder.getView(R.id.questiondetails_btn_edit);
        btn_comment = (Button) viewHolder.getView(R.id.btn_comment);
        Bundle arguments = getArguments();
        // Without arguments a new empty DataBean takes its place, and every render step below
        // reads from it.
        questionData = arguments != null ? (QuestionBean.DataBean) arguments.getSerializable("questionBean") : new QuestionBean.DataBean();
        totalCount = arguments != null ? arguments.getString("total") : "0";
        // The icon and colour lists must be loaded before showRestore and showExplain run below,
        // because both draw with them.
        icon = context.getResources().getDrawable(R.drawable.huanyuan);
        colors = context.getResources().getColorStateList(R.color.question_red_color);
        colors1 = context.getResources().getColorStateList(R.color.black);
        colors2 = context.getResources().getColorStateList(R.color.font_gray);
        //点赞/点评
        btn_comment.setOnClickListener(this);
        tv_correction.setOnClickListener(this);
        questiondetails_btn_centerMsg.setOnClickListener(this);
        questiondetails_btn_zantong.setOnClickListener(this);
        questiondetails_btn_collect.setOnClickListener(this);
        questiondetails_btn_edit.setOnClickListener(this);
        //题目类型
        if (questionData.getType().equals("1")) {
            // The label comes from the question's type field, while the other methods decide
            // between single and multiple choice from the length of the answer.
            questiontype.setText("单选题");
        } else {
            questiontype.setText("多选题");
        }
        //当前题目在整个试卷中的位置
        try {
            // Example: sort number "12" and total "50" give "12/50", and the span makes only "12"
            // 20 sp. A null sort number throws inside the try and the position text stays empty.
            SpannableStringBuilder builder = new SpannableStringBuilder(questionData.getSort_num() + "/" + totalCount);
            TextAppearanceSpan span = new TextAppearanceSpan(
                    null,
                    Typeface.NORMAL,
                    ClickUtils.sp2px(getActivity(), 20),
                    null, null);
            builder.setSpan(span, 0, questionData.getSort_num().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            currenttxt.setText(builder);
        } catch (Exception e) {
        }
        //配置考题来源
        if (TextUtils.isEmpty(questionData.getSource())) {
            // INVISIBLE rather than GONE keeps the source line's space in the layout when there is
            // no source.
            souceText.setVisibility(View.INVISIBLE);
        } else {
            souceText.setVisibility(View.VISIBLE);
            souceText.setText("来源：" + questionData.getSource());
        }
        //配置答案、解析、考点、还原
        refreshAnswerViews();
        //题目标题加上序号
        questiondetails_tv_childTitle.setText(questionData.getSort_num() + "." + questionData.getTitle());
        //题目答案
        String mAnswer = "<font color='#ef4d3f'>[正确答案]  </font>" + questionData.getAnswer().replaceAll(",", "");
        // refreshAnswerViews has already run above, before initOptions creates the adapter, so
        // option marks it sets for a question answered earlier are drawn in the adapter's first
        // pass. The answer shows without commas, so "A,C" appears as "AC".
        questiondetails_tv_Answer.setText(Html.fromHtml(mAnswer));
        //大纲考点，不为空，则显示，为空则隐藏
        if (!questionData.getOutlines().equals("")) {
            // The outline text is read as HTML after the red prefix, so any tags inside it are
            // rendered.
            String outLine = "<font color='#ef4d3f'>[大纲考点]  </font>" + questionData.getOutlines();
            questiondetails_tv_outline.setText(Html.fromHtml(outLine));
            questiondetails_tv_outline.setVisibility(View.VISIBLE);
        } else {
            questiondetails_tv_outline.setVisibility(View.GONE);
        }
        // The restore text gets page-mark icons and tappable pictures from setFormattedText. showExplain styles the
        // explanation without icons.
        showRestore();
        showExplain();
        //题目选项listview
        initOptions();
        //配置题目标题配图
        loadTitleImage();
        //配置统计布局
        refreshStatistics();
        //配置标签布局
        loadLabels();
        //统计接口
        loadStatistics();
        //视频配图布局
        loadMediaImages();
    }

    /**
     * 统计所选选项并判断对错
     */
    public void checkAnswer() {
        // Chosen options (type "1") are joined with commas into the own answer, for example "A,C".
        // The user's right or wrong counter in the loaded statistics is raised so refreshStatistics can redraw at
        // once, when the statistics have loaded.
        List<QuestionBean.DataBean.OptionBean> data = questionData.getOption();
        // With no options the method returns before anything is set, so the own answer stays
        // empty.
        if (data != null && data.size() > 0) {
            String mOwnerAnswer = "";
            int OwnerAnswerCount = 0;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getType() != null && data.get(i).getType().equals("1")) {//type属性为1的，即为选中，并将其各个数据拼接
                    if (!TextUtils.isEmpty(mOwnerAnswer)) {
                        mOwnerAnswer += ",";
                    }
                    // Keys are joined in option-list order and trimmed. Example: options A and C
                    // chosen give "A,C".
                    mOwnerAnswer += (data.get(i).getKey().trim());
                    OwnerAnswerCount++;//统计选中个数
                }

            }
            if (OwnerAnswerCount == 0) {
                // Returning here leaves the own answer empty, so refreshAnswerViews, called next
                // by onClick, keeps the explanation hidden.
                Toast.makeText(context, "请选择答案", Toast.LENGTH_SHORT).show();
                return;
            }
            //设置用户选中的答案
            questionData.setOwnerAnswer(mOwnerAnswer);
            //去掉逗号后与正确答案相同即答对，isRight 置为1 ，答错，值为0
            if (questionData.getAnswer().replace(",", "").trim().toString().equals(mOwnerAnswer.replace(",", "").trim().toString())) {
                // Example: the answer "A,C" and the own answer "A,C" both reduce to "AC", so
                // isRight becomes 1. The own answer "A" gives 0.
                questionData.setIsRight(1);
                if (questionData.getmStaticsData() != null) {
                    // This raises the user's own right counter inside the statistics, the figure
                    // refreshStatistics shows as the user's attempts.
                    int right_count = questionData.getmStaticsData().getAnswer().getRight_count() + 1;
                    questionData.getmStaticsData().getAnswer().setRight_count(right_count);
                }

            } else {
                questionData.setIsRight(0);
                if (questionData.getmStaticsData() != null) {
                    int wrong_count = questionData.getmStaticsData().getAnswer().getWrong_count() + 1;
                    questionData.getmStaticsData().getAnswer().setWrong_count(wrong_count);
                }
            }
            refreshStatistics();

        }

    }

    /**
     * 判断单选多选，及是否为模拟考
     */
    public void selectOption(int position) {
        //选项类型（1选中 0不选中 2正确 3错误 4漏选）
        //模拟考逻辑
        if ((boolean) PrefsUtil.get(context, AppConstants.testMode, false) && questionData.getmDoNormal() != 1) {
            //多选题
            if (questionData.getAnswer().replaceAll(",", "").length() > 1) {
                String questionType = questionData.getOption().get(position).getType();
                // In test mode a multiple-choice tap toggles one option between "1" and "0", and
                // the own answer is rebuilt from all options at once.
                questionData.getOption().get(position).setType("1".equals(questionType) ? "0" : "1");
                //所有选项遍历，重新拼接用户答案，type为1的，需要拼接
                String mOwnerAnswer = "";
                for (int i = 0; i < questionData.getOption().size(); i++) {
                    if (questionData.getOption().get(i).getType().equals("1")) {
                        mOwnerAnswer += questionData.getOption().get(i).getKey();
                        // Each chosen key is followed by a comma, so B and C give "B,C,", and the
                        // last comma is cut off below.
                        mOwnerAnswer += ",";

                    }

                }
                if (!TextUtils.isEmpty(mOwnerAnswer)) {
                    String substring = mOwnerAnswer.substring(0, mOwnerAnswer.length() - 1);
                    questionData.setOwnerAnswer(substring);
                    //如果选中的选项值==正确答案的选项值，即isRight=1，答对
                    if (questionData.getOwnerAnswer().replaceAll(",", "").equals(questionData.getAnswer().replaceAll(",", ""))) {

                        questionData.setIsRight(1);

                    } else {

                        questionData.setIsRight(0);

                    }
                } else {
                    // Deselecting every option clears the own answer and counts the question as
                    // wrong.
                    questionData.setOwnerAnswer("");
                    questionData.setIsRight(0);
                }


            } else {//单选题

                //遍历所有选项，查看有没有被选中的，做统计
                int count = 0;
                // The count shows whether any option is already chosen, which decides between
                // toggling and replacing below.
                for (int i = 0; i < questionData.getOption().size(); i++) {
                    if (questionData.getOption().get(i).getType().equals("1")) {
                        count++;
                    }

                }
                //不为0时，证明有选中的，做后续操作
                if (count > 0) {
                    //已经被选中的实现反选，其余项设置type为0，此正常逻辑
                    if (questionData.getOption().get(position).getType().equals("1")) {
                        // In test mode tapping the chosen option again clears it, so a
                        // single-choice question can go back to unanswered.
                        questionData.getOption().get(position).setType("0");
                        questionData.setOwnerAnswer("");
                        questionData.setIsRight(0);
                    } else {
                        for (int i = 0; i < questionData.getOption().size(); ++i) {
                            questionData.getOption().get(i).setType("0");
                        }

                        questionData.getOption().get(position).setType("1");
                        // Example: the key "B" with the answer "B" sets isRight to 1. The key is
                        // compared with the raw answer string, without removing commas.
                        questionData.setOwnerAnswer(questionData.getOption().get(position).getKey());
                        //计算对错
                        if (questionData.getOption().get(position).getKey().equals(questionData.getAnswer()))
                            questionData.setIsRight(1);
                        else
                            questionData.setIsRight(0);
                    }
                } else {
                    // With nothing chosen yet, the tapped option becomes the only choice.
                    questionData.getOption().get(position).setType("1");
                    questionData.setOwnerAnswer(questionData.getOption().get(position).getKey());
                    //计算对错
                    if (questionData.getOption().get(position).getKey().equals(questionData.getAnswer()))
                        questionData.setIsRight(1);
                    else
                        questionData.setIsRight(0);

                }
            }

        } else {//非模拟考逻辑
            //多选题
            if (questionData.getAnswer().replaceAll(",", "").length() > 1) {
                //选择，反选
                String type = questionData.getOption().get(position).getType();
                // Outside test mode only option states change here. The own answer and its
                // correctness are set later by checkAnswer when the user confirms.
                questionData.getOption().get(position).setType("1".equals(type) ? "0" : "1");
            } else {//单选题

                //所有选项类型
                for (int i = 0; i < questionData.getOption().size(); i++) {
                    // Outside test mode a single-choice tap always selects; there is no deselect.
                    // All options are reset first so exactly one is "1".
                    questionData.getOption().get(i).setType("0");
                }
                //选中的选项类型变成1，其余项设置type为0，此正常逻辑
                questionData.getOption().get(position).setType("1");

            }
        }

    }

    /**
     * 标签配置
     */
    public void loadLabels() {
        // The label response drives the chips and the "more" row. On a non-200 code or a network
        // error the chips are cleared and the title shows "标签：？".
        HttpParams params = new HttpParams();
        params.put("question_id", questionData.getQuestion_id(), new boolean[0]);
        HttpManagerService.request(context, HttpMethod.POST, "https://api.quizapp.example/index.php/question/main/label", BiaoqianBeab.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BiaoqianBeab>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(@NonNull final BiaoqianBeab biaoqianBeab) {
                if (biaoqianBeab.getCode() == 200) {
                    final List<BiaoqianBeab.DataBean> list = biaoqianBeab.getData();
                    showLabels(list);
                    // The listener holds the loaded list, so the popup edits the same objects the
                    // chips were drawn from.
                    ll_more_columns.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLabelPopup(list, v);
                        }
                    });
                } else {
                    biaotxt.setText("标签：？");
                    mRadioGroup_content.removeAllViews();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                biaotxt.setText("标签：？");
                mRadioGroup_content.removeAllViews();
            }


            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 获取笔记数据====当题目已经有笔记的时候
     */
    public void showNote() {
        // Called only from onClick once the statistics report a saved note, so getmStaticsData()
        // is set when the popup callback reads it.
        final HttpParams params = new HttpParams();
        params.put("module_type", "1", new boolean[0]);
        params.put("question_id", questionData.getQuestion_id() + "", new boolean[0]);
        HttpManagerService.request(context, HttpMethod.POST, "https://api.quizapp.example/index.php/api/note/info", NoteBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NoteBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(@NonNull final NoteBean note) {
                // The server message is toasted whatever the code, and the popup opens only on
                // 200.
                ToastUtils.show(note.getMessage());
                if (note.getCode() == 200) {

                    NotePopWindow notePopWindow = new NotePopWindow(getActivity(), note.getData().getContent());
                    new XPopup.Builder(getActivity())
                            .moveUpToKeyboard(false)
                            .asCustom(notePopWindow)
                            .show();
                    // The popup's refresh callback opens the note editor with the saved text, so
                    // the user edits the existing note instead of starting over.
                    notePopWindow.setmNoteListener(new Refreshable() {
                        @Override
                        public void refresh() {
                            Intent intent1 = new Intent(context, NoteNewActivity.class);
                            intent1.putExtra("question_id", questionData.getQuestion_id());
                            intent1.putExtra("notestr", note.getData().getContent());
                            intent1.putExtra("noteStatus", questionData.getmStaticsData().getIs_note() + "");
                            startActivity(intent1);
                        }
                    });
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }


            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 配置还原解析布局：页码标记后插入图标并可点击查看对应图片，对错选项描述加粗变色
     *
     * @param mExplain   要显示的文本
     * @param textView   解析或者大纲还原布局
     * @param prefixText 图片地址中的题目编号
     * @param sort       为1时生成页码标记对应的图片地址
     */
    public void setFormattedText(String mExplain, TextView textView, String prefixText, int sort) {
        // The pattern matches a page mark in round brackets, half- or full-width, with optional
        // Chinese characters before "P" and an optional range, such as "(P12)", "(P12-15)" or
        // "（P12-P15）".
        String regEx_conten1 = "[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]";
        Pattern pattern1 = Pattern.compile(regEx_conten1);
        Matcher matcher = pattern1.matcher(mExplain);
        String mText = mExplain;
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.question_red_color);
        ColorStateList colorStateList1 = context.getResources().getColorStateList(R.color.black);
        // Image URLs are built only when sort is 1; otherwise the list stays empty and a tapped
        // mark opens a viewer with no images.
        String prefixUrl = sort == 1 ? ApiUrls.restoreFileBase : "";
        List<String> listDatus = new ArrayList<>();
        int count = 0;
        while (matcher.find()) {
            String group = matcher.group();//获取页码标记
            //在每个页码标记后插入占位符，用于放置图标
            mText = (TextUtils.substring(mText, 0, matcher.end(0) + count)) + '&' + (TextUtils.substring(mText, matcher.end(0) + count, mText.length()));
            if (sort == 1) {
                // Example: number "Q7" and mark "(P12)" as the first match give base + appId +
                // "/Q7P12-1.jpg". The brackets are dropped and the index starts at 1.
                listDatus.add(prefixUrl + PrefsUtil.get(context, AppConstants.appId, "") + "/" + prefixText + group.substring(1, group.length() - 1) + "-" + (count + 1) + ".jpg");
            }
            count++;
        }
        //在插入占位符后的文本中重新匹配页码标记
        Pattern spanPattern = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        // The title span below covers characters 0 to 5, which is exactly the six-character
        // "[大纲还原]" prefix that showRestore prepends. A prefix of another length needs a different end
        // index.
        Matcher matcher1 = spanPattern.matcher(mText);

        //段落
        SpannableStringBuilder builder = new SpannableStringBuilder(mText);

        //前缀标题变色
        builder.setSpan(new TextAppearanceSpan(
                        null,
                        Typeface.NORMAL,
                        0,
                        colorStateList,
                        null),
                0,
                6,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //计算字体高度
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        // Icon height follows the text's font height from top to descent plus 2 px, rounded up, so
        // the icon lines up with the text.
        int mFontHeight = (int) Math.ceil(metrics.descent - metrics.top) + 2;
        // Width keeps the icon's aspect ratio, and both sides are then scaled to four fifths.
        // Example: font height 40 and a 60x30 icon give width 80 and bounds 64x32.
        int width = (mFontHeight * (icon.getIntrinsicWidth())) / icon.getIntrinsicHeight();
        icon.setBounds(0, 0, width / 5 * 4, mFontHeight / 5 * 4);
        int ii = 0;
        while (matcher1.find()) {
            // The marks are found again in the text with placeholders, so end() points at the '&',
            // and the DrawableSpan draws the icon over that single character.
            builder.setSpan(//插入图标
                    new DrawableSpan(icon, 1),
                    matcher1.end(0),
                    matcher1.end(0) + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //配置超链接
            int finalIi = ii;
            // The click span covers the mark itself, and finalIi holds its position. The nth mark
            // opens the viewer on the nth URL, built in the same order in the first loop.
            builder.setSpan(new TextClickSpan(
                            new SimpleCallback() {

                                @Override
                                public void onComplete() {
                                    List listData = new ArrayList();
                                    for (int ii = 0; ii < listDatus.size(); ii++) {
                                        listData.add(listDatus.get(ii));
                                    }
                                    // The viewer has no source view, so it opens without a
                                    // shared-element start, showing the placeholder drawable while
                                    // the URLs load.
                                    new XPopup.Builder(context)
                                            .enableDrag(false)
                                            .asImageViewer(null, R.drawable.imgplacehodel_image, new ImageLoader())
                                            .setImageUrls(listData)
                                            .setSrcView(null, finalIi)
                                            .show();
                                }


                            })
                    ,
                    matcher1.start(0),
                    matcher1.end(0),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            //控制超链接可点击
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The movement method is set inside the loop, so the text view is made clickable only
            // when at least one mark was found.
            ii++;
        }
        //对错选项描述加粗
        Pattern truePattern = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]");
        // Bold black marks an option phrase judged right, for example "(A对)". The leading bracket
        // run can match nothing, and "." then takes the bracket itself.
        Matcher trueMatcher = truePattern.matcher(mText);
        while (trueMatcher.find()) {
            TextAppearanceSpan span = new TextAppearanceSpan(
                    null,
                    Typeface.BOLD,// 加粗
                    0,
                    colorStateList1,
                    null);
            builder.setSpan(span,
                    trueMatcher.start(0),
                    trueMatcher.end(0),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The same styling for phrases judged wrong, for example "(C错)". A phrase can match only
        // one of the two patterns because each needs its own judgement character.
        Pattern true1Pattern = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]");
        Matcher trueMatcher1 = true1Pattern.matcher(mText);
        while (trueMatcher1.find()) {
            TextAppearanceSpan span = new TextAppearanceSpan(
                    null,
                    Typeface.BOLD,// 加粗
                    0,
                    colorStateList1,
                    null);
            builder.setSpan(span,
                    trueMatcher1.start(0),
                    trueMatcher1.end(0),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The text is set once, after all spans, so the view shows the prefix colour, icons, links
        // and bold phrases together.
        textView.setText(builder);
    }

    /**
     * 获取题目统计数据
     */
    public void loadStatistics() {
        // The reply can hold several statistics entries. Only the one whose question_id matches
        // this question is kept, after which collect, note and comment taps work.
        final HttpParams params = new HttpParams();
        params.put("question_id", questionData.getQuestion_id(), new boolean[0]);
        params.put("module_type", "1", new boolean[0]);
        HttpManagerService.request(context, HttpMethod.POST, "https://api.quizapp.example/index.php/api/question/statistics", QuestionDataStaticSetListBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<QuestionDataStaticSetListBean>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(@NonNull QuestionDataStaticSetListBean bean) {
                // If no entry matches, the statistics stay null and refreshStatistics keeps its
                // "?" placeholders.
                if (bean.getCode() == 200 && bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    for (int ii = 0; ii < bean.getData().size(); ii++) {
                        if (bean.getData().get(ii).getQuestion_id().equals(questionData.getQuestion_id())) {
                            questionData.setmStaticsData(bean.getData().get(ii));//统计
                            refreshStatistics();
                        }
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }


            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int i_btn = v.getId();
        switch (i_btn) {
            // Opens the comment editor for this question, with module_type "1", the value every
            // request in this class sends.
            case R.id.btn_comment:                //写评论
                 intent = new Intent(getActivity(), PublicCommentActivity.class);
                intent.putExtra("obj_id", "" + questionData.getQuestion_id());
                intent.putExtra("module_type", "1");
                intent.putExtra("nickName", "写评论");
                startActivity(intent);
                break;
            case R.id.questiondetails_btn_centerMsg://跳转评论列表
                // The comment list, the comment count and the praise button all open
                // CommentListActivity and differ only in the flag value and extras.
                intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("obj_id", "" + questionData.getQuestion_id());
                intent.putExtra("module_type", "1");
                intent.putExtra("flag", 8);
                startActivity(intent);
                break;
            case R.id.questiondetails_btn_collect://收藏
                // Toggling needs the loaded statistics. Until loadStatistics returns, only a hint is shown.
                if (questionData.getmStaticsData() == null) {
                    showToast("原题加载中,请稍后再试！");
                    return;

                }
                // Collecting is optimistic: icon, toast, flag and count change at once.
                // requestCollection's callbacks run later on the main thread, so if the request
                // fails onError reverts the change after these lines.
                if (questionData.getmStaticsData().getIs_collection() == 0) {
                    requestCollection(1);
                    setCollectIconPressed();
                    showToast("收藏成功！");
                    questionData.getmStaticsData().setIs_collection(1);
                    int collection_count = questionData.getmStaticsData().getCollection_count() + 1;
                    questionData.getmStaticsData().setCollection_count(collection_count);

                } else {
                    requestCollection(0);
                    setCollectIconDefault();
                    showToast("取消收藏成功！");
                    questionData.getmStaticsData().setIs_collection(0);
                    // The count is lowered only while it is above zero, so it never goes negative
                    // here.
                    if (questionData.getmStaticsData().getCollection_count() > 0) {
                        int collection_count = questionData.getmStaticsData().getCollection_count() - 1;
                        questionData.getmStaticsData().setCollection_count(collection_count);
                    }
                }
                refreshStatistics();
                break;
            case R.id.questiondetails_btn_commentNum://题目评论数统计
                if (questionData.getmStaticsData() == null) {
                    showToast("原题加载中,请稍后再试！");
                    return;
                }
                intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("obj_id", "" + questionData.getQuestion_id());
                intent.putExtra("module_type", "1");
                // The list screen receives the user's comment and praise flags as booleans, which
                // needs the statistics loaded, hence the check above.
                if (questionData.getmStaticsData().getIs_comment() == 1) {
                    intent.putExtra("havecomment", true);
                } else {
                    intent.putExtra("havecomment", false);
                }
                if (questionData.getmStaticsData().getIs_praise() == 1) {
                    intent.putExtra("haveparsecomment", true);
                } else {
                    intent.putExtra("haveparsecomment", false);
                }
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.questiondetails_btn_edit://笔记
                if (questionData.getmStaticsData() == null) {
                    showToast("原题加载中,请稍后再试！");
                    return;

                }
                // With no note yet the editor opens empty. Otherwise showNote first loads the saved
                // note.
                if (questionData.getmStaticsData().getIs_note() == 0) {
                    // A new note starts with empty text and noteStatus "0".
                    Intent intent1 = new Intent(context, NoteNewActivity.class);
                    intent1.putExtra("question_id", questionData.getQuestion_id());
                    intent1.putExtra("notestr", "");
                    intent1.putExtra("noteStatus", questionData.getmStaticsData().getIs_note() + "");
                    startActivity(intent1);
                } else {
                    showNote();
                }


                break;
            case R.id.questiondetails_btn_zantong://跳转点赞列表
                intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("obj_id", "" + questionData.getQuestion_id());
                intent.putExtra("module_type", "1");
                intent.putExtra("flag", 9);
                startActivity(intent);
                break;
            case R.id.submitview://确定事件
                if (questionData.getOption() != null && questionData.getOption().size() > 0) {
                    // Only type "1" counts as chosen here, so options already marked 2, 3 or 4
                    // count for nothing.
                    int chioce = 0;//选择个数
                    for (int ii = 0; ii < questionData.getOption().size(); ii++) {
                        if (questionData.getOption().get(ii).getType().equals("1")) {
                            chioce++;
                        }
                    }
                    if (chioce == 0) {
                        showToast("请选择答案");
                        return;
                    }
                    //多选题非空校验
                    if (questionData.getAnswer().replaceAll(",", "").toString().length() > 1 && chioce < 2) {
                        showToast("此题为多选题");
                        return;
                    }
                }
                // Normal mode grades and reveals. In test mode there is nothing to submit here,
                // only a check that an option is chosen.
                if (questionData.getmDoNormal() == 1 || !(boolean) PrefsUtil.get(context, AppConstants.testMode, false)) {
                    // The order matters. checkAnswer sets the own answer that refreshAnswerViews reads to show the
                    // explanation and the marks of markOptionStates. The adapter then redraws those marks, and submitAnswer
                    // sends the same answer and is_right.
                    checkAnswer();
                    refreshAnswerViews();
                    if (optionAdapter != null) {
                        optionAdapter.notifyDataSetChanged();
                    }
                    //上报后台
                    submitAnswer();

                } else {
                    //模拟考：仅校验是否已选择
                    int chioce = 0;//选择个数
                    if (questionData.getOption() != null && questionData.getOption().size() > 0) {
                        for (int ii = 0; ii < questionData.getOption().size(); ii++) {
                            // In test mode any non-empty type other than "0" counts as chosen.
                            // With a choice the handler leaves without a message; otherwise it
                            // shows a toast.
                            if (!questionData.getOption().get(ii).getType().equals("0") && !TextUtils.isEmpty(questionData.getOption().get(ii).getType())) {
                                chioce++;
                            }
                        }
                    }
                    if (chioce > 0) {
                        break;
                    }
                    ToastUtils.show("请选择选项！");
                }
                break;
            case R.id.tv_correction://纠错
                intent = new Intent(getActivity(), ErrorCorrectionActivity.class);
                intent.putExtra("question_id", "" + questionData.getQuestion_id());
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in bindViews so the bus stops delivering events to this
        // fragment once it is destroyed.
        ActivityEventBus.getDefault(getActivity()).unregister(this);
    }

    /**
     * 笔记保存或清除后，刷新笔记图标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        //刷新笔记小icon
        if (str.equals("notesave" + questionData.getQuestion_id())) {
            // Events are plain strings ending with a question id, so only the fragment showing
            // that question reacts. Example: id "42" reacts to "notesave42" and "noteclear42".
            questionData.getmStaticsData().setIs_note(1);
            setNoteIconPressed();
        }

        if (str.equals("noteclear" + questionData.getQuestion_id())) {
            questionData.getmStaticsData().setIs_note(0);
            setNoteIconDefault();

        }
    }

    public void setCollectIconPressed() {
        questiondetails_btn_collect.setImageResource(R.drawable.cimgpress);
    }

    public void setCommentIconPressed() {
        questiondetails_btn_centerMsg.setImageResource(R.drawable.comimgpress);
    }

    public void setNoteIconPressed() {
        questiondetails_btn_edit.setImageResource(R.drawable.nimgpress);
    }

    public void setPraiseIconPressed() {
        questiondetails_btn_zantong.setImageResource(R.drawable.pimgpress);
    }

    /**
     * 根据选中个数配置确定按钮的背景色
     * 单选，有一个选项被选中即可
     * 多选，需选中至少两个
     */
    public void updateSubmitButtonColor() {
        // Every non-null type other than "0" counts as chosen, including the graded codes 2, 3 and
        // 4.
        if (questionData.getOption() != null && questionData.getOption().size() > 0) {
            int choiceCount = 0;
            for (int i = 0; i < questionData.getOption().size(); i++) {
                if (questionData.getOption().get(i).getType() != null && !questionData.getOption().get(i).getType().equals("0")) {
                    choiceCount++;
                }
            }
            // Type "1" means single choice and needs one chosen option. Any other type needs at
            // least two. Example: a multiple choice with one option chosen keeps the grey colour.
            if (questionData.getType().equals("1")) {
                if (choiceCount > 0) {
                    submitview.setBackgroundColor(context.getResources().getColor(R.color.toolbar_start_color));
                } else {
                    submitview.setBackgroundColor(context.getResources().getColor(R.color.sumitcolor));
                }
            } else {
                if (choiceCount > 1) {
                    submitview.setBackgroundColor(context.getResources().getColor(R.color.toolbar_start_color));
                } else {
                    submitview.setBackgroundColor(context.getResources().getColor(R.color.sumitcolor));
                }

            }
        }


    }

    /**
     * 答案解析处理
     */
    public void showExplain() {
        // "[答案解析]" is six characters, so the 0 to 6 span below colours the prefix and not the
        // space after it.
        String mExplain = "[答案解析] " + questionData.getExplain();
        SpannableStringBuilder builder = new SpannableStringBuilder(mExplain);

        //前缀标题变色
        builder.setSpan(new TextAppearanceSpan(
                        null,
                        Typeface.NORMAL,
                        0,
                        colors,
                        null),
                0,//配置文字开始位置为0
                6,//配置文字结束为6
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //对错选项描述加粗
        Pattern truePattern = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]");
        // The bold patterns run on the same string the builder holds, since no placeholders are
        // inserted here, so the match positions are the span positions.
        Matcher trueMatcher = truePattern.matcher(mExplain);
        while (trueMatcher.find()) {
            TextAppearanceSpan span = new TextAppearanceSpan(
                    null,
                    Typeface.BOLD,// 加粗
                    0,
                    colors1,
                    null);
            builder.setSpan(span,
                    trueMatcher.start(0),
                    trueMatcher.end(0),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        Pattern true1Pattern = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]");
        Matcher trueMatcher1 = true1Pattern.matcher(mExplain);
        while (trueMatcher1.find()) {
            TextAppearanceSpan span = new TextAppearanceSpan(
                    null,
                    Typeface.BOLD,// 加粗
                    0,
                    colors1,
                    null);
            builder.setSpan(span,
                    trueMatcher1.start(0),
                    trueMatcher1.end(0),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Unlike the restore text, the explanation gets no page-mark icons or links.
        questiondetails_tv_contents.setText(builder);
    }


    /**
     * 标签解析
     */
    public void showLabels(final List<BiaoqianBeab.DataBean> list) {
        if (list != null && list.size() > 0) {
            biaotxt.setText("标签：");
            mRadioGroup_content.removeAllViews();
            // Only the first label's count is checked, so the list order decides between the hint
            // and the chips. A first count below 3 shows just the add-label hint.
            if (list.get(0).getCount() < 3) {  //第一个标签的人数小于3时，只显示添加标签的提示

                View view = LayoutInflater.from(context).inflate(R.layout.layout_biaoqian_item, null);
                TextView bqview = (TextView) view.findViewById(R.id.bqview);
                bqview.setBackgroundResource(R.drawable.gray_deek_round_bg);
                bqview.setTextColor(context.getResources().getColor(R.color.font_back));
                bqview.setText("点击为本题添加标签");
                bqview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLabelPopup(list, v);
                    }
                });
                mRadioGroup_content.addView(bqview);
            } else {// 前三个标签中人数不少于3的显示

                // Only the first three labels are looked at, and each needs a count of at least 3.
                // Example: counts 5, 2 and 4 show the first and third.
                for (int i = 0; i < 3 && i < list.size(); i++) {
                    if (list.get(i).getCount() >= 3) {
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_biaoqian_item, null);
                        TextView bqview = (TextView) view.findViewById(R.id.bqview);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = 20;
                        bqview.setText(list.get(i).getLabel() + " " + list.get(i).getCount());
                        // The colour string comes from the server. Color.parseColor throws
                        // IllegalArgumentException on a value it cannot parse, such as an empty
                        // string.
                        bqview.setTextColor(Color.parseColor(list.get(i).getColor()));
                        bqview.setLayoutParams(layoutParams);

                        bqview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLabelPopup(list, v);
                            }
                        });
                        mRadioGroup_content.addView(bqview);
                    }
                }
            }
        } else {
            // A null or empty list clears the chips and shows an unknown label title.
            mRadioGroup_content.removeAllViews();
            biaotxt.setText("标签：？");
        }
    }

    /**
     * 大纲还原
     */
    public void showRestore() {
        try {
            if (!TextUtils.isEmpty(questionData.getRestore())) {
                // The restore text is split on the literal "[$delimiter$]", and only the first
                // part is shown. Example: "x[$delimiter$]y" shows "[大纲还原] x".
                String[] split = questionData.getRestore().split("\\[\\$delimiter\\$\\]");
                // When the restore text is empty neither view's visibility is changed here, so
                // both keep their layout defaults.
                questiondetails_tv_content_ques1.setVisibility(View.GONE);
                questiondetails_tv_content_ques.setVisibility(View.VISIBLE);
                // The question number becomes the image file prefix, and sort 1 turns on URL
                // building for the page marks.
                setFormattedText("[大纲还原] " + split[0], questiondetails_tv_content_ques, questionData.getNumber(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 配置选项listview
     */
    public void initOptions() {
        // The button colour is set before any tap so a question arriving with options already
        // chosen starts with the right colour.
        updateSubmitButtonColor();
        optionAdapter = new CommAdapter<QuestionBean.DataBean.OptionBean>(questionData.getOption(), context, R.layout.layout_option_item) {
            @Override
            protected void convert(CommViewHolder holder, QuestionBean.DataBean.OptionBean optionBean, int position) {
                TextView questionOptions_item_tv_content = (TextView) holder.getView(R.id.QuestionOptions_item_tv_content);
                final ImageView questionOptions_item_img_select = (ImageView) holder.getView(R.id.QuestionOptions_item_img_select);
                questionOptions_item_tv_content.setText(optionBean.getKey() + "." + optionBean.getTitle());
                //选项类型（1选中 0不选中 2正确 3错误 4漏选）
                String state = optionBean.getType();
                // Only the icon differs between the states; every option keeps the same text
                // colour.
                if (state.equals("2")) {//正确
                    questionOptions_item_tv_content.setTextColor(context.getResources().getColor(R.color.font_back));
                    questionOptions_item_img_select.setImageResource(R.drawable.select_green);
                } else if (state.equals("3")) {
                    questionOptions_item_tv_content.setTextColor(context.getResources().getColor(R.color.font_back));
                    questionOptions_item_img_select.setImageResource(R.drawable.select_red);
                } else if (state.equals("4")) {
                    questionOptions_item_tv_content.setTextColor(context.getResources().getColor(R.color.font_back));
                    questionOptions_item_img_select.setImageResource(R.drawable.no_select_red);
                } else if (state.equals("1")) {
                    questionOptions_item_tv_content.setTextColor(context.getResources().getColor(R.color.font_back));
                    questionOptions_item_img_select.setImageResource(R.drawable.select_black);
                } else {
                    questionOptions_item_tv_content.setTextColor(context.getResources().getColor(R.color.font_back));
                    questionOptions_item_img_select.setImageResource(R.drawable.no_select);
                }
            }
        };
        questiondetails_listView.setAdapter(optionAdapter);
        questiondetails_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if ((questionData.getmDoNormal() == 1 || !(boolean) PrefsUtil.get(context, AppConstants.testMode, false)) && questionData.getOwnerAnswer().equals("")) {//非模拟考且尚未作答时才可选择选项
                    selectOption(position);

                    // updateSubmitButtonColor runs after each tap so the confirm button colour follows the number of
                    // chosen options.
                    optionAdapter.notifyDataSetChanged();
                    updateSubmitButtonColor();
                }
            }
        });
    }

    /**
     * 根据正确答案与用户答案标记选项状态
     */
    public void markOptionStates() {
        // Both answers lose their commas, so each letter is one option. The option index is the
        // letter minus 'A', for example 'C' gives 2.
        String fromAnswer = questionData.getAnswer().replace(",", "").trim();
        String formOwner = questionData.getOwnerAnswer().replace(",", "").trim();
        // An own answer of "0" leaves every option state as it is.
        if (TextUtils.equals(formOwner, "0"))
            return;
        try {
            if (fromAnswer.length() > 1) {
                // A multiple choice left unanswered marks every correct option as missed ("4").
                if (formOwner == null || formOwner.equals("")) {//为空
                    char[] fromCharArray = fromAnswer.toCharArray();
                    for (int i = 0; i < fromCharArray.length; i++) {
                        questionData.getOption().get(fromCharArray[i] - 'A').setType("4");
                    }
                } else {//单选/多选
                    // fromOwner holds the correct letters and fromAnswercCar the chosen ones.
                    char[] fromOwner = fromAnswer.toCharArray();
                    char[] fromAnswercCar = formOwner.toCharArray();
                    // Each chosen option is set to "3" first. Then each correct option becomes "2"
                    // if it is that chosen one, or "4" unless it is already "2". Example: answer
                    // "AC" and choice "AB" end as A "2", B "3" and C "4".
                    for (int i = 0; i < fromAnswercCar.length; i++) {
                        //用户选择的答案在选项范围内
                        if ((fromAnswercCar[i] - 'A') < questionData.getOption().size()) {
                            questionData.getOption().get(fromAnswercCar[i] - 'A').setType("3");
                            for (int ii = 0; ii < fromOwner.length; ii++) {
                                if (questionData.getOption().get(fromOwner[ii] - 'A').getKey().trim().equals(questionData
                                        .getOption().get(fromAnswercCar[i] - 'A')
                                        .getKey().trim())) {
                                    questionData.getOption().get(fromOwner[ii] - 'A').setType("2");
                                } else if (!questionData.getOption().get(fromOwner[ii] - 'A').getType().equals("2")) {
                                    questionData.getOption().get(fromOwner[ii] - 'A').setType("4");
                                }
                            }
                        }
                    }
                }
            } else {
                // Single choice: the correct option is always marked, "4" if unanswered or "2" if
                // answered. Example: answer "B" and choice "D" mark B "2" and D "3".
                char[] fromCharArray = fromAnswer.toCharArray();
                if (formOwner == null || formOwner.equals("")) {
                    questionData.getOption().get(fromCharArray[0] - 'A').setType("4");
                } else {//单选/多选
                    questionData.getOption().get(fromCharArray[0] - 'A').setType("2");
                    if (!TextUtils.equals(fromAnswer, formOwner)) {
                        char[] ownerAnswers = formOwner.toCharArray();
                        if ((ownerAnswers[0] - 'A') < questionData.getOption().size()) {
                            questionData.getOption().get(ownerAnswers[0] - 'A').setType("3");
                        } else {
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Index errors, for example from a letter below 'A', are logged here and the marks set
            // so far remain.
            e.printStackTrace();
        }

    }

    /**
     * 配置统计布局
     */
    public void refreshStatistics() {

        if (questionData.getmStaticsData() != null) {
            double rightRatiao_all = 0;
            String rightRatiaoStr_all = "0";//做对次数/总次数
            // The overall rate stays 0 when nobody has answered, which avoids dividing by zero and
            // shows "0".
            if (questionData.getmStaticsData().getRight_count() + questionData.getmStaticsData().getWrong_count() > 0) {
                // Example: 30 right and 10 wrong give 30 * 100 / 40.0 = 75.0, formatted by
                // ClickUtils.formatDecimal.
                rightRatiao_all = questionData.getmStaticsData().getRight_count() * 100 / (double) (questionData.getmStaticsData().getRight_count() + questionData.getmStaticsData().getWrong_count());
                rightRatiaoStr_all = ClickUtils.formatDecimal(rightRatiao_all);
            }

            questiondetails_btn_commentNum.setText(questionData.getmStaticsData().getComment_count() + "评论");
            // Own figures appear only once this user has answers. checkAnswer raises these counters
            // locally, so the first submit switches to this branch without a refetch.
            if (questionData.getmStaticsData().getAnswer().getRight_count() + questionData.getmStaticsData().getAnswer().getWrong_count() > 0) {
                //本题被收藏次数 全部考生作答次数 全部对 全部做对次数/总次数 本人作答次数 本人对 本人做对次数/总次数
                long collection_count = questionData.getmStaticsData().getCollection_count();
                long num = questionData.getmStaticsData().getRight_count() + questionData.getmStaticsData().getWrong_count();
                long rightnum;
                rightnum = questionData.getmStaticsData().getRight_count();
                long mynum = questionData.getmStaticsData().getAnswer().getRight_count() + questionData.getmStaticsData().getAnswer().getWrong_count();
                long myrightnum = questionData.getmStaticsData().getAnswer().getRight_count();
                // The denominator is above zero inside this branch, so the user's rate is always
                // defined.
                double my_rightRatiao = questionData.getmStaticsData().getAnswer().getRight_count() * 100 / (double) (questionData.getmStaticsData().getAnswer().getRight_count() + questionData.getmStaticsData().getAnswer().getWrong_count());
                String my_rightRatiaoStr = ClickUtils.formatDecimal(my_rightRatiao);

                // Braces mark the user's own figures, and SpanBuilder colours the bracketed parts
                // with the highlight colour.
                String desString = "统计：本题" + collection_count + "人收藏，全部考生作答" + num + "次，对" + rightnum + "次，正确率" + rightRatiaoStr_all + "%，本人作答{" + mynum + "}次，对{" + myrightnum + "}次，正确率{" + my_rightRatiaoStr + "%}";
                // Red when the user's rate is below the overall rate, green otherwise. Example:
                // overall 75 and own 50 show red.
                if (rightRatiao_all > my_rightRatiao) {
                    CharSequence charSequence = SpanBuilder.create(desString)
                            .setBrackets("{}")
                            .setHighlightColor(0xFFEF4D3F)
                            .setNormalColor(0XFF000000)
                            .build();
                    questiondetails_tv_statistics.setText(charSequence);
                } else {
                    CharSequence charSequence = SpanBuilder.create(desString)
                            .setBrackets("{}")
                            .setHighlightColor(0xFF5EAE06)
                            .setNormalColor(0XFF000000)
                            .build();
                    questiondetails_tv_statistics.setText(charSequence);

                }
            } else {
                // Before the user's first answer their figures show as "?" inside braces,
                // highlighted in red.
                String desString = "统计：本题" + questionData.getmStaticsData().getCollection_count() + "人收藏，全部考生作答" + (questionData.getmStaticsData().getRight_count() + questionData.getmStaticsData().getWrong_count()) + "次，对" + questionData.getmStaticsData().getRight_count() + "次，正确率" + rightRatiaoStr_all + "%，本人作答{?}次，对{?}次，正确率{?%}";
                CharSequence charSequence = SpanBuilder.create(desString)
                        .setBrackets("{}")
                        .setHighlightColor(0xFFEF4D3F)
                        .setNormalColor(0XFF000000)
                        .build();
                questiondetails_tv_statistics.setText(charSequence);
            }
            //难度：按全部考生正确率显示星级
            questiondetails_layout_diff.removeAllViews();
            // The container was just emptied because refreshStatistics runs again after each statistics load,
            // submit and collect toggle. Without that, labels and stars would pile up.
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setText("难度：");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 10;
            textView.setLayoutParams(layoutParams);
            questiondetails_layout_diff.addView(textView);
            int start_count;
            // Fewer stars for easier questions. Example: 96% gives 1 star, 75% gives 3, and 0% or
            // no answers give 5.
            if (rightRatiao_all > 95) {
                start_count = 1;
            } else if (rightRatiao_all > 80) {
                start_count = 2;
            } else if (rightRatiao_all > 60) {
                start_count = 3;
            } else if (rightRatiao_all > 30) {
                start_count = 4;
            } else {
                start_count = 5;
            }
            // Five images are always added, and the first start_count of them are yellow.
            for (int i = 0; i < 5; i++) {
                ImageView imageView = new ImageView(context);
                if (i < start_count) {
                    imageView.setImageResource(R.drawable.icon_star_yellow);
                } else {
                    imageView.setImageResource(R.drawable.icon_star_gary);
                }
                questiondetails_layout_diff.addView(imageView);
            }
            //配置笔记布局
            if (questionData.getmStaticsData().getIs_note() == 0) {
                // Icons are reset from the flags on every redraw, so flag changes made in onClick
                // show up once refreshStatistics runs.
                setNoteIconDefault();
            } else {
                // The pressed note icon stands for a saved note. onEventMainThread keeps it in
                // step when a note is saved or cleared.
                setNoteIconPressed();
            }
            //配置收藏布局
            if (questionData.getmStaticsData().getIs_collection() == 0) {
                setCollectIconDefault();
            } else {
                setCollectIconPressed();
            }
            //配置评论布局
            if (questionData.getmStaticsData().getIs_comment() == 0) {
                setCommentIconDefault();
            } else {
                setCommentIconPressed();
            }
            //配置点赞布局
            if (questionData.getmStaticsData().getIs_praise() == 0) {
                setPraiseIconDefault();
            } else {
                setPraiseIconPressed();
            }
        } else {//统计数据未加载
            // These placeholders show until loadStatistics delivers statistics. bindViews calls refreshStatistics before that
            // request, so this branch is shown first.
            questiondetails_btn_commentNum.setText("?评论");
            // Placeholders use "?" with no braces, so no part of the text is highlighted.
            questiondetails_tv_statistics.setText("统计：本题?人收藏，全部考生作答?次，对?次，正确率?%，本人作答?次，对?次，正确率?%");
            questiondetails_layout_diff.removeAllViews();
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setText("难度：?");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 10;
            textView.setLayoutParams(layoutParams);
            questiondetails_layout_diff.addView(textView);
        }

    }

    @Override
    protected int getLayoutId() {
        // The base fragment inflates this layout and passes its views to bindViews.
        return R.layout.fragment_qdetail;
    }

}
