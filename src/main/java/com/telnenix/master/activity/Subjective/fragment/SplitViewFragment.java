/*
 * Shows one minor topic of a subjective question: its content with tappable thumbnails, the
 * restore and explain texts and images, and a score area. bindViews parses the topic and its
 * sibling topics from the fragment arguments, builds the views and starts the Glide loads. It then
 * calls showRestoreText, which runs applySpans to mark "(P1)"-style tags in the restore text with
 * an icon that opens an image viewer. Tapping the score label calls requestEvaluation, which
 * merges the server's score points into the sibling topics and opens EvaluateAnsActivity with
 * them. minorTopic, minorTopics, examId and questionId are read by these callbacks, so bindViews
 * must run first.
 */
package com.telnenix.master.activity.Subjective.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.R;
import com.telnenix.master.activity.Subjective.ComposeAnsActivity;
import com.telnenix.master.activity.Subjective.EvaluateAnsActivity;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.EvaluateBean;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DrawableSpan;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.glideUtil.GlideImageView;
import com.telnenix.master.utils.interfaceIml.SimpleCallback;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.widget.ColoredClickSpan;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplitViewFragment extends BaseFragment {

    public TextView restoreText;

    public TextView explainText;

    public LinearLayout contentImgLayout;
    public TextView contentText;
    public HeaderFooterAdapter adapter;
    public ImageView restoreImage;
    public ImageView explainImage;
    /**
     * Parsed from the "model" argument in bindViews; it is null before that, and every other
     * method dereferences it.
     */
    public QuestionBean.DataBean.MinorTopic minorTopic;
    /**
     * Replaced in bindViews by the list parsed from "models". requestEvaluation writes points into
     * these entries in place before sending the list to the next screen.
     */
    public List<QuestionBean.DataBean.MinorTopic> minorTopics = new ArrayList<>();
    private TextView scoreText;
    private Button submitButton;
    /**
     * Read from the "submitans" int argument. The value 1 selects edit-answer mode for an unscored
     * topic in an exam.
     */
    private int submitAns;
    /**
     * An empty examId means there is no exam. It chooses the image URL form in applySpans and
     * hides the score views in bindViews.
     */
    private String questionId, examId;
    public LinearLayout lineLayout;
    private TextView scoreLabel;
    private LinearLayout kaoDianLayout;
    private LinearLayout analysisLayout;
    /**
     * One drawable is shared by every icon span, and applySpans resets its bounds on each call.
     */
    private Drawable iconDrawable;
    private String questionNumber;
    private String titleImg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splitview;
    }

    @Override
    protected void bindViews(CommonViewHolder commonViewHolder, View view) {
        // The topic and the list come from JSON strings in the arguments, so this fragment gets
        // its own copies rather than the caller's objects.
        minorTopic = new Gson().fromJson(getArguments().getString("model"), QuestionBean.DataBean.MinorTopic.class);

        minorTopics = new Gson().fromJson(getArguments().getString("models"), new TypeToken<List<QuestionBean.DataBean.MinorTopic>>() {
        }.getType());

        // If any of these reads throws, the later fields keep their defaults (null or 0) and
        // binding goes on.
        try {
            questionId = getArguments().getString("question_id");
            examId = getArguments().getString("exam_id");
            submitAns = getArguments().getInt("submitans");
            titleImg = getArguments().getString("titleimg");
            questionNumber = getArguments().getString("tihao");
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentText = (TextView) commonViewHolder.findView(R.id.content);
        scoreText = (TextView) commonViewHolder.findView(R.id.pftxtscore);
        contentImgLayout = (LinearLayout) commonViewHolder.findView(R.id.contentimg);
        restoreText = (TextView) commonViewHolder.findView(R.id.restore);
        restoreImage = (ImageView) commonViewHolder.findView(R.id.restoreimg);
        explainText = (TextView) commonViewHolder.findView(R.id.explain);
        explainImage = (ImageView) commonViewHolder.findView(R.id.explainimg);
        submitButton = (Button) commonViewHolder.findView(R.id.submitview);
        lineLayout = (LinearLayout) commonViewHolder.findView(R.id.linview);
        scoreLabel = (TextView) commonViewHolder.findView(R.id.pftxt);
        kaoDianLayout = (LinearLayout) commonViewHolder.findView(R.id.kaodianhuanyuan);
        analysisLayout = (LinearLayout) commonViewHolder.findView(R.id.baiozhuanjiexi);
        iconDrawable = context.getResources().getDrawable(R.drawable.huanyuan);
        // Adds one 100x100dp thumbnail per image. Every thumbnail but the last gets a 10dp right
        // margin, so with three images only the first two are followed by a gap.
        if (minorTopic.getImgs() != null && minorTopic.getImgs().size() > 0) {
            for (int a = 0; a < minorTopic.getImgs().size(); a++) {
                GlideImageView imageView = (GlideImageView) getLayoutInflater().inflate(R.layout.layout_item_img, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ClickUtils.dp2px(context, 100), ClickUtils.dp2px(context, 100));
                if (a != minorTopic.getImgs().size() - 1) {
                    layoutParams.setMargins(0, 0, ClickUtils.dp2px(context, 10), 0);
                }
                imageView.setLayoutParams(layoutParams);
                imageView.loadImage(minorTopic.getImgs().get(a));
                // The loop counter changes on each pass, so it is copied into a final local that
                // the click listener can capture.
                final int position = a;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickUtils.showImagePreview(getActivity(), imageView, minorTopic.getImgs().get(position));
                    }
                });
                contentImgLayout.addView(imageView);
            }
        }
        contentText.setText("");
        contentText.setText(minorTopic.getContent());

        restoreText.setText(minorTopic.getRestore());
        explainText.setText(minorTopic.getExplain());


        // The restore image is first decoded as a bitmap so its aspect ratio is known. It is then
        // loaded into restoreImage at the width available inside lineLayout.
        Glide.with(getActivity()).asBitmap().load(minorTopic.getRestore_img()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Example: a 1080px screen with 30px padding on each side gives maxWidth 1020, and
                // a 500x1000 bitmap gives finalHeight 1020*1000/500 = 2040. Multiplying before
                // dividing keeps integer precision, and any height above 4096 is lowered to 4090.
                int maxWidth = ClickUtils.getScreenWidth(getActivity()) - lineLayout.getPaddingLeft() - lineLayout.getPaddingRight();
                int finalHeight = maxWidth * resource.getHeight() / resource.getWidth();
                if (finalHeight > 4096)
                    finalHeight = 4090;

                // The extension check ignores case. GIFs are reloaded from the URL as a drawable,
                // while other images reuse the decoded bitmap with fitCenter.
                if (minorTopic.getRestore_img().toUpperCase().endsWith(".GIF")) {
                    RequestBuilder<?> requestBuilder = Glide.with(context)
                            .asDrawable().load(minorTopic.getRestore_img()).override(maxWidth, finalHeight);
                    requestBuilder.into(restoreImage);
                } else {
                    RequestBuilder<Drawable> drawableTypeRequest = Glide.with(context)
                            .load(resource).override(maxWidth, finalHeight);
                    drawableTypeRequest.fitCenter().into(restoreImage);
                }
            }
        });

        restoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickUtils.showImagePreview(getActivity(), restoreImage, minorTopic.getRestore_img());
            }
        });

        // The explain image uses the same two-step load and size rules as the restore image above.
        Glide.with(getActivity()).asBitmap().load(minorTopic.getExplain_img()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int maxWidth = ClickUtils.getScreenWidth(getActivity()) - lineLayout.getPaddingLeft() - lineLayout.getPaddingRight();
                int finalHeight = maxWidth * resource.getHeight() / resource.getWidth();
                if (finalHeight > 4096)
                    finalHeight = 4090;

                if (minorTopic.getExplain_img().toUpperCase().endsWith(".GIF")) {
                    RequestBuilder<?> requestBuilder = Glide.with(context)
                            .asDrawable().load(minorTopic.getExplain_img()).override(maxWidth, finalHeight);
                    requestBuilder.into(explainImage);
                } else {
                    RequestBuilder<Drawable> drawableTypeRequest = Glide.with(context)
                            .load(resource).override(maxWidth, finalHeight);
                    drawableTypeRequest.fitCenter().into(explainImage);
                }
            }
        });

        explainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickUtils.showImagePreview(getActivity(), explainImage, minorTopic.getExplain_img());
            }
        });
        // Replaces the plain restore text set above with the spanned version whenever the restore
        // text is non-empty.
        showRestoreText();


        // Score area cases: an unscored topic with no exam hides both score views. In an exam with
        // submitAns 1 it enters edit mode, and in an exam otherwise it shows the sections and
        // scoreLabel. A scored topic shows its score, so a score of 5 displays "+5分".
        if (minorTopic.getIs_score() == 0) {//未评分
            if (examId.equals("")) {
                scoreLabel.setVisibility(View.GONE);
                scoreText.setVisibility(View.GONE);
            } else {
                if (submitAns == 1) {
                    scoreLabel.setVisibility(View.GONE);
                    kaoDianLayout.setVisibility(View.GONE);
                    analysisLayout.setVisibility(View.GONE);
                    // In edit mode the score text works as a button that reopens
                    // ComposeAnsActivity with flag 1 and the full sibling list.
                    scoreText.setText("修改");
                    // Title and counter text are read once at bind time, so the listener sends
                    // these values even if the arguments change later.
                    final String title = getArguments().getString("title");
                    final String currentText = getArguments().getString("currenttxt");
                    scoreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("ans", (Serializable) minorTopics);
                            intent.putExtra("counts", "" + currentText);
                            intent.putExtra("question_id", "" + questionId);
                            intent.putExtra("examid", "" + examId);
                            intent.putExtra("titleimg", "" + titleImg);
                            intent.putExtra("tihao", "" + questionNumber);
                            intent.putExtra("flag", 1);
                            startActivity(intent);
                        }
                    });
                } else {//未提交的情况
                    kaoDianLayout.setVisibility(View.VISIBLE);
                    analysisLayout.setVisibility(View.VISIBLE);
                    scoreLabel.setVisibility(View.VISIBLE);
                    scoreText.setVisibility(View.GONE);
                }
            }
        } else {
            scoreLabel.setVisibility(View.GONE);
            scoreText.setVisibility(View.VISIBLE);
            scoreText.setText("+" + minorTopic.getScore() + "分");
        }

        // The listener is set in every case, but each branch above leaves scoreLabel GONE except
        // the unsubmitted-exam case, so only that case can start self-rating.
        scoreLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestEvaluation();
            }
        });


    }

    /**
     * Posts the question id to self-rating. onLoadStart runs on subscribe, and the results arrive
     * on the main thread. Both onError and onComplete call onLoadSuccess to end the loading state.
     * A reply that comes after the fragment is destroyed is dropped.
     */
    public void requestEvaluation() {
        // Only questionId is sent. The reply is matched back to this question in onNext.
        HttpParams params = new HttpParams();
        params.put("question_id", questionId);
        HttpManagerService.request(context, HttpMethod.POST, ApiUrls.examSelfRatingSubmit,
                EvaluateBean.class, params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        onLoadStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<EvaluateBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EvaluateBean bean) {
                        // Only code "200" is acted on. Any other code produces no toast, and
                        // onComplete still ends the loading state.
                        if (bean.getCode().equals("200")) {
                            // A reply for a different question id is rejected with a toast, so
                            // score points are never merged into the wrong topics.
                            if (bean.getData().getQuestion_id().equals(questionId)) {
                                if (bean.getData().getScore_points() != null && bean.getData().getScore_points().size() > 0) {
                                    // For each score-point entry, every sibling topic with the
                                    // same id is updated. Each point gets one OptionClick per
                                    // allowed score, all set to 0 (unselected), and the entry's
                                    // points then replace the topic's points. Topics with no
                                    // matching entry keep their old points.
                                    for (int a = 0; a < bean.getData().getScore_points().size(); a++) {
                                        for (int b = 0; b < minorTopics.size(); b++) {
                                            if (minorTopics.get(b).getId().equals(bean.getData().getScore_points().get(a).getTopic_id())) {
                                                if (bean.getData().getScore_points().get(a).getPoints().size() > 0) {
                                                    for (int c = 0; c < bean.getData().getScore_points().get(a).getPoints().size(); c++) {
                                                        List<EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick> optionClicks = new ArrayList<>();
                                                        for (int d = 0; d < bean.getData().getScore_points().get(a).getPoints().get(c).getScore().size(); d++) {
                                                            EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick optionClick = new EvaluateBean.DataBean.ScorePointsBean.PointsBean.OptionClick();
                                                            optionClick.setScore(bean.getData().getScore_points().get(a).getPoints().get(c).getScore().get(d));
                                                            optionClick.setOnItemClick(0);
                                                            optionClicks.add(optionClick);
                                                        }
                                                        bean.getData().getScore_points().get(a).getPoints().get(c).setOptionClicks(optionClicks);
                                                    }
                                                }
                                                minorTopics.get(b).setPoints(bean.getData().getScore_points().get(a).getPoints());
                                            }
                                        }
                                    }
                                    // Starts only after every entry has been merged, carrying the
                                    // updated sibling list and both ids as strings.
                                    Intent intent = new Intent(getActivity(), EvaluateAnsActivity.class);
                                    intent.putExtra("ans", (Serializable) minorTopics);
                                    intent.putExtra("question_id", "" + questionId);
                                    intent.putExtra("exam_id", "" + examId);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.show("数据异常请联系管理员！");
                                }
                            } else {
                                ToastUtils.show("数据异常请联系管理员！");
                            }
                        }
                    }

                    // A failed request shows a network toast and also ends the loading state,
                    // because onComplete is not called after an error.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("请求服务器失败，请检查网络！");
                        onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        onLoadSuccess();
                    }
                });
    }


    /**
     * 为文本中的“(P1)”类标注追加可点击的图标（点击查看对应图片），并加粗“(A对)”“(A错)”类标注。
     *
     * @param text         要处理的文本
     * @param textView     显示文本的控件
     * @param minorTopicId 小题 id，用于拼接图片地址
     * @param type         为 1 时收集图片地址
     */
    public void applySpans(String text, TextView textView, String minorTopicId, int type) {
        // Matches an ASCII or full-width opening bracket, optional Chinese characters, "P" and
        // digits, an optional "-" with an optional "P" and digits, and a closing bracket. For
        // example, "(P1)" and "（P2-3）" both match.
        Pattern pattern = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]"); //按照“(xxx)”分组
        String targetText = text;
        Matcher matcherText = pattern.matcher(text);
        context.getResources().getColorStateList(R.color.question_red_color);
        ColorStateList blackColor = context.getResources().getColorStateList(R.color.black);
        String apiUrl = ApiUrls.restoreFileBase;
        int number = 0;
        final List<String> imgUrls = new ArrayList<>();
        while (matcherText.find()) {
            String group = matcherText.group();//当前匹配到的内容
            // 在每个匹配后插入占位符“&”，number 为此前已插入的字符数
            targetText = targetText.substring(0, (matcherText.end(0) + number)) + "&" + targetText.substring((matcherText.end(0) + number), targetText.length());
            // Image URLs are collected only when type is 1. Otherwise imgUrls stays empty and the
            // viewer opens with no images.
            if (type == 1) {
                if (examId.equals("")) {
                    // The URL name joins the stored app id, the topic id, the tag text without its
                    // brackets, and a 1-based ordinal. The tag "(P1)" at second position yields
                    // "P1" and "-2.jpg".
                    imgUrls.add(ApiUrls.restoreFileBase + PrefsUtil.get(context, AppConstants.appId, "") + "/" + minorTopicId + "-" + group.substring(1, group.length() - 1) + "-" + (number + 1) + ".jpg");
                } else {
                    imgUrls.add("https://app-files.example/exam/restore/" + PrefsUtil.get(context, AppConstants.appId, "") + "/" + examId + "-" + minorTopicId + "-" + group.substring(1, group.length() - 1) + "-" + (number + 1) + ".jpg");
                }
            }
            number++;

        }

        // This second pass runs on targetText, where positions already include the placeholders.
        // Each end(0) is therefore exactly the index of its "&", which the icon span below covers.
        Pattern pattern2 = Pattern.compile("[\\(（]([\\u4E00-\\u9FA5]+)?P[0-9]+(-P?([0-9]+)?)?+[\\)）]");
        Matcher matcher = pattern2.matcher(targetText);

        SpannableStringBuilder ssb = new SpannableStringBuilder(targetText);
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        // The icon is scaled to the text's line height while keeping its aspect ratio, then shrunk
        // to four fifths. A 40x40 icon with textHeight 50 gets width 50 and bounds 40x40, since
        // 50/5*4 = 40 in integer math.
        int textHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
        //按文字高度等比缩放后的图标宽度
        int drawableWidth = iconDrawable.getIntrinsicWidth() * textHeight / iconDrawable.getIntrinsicHeight();
        iconDrawable.setBounds(0, 0, drawableWidth / 5 * 4, textHeight / 5 * 4);

        int item = 0;
        while (matcher.find()) {
            ssb.setSpan(new DrawableSpan(iconDrawable, ImageSpan.ALIGN_BASELINE),
                    matcher.end(0),
                    matcher.end(0) + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Both passes see the same tags in the same order, so the nth tag's index is the
            // position of its image in imgUrls. Tapping it opens the viewer at that image.
            final int index = item;
            ColoredClickSpan clickSpan = new ColoredClickSpan(new SimpleCallback() {
                @Override
                public void onComplete() {
                    // The String URLs are copied into a List<Object> to pass to setImageUrls.
                    List<Object> urls = new ArrayList<Object>();
                    for (int a = 0; a < imgUrls.size(); a++) {
                        urls.add(imgUrls.get(a));
                    }
                    new com.lxj.xpopup.XPopup.Builder(context)
                            .enableDrag(false)
                            .asImageViewer(null, R.drawable.imgplacehodel_image, new ImageLoader())
                            .setImageUrls(urls) // 传图片数据
                            .setSrcView(null, index)
                            .show();
                }
            });
            ssb.setSpan(clickSpan,
                    matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The transparent highlight stops a tap from tinting the tag. LinkMovementMethod
            // routes taps on the text to its click spans, and setting them inside the loop applies
            // them only when at least one tag exists.
            textView.setHighlightColor(Color.parseColor("#00ffffff"));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            item++;
        }

        //判断（A对）格式
        Pattern patternA = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?对.*?[\\)）]"); //按照“(xxx)”分组
        Matcher matcherA = patternA.matcher(targetText);
        while (matcherA.find()) {
            ssb.setSpan(new TextAppearanceSpan(null, Typeface.BOLD,
                            0, blackColor, null),
                    matcherA.start(0),
                    matcherA.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        //判断（A错）格式
        Pattern patternB = Pattern.compile("[\\(（]*.[A-E]{1,}(\\s+)?错.*?[\\)）]"); //按照“(xxx)”分组
        Matcher matcherB = patternB.matcher(targetText);
        while (matcherB.find()) {
            ssb.setSpan(new TextAppearanceSpan(null, Typeface.BOLD,
                            0, blackColor, null),
                    matcherB.start(0),
                    matcherB.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // All spans are built on one builder and applied in a single setText, which replaces the
        // plain restore text.
        textView.setText(ssb);
    }

    //回显文字
    public void showRestoreText() {
        try {
            // An empty restore leaves the plain text from bindViews. Otherwise only the part
            // before the first "[$delimiter$]" marker is shown, with type 1 so the tag image URLs
            // are collected.
            if (!TextUtils.isEmpty(minorTopic.getRestore())) {
                String text = minorTopic.getRestore().split("\\[\\$delimiter\\$\\]")[0];
                applySpans(text, restoreText, minorTopic.getId(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
