package com.telnenix.master.activity.questionsheet.fragment;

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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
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
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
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
import com.telnenix.master.widget.ColoredClickSpan;
import com.telnenix.master.widget.NestedListView;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubQuestionFragment extends BaseFragment {
    /**
     * The bottom area is hidden as a whole in the single-question mode when neither isNotAll nor
     * isdoType is 1; refreshBottomVisibility decides this together with the submit button,
     * operation row and difficulty row.
     */
    private LinearLayout bottomLayout;
    private Button pushAnswerButton;//提交
    private LinearLayout difficultyLayout;//难度布局
    private LinearLayout operationLayout;//操作按钮
    private LinearLayout moreTagsLayout;
    private Button commentButton;//写评论
    private Button commentCountButton;//评论数量

    private TextView childTitleText;
    private ImageView titleImage;
    private NestedListView optionListView;
    private LinearLayout tagContainer;//标签容器
    private TextView tagText;

    /**
     * The question being shown, taken from the "questionBean" argument; selection, grading,
     * statistics and note events all mutate this object in place, so the adapter and every refresh
     * method read the latest state from it.
     */
    private QuestionBean.DataBean question;
    /**
     * Built in initOptions over the question's own option list, so changing an option's type and
     * calling notifyDataSetChanged is how option marks are redrawn.
     */
    private CommAdapter<QuestionBean.DataBean.OptionBean> optionAdapter;

    private RelativeLayout videoLayout;
    private ViewPager videoPager;
    private CirclePoint videoIndicator;
    private TextView correctionText;//纠错

    private TextView answerText;
    private TextView outlineText;
    private TextView contentText;
    private TextView content1Text;
    private TextView contentsText;
    private TextView statisticsText;//统计

    private ImageView praiseIcon; //点赞
    private ImageView commentIcon; //评论
    private ImageView collectIcon;//收藏
    private ImageView noteIcon;//笔记

    /**
     * Read from the "collection_id" argument, or "0" when the fragment has no arguments.
     */
    private String collectionId;
    /**
     * Kept only for the statistics request, so onDestroy can cancel it before its callback touches
     * views.
     */
    private Disposable statisticsDisposable;

    /**
     * Resolved once in bindViews; redColor and blackColor style the explanation text in
     * showExplain.
     */
    ColorStateList redColor;
    ColorStateList blackColor;
    ColorStateList grayColor;
    /**
     * One drawable shared by every page icon span that setFormattedText creates; its bounds are
     * set there from the text size.
     */
    private Drawable restoreDrawable;

    /**
     * Sends the collect or uncollect operation. The reply is ignored, because the click handler
     * has already updated the icon and count locally; an error undoes that local change.
     */
    private void requestCollection(int collection_type) {
        // Captured for the error callback, which must know which way to undo: 1 means a collect
        // was sent, any other value an uncollect.
        final int operationType = collection_type;
        String questionId = question.getQuestion_id();
        HttpParams params = new HttpParams();
        params.put("question_id", questionId);
        // The operation is sent as text, so collect(1) sends "1" and collect(2) sends "0".
        params.put("operation", collection_type + "");
        String url = "https://newapi.example/index.php/api/collection/question";
        // The request runs on the IO scheduler and its callbacks on the main thread, so the error
        // path may update views directly.
        HttpManagerService.request(context, HttpMethod.POST, url, String.class, params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {
                // Reverses the optimistic change made by the collectIcon listener: a failed
                // collect clears the flag and lowers the count, not below zero, and a failed
                // uncollect sets the flag and raises the count again.
                showToast("操作失败，请稍后再试！");
                if (question.getmStaticsData() != null) {
                    if (operationType == 1) {
                        question.getmStaticsData().setIs_collection(0);
                        if (question.getmStaticsData().getCollection_count() > 0) {
                            question.getmStaticsData().setCollection_count(question.getmStaticsData().getCollection_count()-1);
                        }
                    } else {
                        question.getmStaticsData().setIs_collection(1);
                        question.getmStaticsData().setCollection_count(question.getmStaticsData().getCollection_count()+1);
                    }
                    // Redraws the collection count in the statistics line and the collect icon
                    // from the restored values.
                    refreshStatistics();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Rebuilds the statistics line, the difficulty stars and the four action icons from
     * question.getmStaticsData(); with no statistics yet it shows question-mark placeholders and
     * leaves the icons as they are. It is called after every local change to the statistics as
     * well as when server data arrives.
     */
    public void refreshStatistics(){
        if (question.getmStaticsData()!=null) {
            // percent is the overall correct rate in the range 0 to 100 and drives both the
            // highlight choice and the star count; it stays 0 when nobody has answered, and right
            // 3 with wrong 1 gives 300 / 4 = 75.0.
            Double percent=0.00;
            String bl="0";
            if ((question.getmStaticsData().getRight_count()+question.getmStaticsData().getWrong_count())>0){
                percent= Double.valueOf(question.getmStaticsData().getRight_count()*100)/(question.getmStaticsData().getRight_count()+question.getmStaticsData().getWrong_count());
                bl= ClickUtils.formatDouble(percent);
            }
            // The comment count on the button comes from the same statistics object.
            commentCountButton.setText(question.getmStaticsData().getComment_count()+"评论");
            // The user's own figures are shown only when the user has at least one right or wrong
            // answer; otherwise they become "?" in the last branch.
            if ((question.getmStaticsData().getAnswer().getRight_count()+question.getmStaticsData().getAnswer().getWrong_count())>0){
                // When the overall rate is above the user's own rate the bracketed parts use
                // 0xFFEF4D3F, otherwise 0xFF5EAE06; overall 75.0 against the user's 1 of 2 = 50.0
                // picks the first, and a tie picks the second.
                if (percent>(Double.valueOf(question.getmStaticsData().getAnswer().getRight_count()*100)/(question.getmStaticsData().getAnswer().getRight_count()+question.getmStaticsData().getAnswer().getWrong_count()))){
                    // Braces enclose only the user's attempt count, right count and rate;
                    // setBrackets hands the builder these pairs together with the highlight and
                    // normal colors.
                    CharSequence builder=SpanBuilder.create("统计：本题"+question.getmStaticsData().getCollection_count() + "人收藏，全部考生作答" +
                            (question.getmStaticsData().getRight_count()+question.getmStaticsData().getWrong_count())+ "次，对" +question
                            .getmStaticsData().getRight_count()
                            + "次，正确率" + bl
                            + "%，" +
                            "本人作答{" +
                            (question.getmStaticsData().getAnswer().getRight_count()+question.getmStaticsData().getAnswer().getWrong_count())
                            + "}次，" +
                            "对{" + question.getmStaticsData().getAnswer().getRight_count()
                            + "}次，" +
                            "正确率{" +
                            ClickUtils.formatDouble(Double.valueOf(question.getmStaticsData().getAnswer().getRight_count()*100)/(question.getmStaticsData().getAnswer().getRight_count()+question.getmStaticsData().getAnswer().getWrong_count()))+ "%" +
                            "}")
                            .setBrackets("{}").setHighlightColor(0xFFEF4D3F).setNormalColor(Color.BLACK).build();
                    statisticsText.setText(builder);
                }else {
                    CharSequence builder=SpanBuilder.create("统计：本题"+question.getmStaticsData().getCollection_count() + "人收藏，全部考生作答" +
                            (question.getmStaticsData().getRight_count()+question.getmStaticsData().getWrong_count())+ "次，对" +question
                            .getmStaticsData().getRight_count()
                            + "次，正确率" + bl
                            + "%，" +
                            "本人作答{" +
                            (question.getmStaticsData().getAnswer().getRight_count()+question.getmStaticsData().getAnswer().getWrong_count())
                            + "}次，" +
                            "对{" + question.getmStaticsData().getAnswer().getRight_count()
                            + "}次，" +
                            "正确率{" +
                            ClickUtils.formatDouble(Double.valueOf(question.getmStaticsData().getAnswer().getRight_count()*100)/(question.getmStaticsData().getAnswer().getRight_count()+question.getmStaticsData().getAnswer().getWrong_count()))+ "%" +
                            "}")
                            .setBrackets("{}").setHighlightColor(0xFF5EAE06).setNormalColor(Color.BLACK).build();
                    statisticsText.setText(builder);
                }
            }else {
                // With no own answers the user's figures become "?", but the overall part still
                // shows the real counts and rate.
                CharSequence charSequence=SpanBuilder.create("统计：本题"+question.getmStaticsData().getCollection_count() + "人收藏，全部考生作答" +
                        (question.getmStaticsData().getRight_count()+question.getmStaticsData().getWrong_count())+ "次，对" +question
                        .getmStaticsData().getRight_count()
                        + "次，正确率" + bl
                        + "%，" +
                        "本人作答{" +
                        "?"
                        + "}次，" +
                        "对{" + "?"
                        + "}次，" +
                        "正确率{" +
                        "?%" +
                        "}")
                        .setBrackets("{}").setHighlightColor(0xFFEF4D3F).setNormalColor(Color.BLACK).build();
                statisticsText.setText(charSequence);
            }
            /**难度**/
            difficultyLayout.removeAllViews();
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setText("难度：");

            // The right margin is given in pixels, separating the label from the first star.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 10;
            textView.setLayoutParams(lp);
            difficultyLayout.addView(textView);
            // Stars from the overall rate: above 95 gives 1 yellow star, above 80 gives 2, above
            // 60 gives 3, above 30 gives 4 and anything else 5, so a higher correct rate shows
            // fewer yellow stars; 75.0 gives 3 yellow and 2 gray, and with no answers percent is 0
            // and all five are yellow.
            int num= 5;
            if (percent>95.0){
                  num=1;
            }else if (percent>80.0){
                num=2;
            }else if (percent>60.0){
                num=3;
            }else if (percent>30){
                num=4;
            }else {
                num=5;
            }
            // Always five stars: the first num are yellow and the rest gray.
            for (int i = 0; i < 5; i++) {
                ImageView img = new ImageView(context);
                if (i < num) {
                    img.setImageResource(R.drawable.icon_star_yellow);
                } else {
                    img.setImageResource(R.drawable.icon_star_gary);
                }
                difficultyLayout.addView(img);
            }

            // For each statistics flag, 0 shows the default icon and any other value the pressed
            // one.
            if (question.getmStaticsData().getIs_note() == 0) {
                setNoteIconDefault();
            } else {
                setNoteIconPressed();
            }
            if (question.getmStaticsData().getIs_collection() == 0) {
                setCollectIconDefault();
            } else {
                setCollectIconPressed();
            }
            if (question.getmStaticsData().getIs_comment() == 0) {
                setCommentIconDefault();
            } else {
                setCommentIconPressed();
            }
            if (question.getmStaticsData().getIs_praise() == 0) {
                setPraiseIconDefault();
            } else {
                setPraiseIconPressed();
            }
        } else {
            // Placeholder state before statistics are loaded: the star row holds only the label
            // with a "?", and no stars.
            commentCountButton.setText("?评论");
            statisticsText.setText("统计：本题?人收藏，全部考生作答?次，对?次，正确率?%，本人作答?次，对?次，正确率?%");
            /**难度**/
            difficultyLayout.removeAllViews();
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setText("难度：?");

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 10;
            textView.setLayoutParams(lp);

            difficultyLayout.addView(textView);
        }
    }

    /**
     * Decides which bottom controls show. The bottom area shows in the normal mode, meaning
     * isNotAll or isdoType is 1 or the single-question preference is off (it defaults to false).
     * There an empty owner answer means not yet submitted, so only the submit button shows; once
     * answered, the operation row and difficulty show and the options are marked.
     */
    public void refreshBottomVisibility() {
        if ((question.getIsNotAll() == 1 || question.getIsdoType() == 1) || !(Boolean) PrefsUtil.get(context, AppConstants.singleQuestionFlag, Boolean.FALSE)) {
            bottomLayout.setVisibility(View.VISIBLE);
            commentCountButton.setVisibility(View.VISIBLE);
            // getOwnerAnswer must be non-null here, since equals is called on it.
            if (question.getOwnerAnswer().equals("")) {
                operationLayout.setVisibility(View.GONE);
                difficultyLayout.setVisibility(View.GONE);
                pushAnswerButton.setVisibility(View.VISIBLE);
            } else {
                operationLayout.setVisibility(View.VISIBLE);
                difficultyLayout.setVisibility(View.VISIBLE);
                pushAnswerButton.setVisibility(View.GONE);
                // Runs each time this branch is reached, so option codes are recomputed from the
                // answers before the adapter is redrawn.
                markOptionStates();
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            commentCountButton.setVisibility(View.GONE);
            difficultyLayout.setVisibility(View.GONE);

            // In the single-question mode the submit button stays only for multi-answer questions:
            // "A,C" becomes "AC" of length 2, while a single-answer question relies on
            // selectOption posting "mIndex" on its first pick.
            if (question.getAnswer().replace(",", "").length() > 1) {
                pushAnswerButton.setVisibility(View.VISIBLE);
            } else {
                pushAnswerButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the title image when the question has one, with its height chosen from the view width
     * and the image's aspect ratio.
     */
    public void loadTitleImage() {
        if (TextUtils.isEmpty(question.getTitle_img())) {
            titleImage.setVisibility(View.GONE);
        } else {
            titleImage.setVisibility(View.VISIBLE);
            com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> requestOptions = new com.bumptech.glide.request.RequestOptions();
            requestOptions.fallback(R.drawable.imgplacehodel_image).placeholder(R.drawable.imgplacehodel_image);
            Glide.with(context).load(question.getTitle_img()).apply(requestOptions)
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable>
                                target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide still deliver the drawable to the target
                            // below, which sizes the view.
                            titleImage.setImageDrawable(resource);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable>
                                target, boolean isFirstResource) {
                            // Returning true marks the failure as handled, so the target gets no
                            // failure callback and the placeholder set here stays.
                            titleImage.setImageResource(R.drawable.imgplacehodel_image);
                            return true;
                        }
                    })
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (resource != null) {
                                float drawableWidth = resource.getIntrinsicWidth();
                                float drawableHeight = resource.getIntrinsicHeight();
                                // Despite its name this holds the view's width, falling back to
                                // the screen width before layout has measured the view.
                                float height = titleImage.getWidth();
                                if (height == 0) {
                                    height = titleImage.getResources().getDisplayMetrics().widthPixels;
                                }
                                // Width is scaled by the image's aspect ratio: a 1080-wide view
                                // and a 500×2500 image give 1080 × 5 = 5400, which is clamped to a
                                // height of 4090 with center-crop, while a 1000×500 image gives
                                // 540 and the height stays MATCH_PARENT.
                                float possibleHeight = height * (drawableHeight / drawableWidth);
                                ViewGroup.LayoutParams layoutParams = titleImage.getLayoutParams();
                                if (possibleHeight >= 4096) {
                                    layoutParams.height = 4090;
                                    titleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                                titleImage.setLayoutParams(layoutParams);
                            }
                        }
                    });
        }
    }

    /**
     * Shows the media pages listed in getMedia_img as comma-separated entries; an empty string
     * hides the area. getMedia_img must be non-null, since equals is called on it before the try
     * block.
     */
    public void loadMediaImages() {
        if (question.getMedia_img().equals("")) {
            videoLayout.setVisibility(View.GONE);

        } else {
            videoLayout.setVisibility(View.VISIBLE);
            try {
                // Old indicator dots are removed before any new ones are made, so a reload does
                // not stack them.
                videoIndicator.removeAllViews();
                String arrStr = question.getMedia_img();
                if (!TextUtils.equals(arrStr, "")) {
                    // A value such as "x,y" splits into two pages and gets two dots; a single
                    // entry gets a pager but no dots.
                    String[] arr = arrStr.split(",");
                    if ((arr != null && arr.length > 0)) {

                        if (arr.length > 1) {
                            videoIndicator.setCount(arr.length);
                            videoIndicator.initPoints();
                            videoIndicator.invalidate();
                        }
                        // The question id is parsed as a long; a non-numeric id throws, and the
                        // catch below leaves the area visible without an adapter.
                        QuestionVideoViewpagerAdapter questionVideoViewpagerAdapter = new QuestionVideoViewpagerAdapter(context, arr,
                                Long.parseLong(question.getQuestion_id()), 2, "10");
                        videoPager.setAdapter(questionVideoViewpagerAdapter);
                        final int count = arr.length;

                        // Only scroll progress is forwarded to the indicator, and only when there
                        // is more than one page, matching the case where dots were created.
                        videoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageScrolled(int position, float
                                    positionOffset, int positionOffsetPixels) {
                                if (count > 1) {
                                    videoIndicator.setonPageScrolled(position, positionOffset, positionOffsetPixels);
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                            }

                            @Override
                            public void onPageSelected(int arg0) {
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any failure while setting up the pager is logged and otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Icon setters: the Default variants show the unselected images and the Pressed variants
     * further down the selected ones; refreshStatistics picks between them from the statistics
     * flags.
     */
    public void setCollectIconDefault() {
        collectIcon.setImageResource(R.drawable.cimgdefault);
    }

    public void setCommentIconDefault() {
        commentIcon.setImageResource(R.drawable.comimgdefault);
    }

    public void setNoteIconDefault() {
        noteIcon.setImageResource(R.drawable.nimgdefault);
    }

    public void setPraiseIconDefault() {
        praiseIcon.setImageResource(R.drawable.pimgdefault);
    }

    /**
     * Sends the chosen label ids for this question. The reply is ignored; on an error the stored
     * labels are fetched again.
     */
    public void setUserLabel(String question_id, String label_id, List<BiaoqianBeab.DataBean> labels) {
        HttpParams params = new HttpParams();
        params.put("question_id", question_id);
        // label_id is the comma-joined id list built in showLabelPopup, which is empty when the
        // user cleared every label.
        params.put("label_id", label_id);
        String urls = "https://newapi.example/index.php/api/question/setUserLabel";
        HttpManagerService.request(context, HttpMethod.POST, urls, String.class, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t_0) {
                        // On failure the labels are fetched again from the server, replacing the
                        // row that showLabelPopup already redrew locally.
                        showToast("操作失败，请稍后再试！");
                        loadLabels();
                    }

                    @Override
                    public void onNext(String userData) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Opens the label picker for the given list. Its callback first redraws the label row from the
     * returned list, then sends the ids of labels whose user_label is "1".
     */
    public void showLabelPopup(List<BiaoqianBeab.DataBean> labels, View v) {
        LabelPopWindow popupWindow = new LabelPopWindow(getActivity(), labels, new TagCallback() {
            @Override
            public void onTagsLoaded(List<BiaoqianBeab.DataBean> data, boolean hasTag) {
                showLabels(data);
                StringBuilder sb = new StringBuilder();
                List<String> labelIds = new ArrayList<>();
                // A null or empty list from the picker still redraws the row through showLabels,
                // but sends nothing.
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getUser_label().equals("1")) {
                            labelIds.add(data.get(i).getId());
                        }
                    }
                    // Selected ids are joined with commas, so ids 4 and 9 give "4,9"; with none
                    // selected an empty string is sent.
                    if (labelIds.size() > 0) {
                        for (int i = 0; i < labelIds.size(); i++) {
                            sb.append(labelIds.get(i));
                            if (i < labelIds.size() - 1) {
                                sb.append(",");
                            }
                        }
                    }

                    setUserLabel(question.getQuestion_id() + "", sb.toString(), data);

                }


            }

        });
        // The picker is shown as a custom popup over the host activity.
        new com.lxj.xpopup.XPopup.Builder(getActivity()).asCustom(popupWindow).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subquestion;
    }

    /**
     * Looks up views, wires click handlers and fills every part of the page once. Order matters:
     * views are found before refreshBottomVisibility and the fill methods use them, and
     * refreshBottomVisibility may write option codes before initOptions builds the adapter, so an
     * answered question opens already graded.
     */
    @Override
    protected void bindViews(final CommonViewHolder vieHolder, View rootView) {
        // Registers on the activity-scoped event bus for the note events handled in
        // onEventMainThread; onDestroy unregisters.
        cn.garlania.com.supporfragment.eventbus.EventBusActivityScope.getDefault(getActivity()).register(this);

        Bundle arguments = getArguments();
        // Without arguments an empty question is used; with arguments but no "questionBean" entry,
        // getSerializable returns null and the field becomes null.
        question = arguments != null ? (QuestionBean.DataBean) arguments.getSerializable("questionBean") : new QuestionBean.DataBean();
        collectionId=arguments != null ? arguments.getString("collection_id") : "0";

        bottomLayout = (LinearLayout) vieHolder.findView(R.id.questiondetails_bottom_layout);
        childTitleText = (TextView) vieHolder.findView(R.id.questiondetails_tv_childTitle);
        titleImage = (ImageView) vieHolder.findView(R.id.imgtitle);
        optionListView = (NestedListView) vieHolder.findView(R.id.questiondetails_listView);
        commentCountButton = (Button) vieHolder.findView(R.id.questiondetails_btn_commentNum);
        difficultyLayout = (LinearLayout) vieHolder.findView(R.id.questiondetails_layout_diff);//难度
        statisticsText = (TextView) vieHolder.findView(R.id.questiondetails_tv_statistics);
        //查看评论

        commentCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The havecomment and haveparsecomment extras come from the statistics' comment
                // and praise flags, and are false while statistics are missing.
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("obj_id", question.getQuestion_id() + "");
                intent.putExtra("module_type", "1");
                if (question.getmStaticsData() != null && question.getmStaticsData().getIs_comment() == 1) {
                    intent.putExtra("havecomment", true);
                } else {
                    intent.putExtra("havecomment", false);
                }
                if (question.getmStaticsData() != null && question.getmStaticsData().getIs_praise() == 1) {
                    intent.putExtra("haveparsecomment", true);
                } else {
                    intent.putExtra("haveparsecomment", false);
                }
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });
        operationLayout = (LinearLayout) vieHolder.findView(R.id.lineout);
        tagText = (TextView) vieHolder.findView(R.id.biaotxt);
        tagContainer = (LinearLayout) vieHolder.findView(R.id.mRadioGroup_content);
        moreTagsLayout = (LinearLayout) vieHolder.findView(R.id.ll_more_columns);
        // Reuses restoreDrawable if the field already holds one, otherwise loads it from
        // resources.
        WeakReference<Drawable> restoreDrawableWeakRef = new WeakReference<>(restoreDrawable);
        if (restoreDrawableWeakRef.get() == null) {
            restoreDrawable = context.getResources().getDrawable(R.drawable.huanyuan);
        } else {
            restoreDrawable = restoreDrawableWeakRef.get();
        }
        // Color lists are resolved once here for the text spans built later.
        redColor = context.getResources().getColorStateList(R.color.app_theme_red);
        blackColor = context.getResources().getColorStateList(R.color.black);
        grayColor = context.getResources().getColorStateList(R.color.font_gray);

        videoLayout = (RelativeLayout) vieHolder.findView(R.id.rl_question_video);
        videoPager = (ViewPager) vieHolder.findView(R.id.viewpager_question_video);
        videoIndicator = (CirclePoint) vieHolder.findView(R.id.circlepoint);
        correctionText = (TextView) vieHolder.findView(R.id.tv_correction);
        correctionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ErrorCorrectionActivity.class);
                intent.putExtra("question_id", question.getQuestion_id() + "");
                startActivity(intent);
            }
        });

        answerText = (TextView) vieHolder.findView(R.id.questiondetails_tv_Answer);
        outlineText = (TextView) vieHolder.findView(R.id.questiondetails_tv_outline);
        content1Text = (TextView) vieHolder.findView(R.id.questiondetails_tv_content_ques1);
        contentText = (TextView) vieHolder.findView(R.id.questiondetails_tv_content_ques);
        contentsText = (TextView) vieHolder.findView(R.id.questiondetails_tv_contents);
        pushAnswerButton = (Button) vieHolder.findView(R.id.questiondetails_btn_pushAnswer);
        praiseIcon = (ImageView) vieHolder.findView(R.id.questiondetails_btn_zantong);
        commentIcon = (ImageView) vieHolder.findView(R.id.questiondetails_btn_centerMsg);
        collectIcon = (ImageView) vieHolder.findView(R.id.questiondetails_btn_collect);
        noteIcon = (ImageView) vieHolder.findView(R.id.questiondetails_btn_edit);
        commentButton = (Button) vieHolder.findView(R.id.btn_comment);
        // The comment and praise icons both open the same comment list, without the flag extras
        // that the count button adds.
        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("obj_id", question.getQuestion_id() + "");
                intent.putExtra("module_type", "1");
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });

        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("obj_id", question.getQuestion_id() + "");
                intent.putExtra("module_type", "1");
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });

        // Opens the comment editor for this question, with "写评论" passed as the nickName extra.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublicCommentActivity.class);
                intent.putExtra("obj_id", question.getQuestion_id() + "");
                intent.putExtra("module_type", "1");
                intent.putExtra("nickName", "写评论");
                startActivity(intent);
            }
        });

        // Must run after all the bottom views above are found, since it changes their visibility.
        refreshBottomVisibility();

        try {
            ColorStateList csl = context.getResources().getColorStateList(R.color.black);
            if (!TextUtils.isEmpty(question.getType_str())) {
                // The title is the sort number, bracketed type and title: 3, "单选" and "T" give
                // "3.[单选] T", and the span runs from after "3." to the closing bracket, indices 2
                // to 6, drawn at 12sp in black.
                SpannableStringBuilder style = new SpannableStringBuilder(question.getSort_num() + ".[" + question.getType_str() + "] " + question.getTitle());
                style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, ClickUtils.sp2px(context,12), csl, null), (question.getSort_num() + ".").length(), (question.getSort_num() + ".[" + question.getType_str() + "]").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                childTitleText.setText(style);
            } else {
                childTitleText.setText(question.getSort_num() + "." + question.getTitle());
            }

        } catch (Exception e) {
        }
        // Commas are dropped from the answer, so "A,C" is shown as "AC" after the colored label.
        String ans = "<font color='#ef4d3f'>[正确答案]  </font>" + question.getAnswer().replaceAll(",", "");
        answerText.setText(Html.fromHtml(ans));
        outlineText.setVisibility(View.GONE);

        // Fill order: restored outline, explanation, options, title image, statistics already on
        // the question, media, then the two network requests for labels and fresh statistics.
        showRestore();

        showExplain();

        initOptions();

        loadTitleImage();

        refreshStatistics();

        loadMediaImages();

        loadLabels();

        loadStatistics();

        // Submit first checks the selection: none picked gives a toast, and a multi-answer
        // question (answer longer than one letter once commas are removed) with fewer than two
        // picks gives another.
        pushAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //对多选题进行校验
                List<QuestionBean.DataBean.OptionBean> list = question.getOption();
                if (list != null && question.getOption().size() > 0) {
                    int count = 0;
                    for (int i = 0; i < question.getOption().size(); i++) {
                        if (question.getOption().get(i).getType().equals("1")) {
                            count++;
                        }
                    }

                    if (count == 0) {
                        showToast("请选择答案");
                        return;
                    }

                    if (question.getAnswer().replaceAll(",", "").toString().length() > 1 && count < 2) {

                        showToast("此题为多选题");
                        return;
                    }
                }

                // Normal mode grades here; refreshBottomVisibility then sees a non-empty owner
                // answer, swaps the submit button for the operation row and marks the options, and
                // the adapter redraws them.
                if (question.getIsNotAll() == 1 || !(Boolean) PrefsUtil.get(context, AppConstants.singleQuestionFlag, Boolean.FALSE)) {
                    submitAnswer();
                    refreshBottomVisibility();
                    if (optionAdapter != null) {
                        optionAdapter.notifyDataSetChanged();
                    }

                } else {

                    // Single-question mode counts only picks whose type is neither "0" nor empty
                    // and, if there are any, posts "mIndex" on the default bus rather than the
                    // activity-scoped one registered above.
                    int sum = 0;
                    if (question.getOption() != null && question.getOption().size() > 0) {
                        for (int i = 0; i < question.getOption().size(); i++) {
                            if (question.getOption().get(i).getType().equals("0") || TextUtils.isEmpty(question.getOption().get(i).getType())) {

                            } else {
                                sum++;
                            }
                        }
                    }

                    if (sum > 0) {
                        org.greenrobot.eventbus.EventBus.getDefault().post("mIndex");
                    } else {
                        showToast("请选择选项！");
                    }

                }

            }
        });


        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs the statistics flags, so it waits until loadStatistics has
                // stored them.
                if (question.getmStaticsData() == null) {
                    showToast("原题加载中,请稍后再试！");
                } else {
                    // Optimistic update: the request is sent, then the icon, toast, flag and count
                    // change at once, and requestCollection's error path undoes them. The count is
                    // not lowered below zero.
                    if (question.getmStaticsData().getIs_collection() == 0) {
                        collect(1);
                        setCollectIconPressed();
                        showToast("收藏成功！");
                        question.getmStaticsData().setIs_collection(1);
                        question.getmStaticsData().setCollection_count(question.getmStaticsData().getCollection_count()+1);
                    } else {
                        collect(2);
                        setCollectIconDefault();
                        showToast("取消收藏成功！");
                        question.getmStaticsData().setIs_collection(0);
                        if (question.getmStaticsData().getCollection_count() > 0) {
                            question.getmStaticsData().setCollection_count(question.getmStaticsData().getCollection_count()-1);
                        }
                    }
                    refreshStatistics();
                }
            }
        });


        // Without a note, the editor opens empty with noteStatus "0"; with one, showNote fetches
        // the saved text first.
        noteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getmStaticsData() == null) {
                    showToast("原题加载中,请稍后再试！");
                    return;
                }
                if (question.getmStaticsData() == null) {
                    showToast("原题加载中,请稍后再试！");
                } else {

                    if (question.getmStaticsData().getIs_note() == 0) {
                        Intent intent = new Intent(context, NoteNewActivity.class);
                        intent.putExtra("question_id", question.getQuestion_id());
                        intent.putExtra("notestr", "");
                        intent.putExtra("noteStatus", question.getmStaticsData().getIs_note() + "");
                        startActivity(intent);
                    } else {
                        showNote();
                    }

                }
            }

        });

    }

    /**
     * Maps 1 to a collect request and any other value to operation 0.
     */
    public void collect(int type) {
        if (type == 1) {
            requestCollection(1);
        } else {
            requestCollection(0);
        }
    }

    /**
     * Grades the current selection and is skipped on a fast repeat click. When statistics are
     * loaded, the user's right or wrong count is also incremented locally.
     */
    public void submitAnswer() {
        // Repeated taps in quick succession are ignored, as decided by ClickUtils.isFastClick.
        if (ClickUtils.isFastClick()) {
            return;
        }
        List<QuestionBean.DataBean.OptionBean> list = question.getOption();
        if (list != null && question.getOption().size() > 0) {
            // Keys of options whose type is "1" are trimmed and joined with commas in list order,
            // so picking A and C gives "A,C".
            String ownerAnswer = "";
            int normalIndex = 0;
            for (int i = 0; i < question.getOption().size(); i++) {
                if (question.getOption().get(i).getType() != null && question.getOption().get(i).getType().equals("1")) {
                    if (!TextUtils.isEmpty(ownerAnswer)) {
                        ownerAnswer += ",";
                    }
                    ownerAnswer += question.getOption().get(i).getKey().trim();
                    normalIndex++;
                }
            }

            // With nothing picked, the owner answer is left unchanged and a toast is shown.
            if (normalIndex == 0) {
                Toast.makeText(context, "请选择答案", Toast.LENGTH_SHORT).show();
                return;
            }

            question.setOwnerAnswer(ownerAnswer);

            // Both sides are compared with commas removed and trimmed, so answer "A,C" and picks
            // "A,C" both become "AC" and count as right.
            if (question.getAnswer().replace(",", "").trim().toString().equals(ownerAnswer.replace(",", "").trim().toString())) {
                question.setIsRight(1);
                // The user's own counters are raised locally, so the statistics line shows the new
                // attempt without a reload.
                if (question.getmStaticsData() != null) {
                    question.getmStaticsData().getAnswer().setRight_count(question.getmStaticsData().getAnswer().getRight_count()+1);
                }
            } else {
                question.setIsRight(0);
                if (question.getmStaticsData() != null) {
                    question.getmStaticsData().getAnswer().setWrong_count(question.getmStaticsData().getAnswer().getWrong_count()+1);
                }
            }

            refreshStatistics();
        }
    }

    /**
     * Applies a tap on the option at position. In the single-question mode (preference on and
     * isNotAll not 1) the pick is graded at once; otherwise only selection codes change and
     * grading waits for submitAnswer.
     */
    public void selectOption(int position) {
        if ((Boolean) PrefsUtil.get(context, AppConstants.singleQuestionFlag, Boolean.FALSE) && question.getIsNotAll() != 1) {
            // Multi-answer: the tapped option toggles between "1" and "0", then the owner answer
            // is rebuilt from all picks.
            if (question.getAnswer().replaceAll(",", "").length() > 1) {
                question.getOption().get(position).setType("1".equals(question.getOption().get(position).getType()) ? "0" : "1");
                String ownerAnswer = "";
                for (int i = 0; i < question.getOption().size(); i++) {
                    if (question.getOption().get(i).getType().equals("1")) {
                        ownerAnswer += question.getOption().get(i).getKey();
                        ownerAnswer += ",";
                    }
                }

                if (!TextUtils.isEmpty(ownerAnswer)) {
                    // Drops the trailing comma, so "A,C," becomes "A,C"; an empty build clears the
                    // answer and marks it wrong.
                    question.setOwnerAnswer(ownerAnswer.substring(0, ownerAnswer.length() - 1));
                    if (question.getOwnerAnswer().replaceAll(",", "").equals(question.getAnswer().replaceAll(",", ""))) {
                        question.setIsRight(1);
                    } else {
                        question.setIsRight(0);
                    }
                } else {
                    question.setOwnerAnswer("");
                    question.setIsRight(0);
                }
            } else {
                // Single answer with something already picked: tapping the picked option clears
                // it, and tapping another clears all and picks it. Either way grading is immediate
                // and nothing is posted.
                int sum = 0;
                for (int i = 0; i < question.getOption().size(); i++) {
                    if (question.getOption().get(i).getType().equals("1")) {
                        sum++;
                    }
                }

                if (sum > 0) {
                    if (question.getOption().get(position).getType().equals("1")) {
                        question.getOption().get(position).setType("0");
                        question.setOwnerAnswer("");
                        question.setIsRight(0);
                    } else {
                        for (int i = 0; i < question.getOption().size(); i++) {
                            question.getOption().get(i).setType("0");
                        }

                        question.getOption().get(position).setType("1");
                        question.setOwnerAnswer(question.getOption().get(position).getKey());
                        if (question.getOption().get(position).getKey().equals(question.getAnswer())) {
                            question.setIsRight(1);
                        } else {
                            question.setIsRight(0);
                        }
                    }
                } else {
                    // First pick of a single-answer question: it is graded by plain key equality
                    // with the answer and "mIndex" is posted, so only this first pick triggers the
                    // post.
                    question.getOption().get(position).setType("1");
                    question.setOwnerAnswer(question.getOption().get(position).getKey());
                    if (question.getOption().get(position).getKey().equals(question.getAnswer())) {
                        question.setIsRight(1);
                    } else {
                        question.setIsRight(0);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post("mIndex");
                }
            }
        } else {
            // Normal mode: multi-answer toggles the tapped option, while single-answer clears all
            // and picks the tapped one.
            if (question.getAnswer().replaceAll(",", "").length() > 1) {
                question.getOption().get(position).setType("1".equals(question.getOption().get(position).getType()) ? "0" : "1");
            } else {
                for (int i = 0; i < question.getOption().size(); i++) {
                    question.getOption().get(i).setType("0");
                }
                question.getOption().get(position).setType("1");
            }
        }

    }

    /**
     * Fetches this question's labels, draws them and points the more-tags area at the label picker
     * with the fetched list; a non-200 code or an error shows the "?" placeholder and an empty
     * row.
     */
    public void loadLabels() {
        HttpParams params = new HttpParams();
        params.put("question_id", question.getQuestion_id());
        HttpManagerService.request(context, HttpMethod.POST, "https://newapi.example/index.php/question/main/label", BiaoqianBeab.class, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BiaoqianBeab>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t_0) {
                        tagText.setText("标签：？");
                        tagContainer.removeAllViews();
                    }

                    @Override
                    public void onNext(BiaoqianBeab biaoqianBeab) {
                        // Only code 200 counts as success; the more-tags click captures this
                        // fetched list.
                        if (biaoqianBeab.getCode() == 200) {
                            final List<BiaoqianBeab.DataBean> labels = biaoqianBeab.getData();
                            showLabels(labels);
                            moreTagsLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLabelPopup(labels, v);
                                }
                            });

                        } else {
                            tagText.setText("标签：？");
                            tagContainer.removeAllViews();
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Fetches the saved note and shows it in a note popup; the server message is toasted whatever
     * the code.
     */
    public void showNote() {
        HttpParams params = new HttpParams();
        params.put("module_type", "1");
        params.put("question_id", question.getQuestion_id() + "");
        HttpManagerService.request(context, HttpMethod.POST, "https://newapi.example/index.php/api/note/info", NoteBean.class, params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NoteBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(final NoteBean noteBean) {
                ToastUtils.show(noteBean.getMessage());
                if (noteBean.getCode() == 200) {
                    NotePopWindow notePopWindow = new NotePopWindow(getActivity(), noteBean.getData().getContent());
                    new com.lxj.xpopup.XPopup.Builder(getActivity())
                            .moveUpToKeyboard(Boolean.FALSE)
                            .asCustom(notePopWindow)
                            .show();
                    // The popup's refresh callback opens the editor prefilled with the fetched
                    // note text and the current note flag.
                    notePopWindow.setmNoteListener(new Refreshable() {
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
            public void onError(Throwable t_0) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Unregisters from the activity-scoped bus and cancels a statistics request still in flight,
     * whose callback would otherwise redraw views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cn.garlania.com.supporfragment.eventbus.EventBusActivityScope.getDefault(getActivity()).unregister(this);
        if (statisticsDisposable != null && !statisticsDisposable.isDisposed()) {
            statisticsDisposable.dispose();
        }
    }

    /**
     * Reacts to strings of the form "notesave" or "noteclear" plus the question id, such as
     * "notesave120" for question 120, by setting the note flag and icon. Statistics must already
     * be stored, since the flag is set on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals("notesave" + question.getQuestion_id())) {
            question.getmStaticsData().setIs_note(1);
            setNoteIconPressed();
        }

        if (event.equals("noteclear" + question.getQuestion_id())) {
            question.getmStaticsData().setIs_note(0);
            setNoteIconDefault();
        }
    }

    /**
     * Builds restored outline text. Each page reference such as "(P12-15)" gets an icon placed
     * after it and becomes tappable, opening an image viewer over the images of all references in
     * this text, and option verdicts are bolded. type 1 and 2 differ only in the file name
     * separator used for questions that are not real questions.
     */
    public void setFormattedText(String text, TextView textView, String number, final int type) {


        // A page reference: an ASCII or full-width opening parenthesis, optional CJK characters, P
        // and digits, an optional range of a dash, optional P and optional digits, then a closing
        // parenthesis; "(P12-15)" and "（P3）" both match.
        Pattern p = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        Matcher m = p.matcher(text);

        ColorStateList csl = context.getResources().getColorStateList(R.color.app_theme_red);
        ColorStateList csl2 = context.getResources().getColorStateList(R.color.black);

        String baseURL = ApiUrls.restoreFileBase;
        final List<String> urls = new ArrayList<>();
        // i counts references seen so far, which is also how many placeholder characters have been
        // inserted before the current match.
        int i = 0;
        String newStr = text;
        while (m.find()) {
            // Matches are found in the original text, so their ends are shifted by i to land in
            // newStr: in "a(P1)b(P2)" the first "&" goes at 5 and the second at 10 + 1 = 11.
            String itemString = m.group();
            // mark each page reference with a placeholder character for the icon span
            newStr = newStr.substring(0, m.end(0) + i) + "&" + newStr.substring(m.end(0) + i, newStr.length());
            // The image name uses the reference without its parentheses plus a 1-based position:
            // number "N7", reference "(P12-15)" and i 0 give the base, app id and
            // "/N7P12-15-1.jpg" for a real question, while other questions use the question id
            // joined by "_" for type 1 or "-" for type 2. Any other type adds no URL.
            switch (type) {
                case 1:
                    if (question.getIs_real_question().equals("1")) {
                        urls.add(baseURL + PrefsUtil.get(context, AppConstants.appId, "") + "/" + number + itemString.substring(1, itemString.length() - 1) + "-" + (i + 1) + ".jpg");
                    } else {
                        urls.add(baseURL + PrefsUtil.get(context, AppConstants.appId, "") + "/" + question.getQuestion_id() + "_" + itemString.substring(1, itemString.length() - 1) + "-" + (i + 1) + ".jpg");
                    }
                    break;
                case 2:
                    if (question.getIs_real_question().equals("1")) {
                        urls.add(baseURL + PrefsUtil.get(context, AppConstants.appId, "") + "/" + number + itemString.substring(1, itemString.length() - 1) + "-" + (i + 1) + ".jpg");
                    } else {
                        urls.add(baseURL + PrefsUtil.get(context, AppConstants.appId, "") + "/" + question.getQuestion_id() + "-" + itemString.substring(1, itemString.length() - 1) + "-" + (i + 1) + ".jpg");
                    }
                    break;
            }
            i++;
        }

        // Matching again on newStr finds the same references in the same order, because each
        // inserted "&" follows a closing parenthesis, so the j-th match lines up with the j-th
        // URL.
        Pattern p4 = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        Matcher m4 = p4.matcher(newStr);
        SpannableStringBuilder style = new SpannableStringBuilder(newStr);

        // Colors the leading label; a size of 0 leaves the text size unchanged. This expects the
        // text to start with that label, as showRestore's calls do.
        style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, csl, null), 0, "[大纲还原]".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        // Icon height follows the font: descent − top = 37.2 gives ceil 38 + 2 = 40, a 60×30
        // drawable then gives width 80, and integer 4/5 scaling sets the bounds to 64×32.
        int textVerticalSpaceHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
        int width = (textVerticalSpaceHeight * restoreDrawable.getIntrinsicWidth()) / restoreDrawable.getIntrinsicHeight();

        restoreDrawable.setBounds(0, 0, width / 5 * 4, textVerticalSpaceHeight / 5 * 4);

        int j = 0;
        while (m4.find()) {
            DrawableSpan span = new DrawableSpan(restoreDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
            // The icon replaces the "&" right after the match, while the click span below covers
            // the reference text itself.
            style.setSpan(span, m4.end(0), m4.end(0) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final int index = j;
            // index captures j, so each tap opens the viewer at its own image.
            ColoredClickSpan colorClick = new ColoredClickSpan(new SimpleCallback() {
                @Override
                public void onComplete() {
                    // The URLs are copied into an Object list for the viewer; every click span in
                    // this text uses the same URL list.
                    final List<Object> urlsTemp = new ArrayList<>();
                    for (int i = 0; i < urls.size(); i++) {
                        urlsTemp.add(urls.get(i));
                    }
                    new com.lxj.xpopup.XPopup.Builder(context).enableDrag(false).asImageViewer(null, R.drawable.imgplacehodel_image, new ImageLoader())
                            .setImageUrls(urlsTemp).setSrcView(null, index).show();
                }
            });
            style.setSpan(colorClick, m4.start(0), m4.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for the click spans to receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            j++;
        }
        // Bolds option verdicts: any single character, then one or more letters A–E, optional
        // spaces, 对 (correct) here or 错 (wrong) in the next pattern, then text up to the nearest
        // closing parenthesis, so "（A对，…）" is bolded up to its "）".
        Pattern p2 = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]");
        Matcher m2 = p2.matcher(newStr);
        while (m2.find()) {
            style.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, csl2, null), m2.start(0), m2.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        Pattern p3 = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]");
        Matcher m3 = p3.matcher(newStr);
        while (m3.find()) {
            style.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, csl2, null), m3.start(0), m3.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(style);
    }

    /**
     * Fetches statistics for this question; the reply may hold several entries, and the one whose
     * question_id matches is stored on the question and drawn. Errors leave the placeholders or
     * the previous figures in place.
     */
    public void loadStatistics() {
        String questionId = question.getQuestion_id();
        HttpParams params = new HttpParams();
        params.put("question_id", questionId);
        params.put("module_type", "1");
        String url = "https://newapi.example/index.php/api/question/statistics";
        HttpManagerService.request(context, HttpMethod.POST, url, QuestionDataStaticSetListBean.class, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestionDataStaticSetListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that onDestroy can dispose this request.
                        statisticsDisposable = d;
                    }

                    @Override
                    public void onNext(QuestionDataStaticSetListBean bean) {
                        if (bean.getCode() == 200) {
                            if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                                for (int j = 0; j < bean.getData().size(); j++) {
                                    // Ids are compared as strings; with no matching entry nothing
                                    // changes, and if ids repeat, each match is stored and drawn
                                    // in turn, so the last one stays.
                                    if (bean.getData().get(j).getQuestion_id().equals(question.getQuestion_id())) {
                                        question.setmStaticsData(bean.getData().get(j));
                                        refreshStatistics();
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

    public void setCollectIconPressed() {
        collectIcon.setImageResource(R.drawable.cimgpress);
    }

    public void setCommentIconPressed() {
        commentIcon.setImageResource(R.drawable.comimgpress);
    }

    public void setNoteIconPressed() {
        noteIcon.setImageResource(R.drawable.nimgpress);
    }

    public void setPraiseIconPressed() {
        praiseIcon.setImageResource(R.drawable.pimgpress);
    }

    /**
     * Shows "[答案解析] " plus the explanation, with the label in redColor and option verdicts bolded
     * by the same patterns as setFormattedText; no page icons are added here.
     */
    public void showExplain() {
        String explain = "[答案解析] " + question.getExplain();
        SpannableStringBuilder style = new SpannableStringBuilder(explain);
        style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, redColor, null), 0, "[答案解析]".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Pattern p2 = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]");
        Matcher m2 = p2.matcher(explain);
        while (m2.find()) {
            style.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, blackColor, null), m2.start(0), m2.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        Pattern p3 = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]");
        Matcher m3 = p3.matcher(explain);
        while (m3.find()) {
            style.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, blackColor, null), m3.start(0), m3.end(0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        contentsText.setText(style);

    }

    /**
     * Draws the label row, returning early when the fragment has no activity or context, since
     * this also runs from network and picker callbacks.
     */
    public void showLabels(final List<BiaoqianBeab.DataBean> labels) {
        if (getActivity() == null || context == null) {
            return;
        }
        if (labels != null && labels.size() > 0) {
            tagText.setText("标签：");
            tagContainer.removeAllViews();
            // When the first label's count is below 3, only the "add a label" prompt is shown.
            // Otherwise, those of the first three labels (or fewer, when the list is shorter) with
            // a count of at least 3 are shown.
            if (labels.get(0).getCount() < 3) {

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View layout = inflater.inflate(R.layout.layout_biaoqian_item, null);
                TextView mTextView = (TextView) layout.findViewById(R.id.bqview);
                mTextView.setBackgroundResource(R.drawable.gray_deek_round_bg);
                mTextView.setTextColor(getActivity().getResources().getColor(R.color.font_back));
                mTextView.setText("点击为本题添加标签");
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLabelPopup(labels, v);
                    }
                });
                tagContainer.addView(mTextView);
            } else {
                // Counts 5, 2 and 4 show the first and third labels; a first count of 5 with only
                // one label shows just that one.
                for (int i = 0; i < Math.min(3, labels.size()); i++) {
                    if (labels.get(i).getCount() >= 3) {
                        LayoutInflater mInflater = LayoutInflater.from(context);
                        View layout = mInflater.inflate(R.layout.layout_biaoqian_item, null);
                        TextView mTextView = (TextView) layout.findViewById(R.id.bqview);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.rightMargin = 20;
                        mTextView.setText(labels.get(i).getLabel() + " " + labels.get(i).getCount());
                        // Each label's color string goes through Color.parseColor, which throws on
                        // a value it cannot read.
                        mTextView.setTextColor(Color.parseColor(labels.get(i).getColor()));
                        mTextView.setLayoutParams(lp);
                        mTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLabelPopup(labels, v);
                            }
                        });
                        tagContainer.addView(mTextView);
                    }
                }

            }


        } else {
            // A null or empty list shows the "?" placeholder with an empty row.
            tagContainer.removeAllViews();
            tagText.setText("标签：？");
        }
    }

    /**
     * Splits the restore text on the literal "[$delimiter$]" marker. With two parts, the second
     * goes to contentText as type 1 and the first to content1Text as type 2, each hidden when
     * empty; with one part it goes to contentText as type 2 and content1Text is hidden. An empty
     * restore leaves both views as they were.
     */
    public void showRestore() {
        try {
            if (!TextUtils.isEmpty(question.getRestore())) {
                // split drops trailing empty strings, so "x[$delimiter$]" gives one part and takes
                // the else branch, while "[$delimiter$]y" gives an empty first part and hides
                // content1Text.
                String[] array = question.getRestore().split("\\[\\$delimiter\\$\\]");

                if (array.length >= 2) {

                    if (!TextUtils.isEmpty(array[1])) {
                        contentText.setVisibility(View.VISIBLE);
                        setFormattedText("[大纲还原] " + array[1], contentText, question.getNumber(), 1);
                    } else {
                        contentText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(array[0])) {
                        content1Text.setVisibility(View.VISIBLE);
                        setFormattedText("[大纲还原] " + array[0], content1Text, question
                                .getNumber(), 2);
                    } else {
                        content1Text.setVisibility(View.GONE);
                    }
                } else {
                    content1Text.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                    setFormattedText("[大纲还原] " + array[0], contentText, question.getNumber(), 2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each option from its type code: "2" is selected green, "3" selected red, "4"
     * unselected red, "1" selected black and anything else unselected. markOptionStates and
     * selectOption write these codes.
     */
    public void initOptions() {
        optionAdapter = new CommAdapter<QuestionBean.DataBean.OptionBean>(question.getOption(), context, R
                .layout.layout_option_item) {
            @Override
            protected void convert(CommViewHolder vieHolder, QuestionBean.DataBean.OptionBean item, int position) {
                TextView content = (TextView) vieHolder.getView(R.id.QuestionOptions_item_tv_content);
                ImageView select = (ImageView) vieHolder.getView(R.id.QuestionOptions_item_img_select);
                content.setText(item.getKey() + "." + item.getTitle());

                // type must be non-null, since equals is called on it.
                String type = item.getType();
                if (type.equals("2")) {
                    content.setTextColor(context.getResources().getColor(R.color.question_green_color));
                    select.setImageResource(R.drawable.select_green);
                } else if (type.equals("3")) {
                    content.setTextColor(context.getResources().getColor(R.color.question_red_color));
                    select.setImageResource(R.drawable.select_red);
                } else if (type.equals("4")) {
                    content.setTextColor(context.getResources().getColor(R.color.question_red_color));
                    select.setImageResource(R.drawable.no_select_red);
                } else if (type.equals("1")) {
                    content.setTextColor(context.getResources().getColor(R.color.font_back));
                    select.setImageResource(R.drawable.select_black);
                } else {
                    content.setTextColor(context.getResources().getColor(R.color.font_back));
                    select.setImageResource(R.drawable.no_select);
                }
            }
        };
        optionListView.setAdapter(optionAdapter);
        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are accepted in the normal mode only until an answer is recorded, and in
                // the single-question mode unless isdoType is 1.
                if ((question.getIsNotAll() == 1 || !(Boolean) PrefsUtil.get(context, AppConstants.singleQuestionFlag, Boolean.FALSE))) {
                    if (question.getOwnerAnswer().equals("")) {
                        selectOption(position);
                        optionAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (question.getIsdoType() != 1) {
                        selectOption(position);
                        optionAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Turns the stored answers into display codes on the options: "2" for a correct pick, "3" for
     * a wrong pick and "4" for a correct option not picked. An owner answer of "0" leaves the
     * codes untouched.
     */
    public void markOptionStates() {
        String answer = question.getAnswer().replace(",", "").trim();
        String ownerAnswer = question.getOwnerAnswer().replace(",", "").trim();
        if (TextUtils.equals(ownerAnswer, "0")) {
            return;
        }

        // option letters A, B, C... map to option indexes 0, 1, 2...
        if (answer.length() > 1) {
            // Multi-answer and unanswered: every correct option becomes "4".
            if (ownerAnswer == null || ownerAnswer.equals("")) {
                char[] answerChar = answer.toCharArray();
                for (int j = 0; j < answerChar.length; j++) {
                    question.getOption().get(answerChar[j] - 65).setType("4");
                }
            } else {
                // Each pick is first set to "3"; then each correct option with the same key
                // becomes "2", and any other correct option not yet "2" becomes "4". Answer "AC"
                // with picks "AB" ends as A=2, B=3, C=4, since A keeps its "2" when B is checked.
                char[] answerChar = answer.toCharArray();
                char[] ownerAnswerChar = ownerAnswer.toCharArray();
                for (int i = 0; i < ownerAnswerChar.length; i++) {
                    question.getOption().get(ownerAnswerChar[i] - 65).setType("3");
                    for (int j = 0; j < answerChar.length; j++) {
                        if (question.getOption().get(answerChar[j] - 65).getKey().trim().equals(question
                                .getOption().get(ownerAnswerChar[i] - 65).getKey().trim())) {
                            question.getOption().get(answerChar[j] - 65).setType("2");
                        } else if (!question.getOption().get(answerChar[j] - 65).getType().equals("2")) {
                            question.getOption().get(answerChar[j] - 65).setType("4");
                        }
                    }
                }
            }
        } else {
            char[] answerChar = answer.toCharArray();
            // Single answer: if unanswered, the correct option becomes "4". Otherwise it becomes
            // "2", and on a different choice it becomes "4" and that choice "3".
            if (ownerAnswer == null || ownerAnswer.equals("")) {
                question.getOption().get(answerChar[0] - 65).setType("4");
            } else {
                question.getOption().get(answerChar[0] - 65).setType("2");
                if (!TextUtils.equals(answer, ownerAnswer)) {
                    question.getOption().get(answerChar[0] - 65).setType("4");
                    char[] ownerAnswerChar = ownerAnswer.toCharArray();
                    // Answer "B" with pick "D" ends as B=4 and D=3.
                    question.getOption().get(ownerAnswerChar[0] - 65).setType("3");
                }
            }
        }
    }
}
