/*
 * Shows one question page inside a pager: it picks the question from App.questionList by the
 * "position" argument, wires the bottom action icons and answer buttons, and adds a child fragment
 * chosen by question type. Host WebViews call the send/inject methods, which serialize the shared
 * question bean to JSON and pass it to named page functions through evaluateScript. Results come
 * back through showAnalysis, showNoteResult, submitAnswerFromJs and LiveEventBus observers, which
 * update that bean in place. After each update the fragment redraws its icons or answer views and
 * notifies the optional PageListener and AnalysisListener so the host can refresh.
 */
package com.telnenix.master.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.binioter.guideview.GuideBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.AnalysisPrivateActivity;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.ErrorCorrectionActivity;
import com.telnenix.master.activity.NoteNewActivity;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.activity.Subjective.ComposeAnsActivity;
import com.telnenix.master.activity.Subjective.fragment.SubjectiveNewFragment;
import com.telnenix.master.activity.circle.widget.FontSizeDialog;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.AnalySisBean;
import com.telnenix.master.bean.BiaoqianBeab;
import com.telnenix.master.bean.NoteNewBean;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.bean.QuestionStaticBean;
import com.telnenix.master.bean.QuestionVideoInfoBean;
import com.telnenix.master.contract.NoteContract;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.presenter.NotePresenter;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.popwondow.LabelPopWindow;
import com.telnenix.master.popwondow.NotePopWindow;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.AppStartup;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DeviceUtils;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.WebViewUtils;
import com.telnenix.master.utils.interfaceIml.Refreshable;
import com.telnenix.master.utils.interfaceIml.TagCallback;
import com.telnenix.master.utils.guide.ExamMajorGuideStyle;
import com.telnenix.master.widget.dialog.PopQuestionAnswerSet;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the view for both the question and the note presenters, as the font-size listener and as
 * the click handler for the correction and font buttons. All state lives in the question bean
 * taken from App.questionList and in the argument fields set in bindViews.
 */
public class SubPubFragment extends BaseMvpFragment<CompositePresenter> implements NoteContract.NoteView<NoteNewBean>,
        FontSizeDialog.FontSizeListener,
        DataContract.AnalysisListener<String>, View.OnClickListener {

    /**
     * Rebuilt each time the more icon is clicked; the popup is built with
     * isDestroyOnDismiss(true), so a new instance is made per click.
     */
    private PopQuestionAnswerSet answerSetPopup;
    /**
     * Optional host callback; every call site checks it for null, so the fragment works without
     * one.
     */
    private PageListener pageListener;
    /**
     * Optional host callback for the analysis area, null-checked at each use like pageListener.
     */
    private AnalysisListener analysisListener;

    /**
     * Calls come from onResume and the comment event (onPositionSelected), the submit button for
     * objective types that carry an answer key (onSubmitRequested), and statistics, label and
     * answer updates (onDataChanged).
     */
    public interface PageListener {
        void onPositionSelected();

        void onSubmitRequested();

        void onDataChanged();
    }

    /**
     * onAnalysisRefresh follows a self-graded answer or an analysis event, onAnalysisLoaded
     * follows a loaded or unhidden own analysis, and onAnswerChanged follows statistics, label or
     * self-grade changes.
     */
    public interface AnalysisListener {
        void onAnalysisRefresh();

        void onAnalysisLoaded();

        void onAnswerChanged();
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the fragment.
     */
    public SubPubFragment setPageListener(PageListener listener) {
        this.pageListener = listener;
        return this;
    }

    /**
     * Returns this for chaining, like setPageListener.
     */
    public SubPubFragment setAnalysisListener(AnalysisListener listener) {
        this.analysisListener = listener;
        return this;
    }

    /**
     * Opens PublicCommentActivity to write a comment; its click listener is set in bindViews.
     */
    public Button commentButton;
    /**
     * Result area shown once the question has a recorded answer; refreshAnswerViews and the submit
     * paths toggle it against submitButton.
     */
    public RelativeLayout resultView;
    private ProgressBar progressBar;

    /**
     * Hidden in bindViews when sid is the empty string.
     */
    private RelativeLayout bottomLayout;
    private ImageView praiseIcon;
    private ImageView commentIcon;
    private ImageView collectIcon;
    private ImageView noteIcon;
    private ImageView moreIcon;

    /**
     * Its label and target are set in bindViews from the question type; it also anchors the
     * first-use guide in showGuide.
     */
    public Button submitButton;
    /**
     * Index into App.questionList, also compared with the position posted on the comment event.
     */
    public int position;
    /**
     * Identifier sent under the key held in keyName; an empty string disables the bottom bar and
     * skips the view report and status request.
     */
    public String sid;
    /**
     * Question count kept as the string argument and sent to pages as-is.
     */
    public String total;
    /**
     * Request and JSON key for sid: when it equals "sid" comment screens get module_type "1",
     * otherwise module_type "15" with sid "0", and sendQuestionData writes "unit_id".
     */
    public String keyName;

    /**
     * Both presenters are created in createPresenter and registered with the composite presenter.
     */
    private QuestionPresenter questionRepository;
    private NotePresenter noteRepository;

    /**
     * The same bean object held in App.questionList, so changes made here (answer, statistics,
     * labels, even the type rewrite in bindViews) are seen by every holder of that list.
     */
    public QuestionNewListBean.QuestionBean question;
    /**
     * Self-grading row with the correct/wrong choices, shown only in the "2" answer state of
     * refreshAnswerViews.
     */
    private LinearLayout okLayout;
    private TextView correctView;
    private TextView wrongView;


    /**
     * Builds the question header for the main page and calls its maininit_clt function. The right
     * rate is rounded half-up to two decimals and mapped to a 1-5 difficulty star, higher rates
     * giving fewer stars. If any getter or the conversion throws, the catch logs it and no script
     * runs.
     */
    public void sendMainQuestionData(WebView webView) {
        try {
            // 1.创建Bigdecimal对象
            BigDecimal bigDecimal = new BigDecimal(question.getRight_rate());
            // 2.调用setScale方法
            BigDecimal bigDecimal2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            // Example: a right rate of 87.456 rounds to 87.46, which falls in the 80-95 band, so
            // stars is 2.
            double rates = bigDecimal2.doubleValue();
            int stars = 0;
            if (rates > 95) {
                stars = 1;
            } else if (rates > 80 && rates <= 95) {
                stars = 2;
            } else if (rates > 60 && rates <= 80) {
                stars = 3;
            } else if (rates > 30 && rates <= 60) {
                stars = 4;
            } else if (rates <= 30) {
                stars = 5;
            }
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("question_type", "" + question.getType());
            jsonObject.put("question_num", "" + question.getSort_num());
            jsonObject.put("title_img", "" + question.getTitle_img());
            // The id is stored under whatever keyName holds, so the page receives either "sid" or
            // the other key name.
            jsonObject.put(keyName, "" + sid);

            jsonObject.put("question_typestr", "" + question.getType_str());
            jsonObject.put("question_total", "" + total);
            jsonObject.put("question_title", "" + question.getTitle());
            // Unlike sendQuestionData, the answer is sent even when empty, and a null answer
            // string is passed through as null.
            jsonObject.put("question_answer", question.getUser_answer() != null ? question.getUser_answer().getAnswer() : "");
            jsonObject.put("question_star", "" + stars);
            jsonObject.put("question_source", "" + question.getSource());
            jsonObject.put("question_discussnum", "" + question.getComment_count());

            com.alibaba.fastjson.JSONArray questionvideo = new com.alibaba.fastjson.JSONArray();
            // Each video contributes only its thumbnail URL, normalized by ClickUtils.formatUrl; a
            // null or empty list sends an empty array.
            if (question.getVideos() != null && !question.getVideos().isEmpty() && question.getVideos().size() > 0) {
                for (int i = 0; i < question.getVideos().size(); i++) {
                    questionvideo.add(ClickUtils.formatUrl(question.getVideos().get(i).getThumb()));
                }
            }
            jsonObject.put("question_video", questionvideo);
            // Line breaks become <br/> before quoting so the text renders as lines in HTML;
            // quoting then escapes backslashes and single quotes so the JSON fits inside the
            // single-quoted script argument.
            String cccccccc = quoteForScript(jsonObject.toString().replaceAll("\n", "<br/>"));
            Log.d("sjdjdjdjjdjdjdjdjdj2", "initQuestionData: " + cccccccc);
            evaluateScript(webView, "javascript:maininit_clt('" + cccccccc + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the full question payload, including options, restore items and the correct answer,
     * with org.json and calls the page's init function. English modes (sid 2, 3 or 17 with an
     * englishType argument) add an answer_mode and either word details or a progress title. Any
     * exception, including a null option list, is logged and no script is sent.
     */
    public void sendQuestionData(WebView webView) {


        try {
            // 1.创建Bigdecimal对象
            BigDecimal bigDecimal = new BigDecimal(question.getRight_rate());
            // 2.调用setScale方法
            BigDecimal bigDecimal2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            // Same rounding and star banding as sendMainQuestionData: for example 30.004 rounds to
            // 30.00 and gives 5 stars, while 30.01 gives 4.
            double rates = bigDecimal2.doubleValue();
            int stars = 0;
            if (rates > 95) {
                stars = 1;
            } else if (rates > 80 && rates <= 95) {
                stars = 2;
            } else if (rates > 60 && rates <= 80) {
                stars = 3;
            } else if (rates > 30 && rates <= 60) {
                stars = 4;
            } else if (rates <= 30) {
                stars = 5;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("question_total", "" + total);
            jsonObject.put("question_type", "" + question.getType());
            jsonObject.put("question_typestr", "" + question.getType_str());
            //question_total    问题总数,字符串
            if (("2".equals(sid) || "3".equals(sid) || "17".equals(sid)) && !TextUtils.isEmpty(getArguments().getString("englishType"))) {
//              answer_mode 答题模式   recite 背诵，test 测试,exercise 练习
                if (getArguments().getString("englishType").equals("112")) {
                    // Type code 112 maps to test mode, 113 to recite, and every other code to
                    // exercise.
                    jsonObject.put("answer_mode", "test");
                } else if (getArguments().getString("englishType").equals("113")) {
                    jsonObject.put("answer_mode", "recite");
                } else {
                    jsonObject.put("answer_mode", "exercise");
                }
                if ("17".equals(sid)) {
                    // Word details are serialized with Gson and reparsed so they nest as a JSON
                    // object rather than as an escaped string.
                    String sss = new Gson().toJson(question.getDetail());
                    JSONObject object1 = new JSONObject(sss);
                    jsonObject.put("word_detail", object1);
                } else {
                    // Overwrites the type string set above with a progress label; for example
                    // position 0 with total "20" reads "<englishTitle>，1/20".
                    jsonObject.put("question_typestr", getArguments().getString("englishTitle") + "，" + (position + 1) + "/" + total);
                }
            }
            jsonObject.put("question_title", "" + question.getTitle());
            // The id key is chosen explicitly here: "sid" when keyName is "sid", otherwise
            // "unit_id".
            if (keyName.equals("sid")) {
                jsonObject.put("sid", "" + sid);
            } else {
                jsonObject.put("unit_id", "" + sid);
            }

            jsonObject.put("title_img", "" + question.getTitle_img());
            jsonObject.put("question_discussnum", "" + question.getComment_count());
            if (question.getUser_answer() != null && !TextUtils.isEmpty(question.getUser_answer().getAnswer())) {
                jsonObject.put("question_answer", question.getUser_answer().getAnswer());
                // "1" means the stored answer already carries a question id, which is the same
                // test refreshAnswerViews uses to treat the question as answered; a local answer
                // without it sends "0".
                jsonObject.put("question_answer_submit", TextUtils.isEmpty(question.getUser_answer().getQuestion_id()) ? "0" : "1");
            } else {
                // No question_answer_submit key is sent when there is no answer.
                jsonObject.put("question_answer", "");
            }
            jsonObject.put("question_source", "" + question.getSource());
            jsonObject.put("question_num", "" + question.getSort_num());
            jsonObject.put("question_star", "" + stars);
            jsonObject.put("correct_answer", "" + question.getAnswer());
            jsonObject.put("question_explain", "" + question.getExplain());
            JSONArray questionoptions = new JSONArray();
            // Not null-guarded: a missing option list throws here and the whole payload is dropped
            // by the catch.
            for (int i = 0; i < question.getOption().size(); i++) {
                JSONObject jsonObjects = new JSONObject();
                jsonObjects.put("img", "" + question.getOption().get(i).getImg());
                jsonObjects.put("key", "" + question.getOption().get(i).getKey());
                jsonObjects.put("title", "" + question.getOption().get(i).getTitle());
                questionoptions.put(jsonObjects);
            }

            jsonObject.put("question_options", questionoptions);
            JSONArray questionrestore = new JSONArray();
            // Restore items are optional; an absent or empty list is sent as an empty array.
            if (question.getRestore() != null && question.getRestore().size() > 0) {
                for (int i = 0; i < question.getRestore().size(); i++) {
                    JSONObject jsonObjects = new JSONObject();
                    jsonObjects.put("img", "" + question.getRestore().get(i).getImg());
                    jsonObjects.put("key", "" + question.getRestore().get(i).getKey());
                    jsonObjects.put("title", "" + question.getRestore().get(i).getTitle());
                    questionrestore.put(jsonObjects);
                }

            }

            jsonObject.put("question_restore", questionrestore);

            JSONArray questionvideo = new JSONArray();
            if (question.getVideos() != null && !question.getVideos().isEmpty() && question.getVideos().size() > 0) {
                for (int i = 0; i < question.getVideos().size(); i++) {
                    questionvideo.put(ClickUtils.formatUrl(question.getVideos().get(i).getThumb()));
                }
            }
            jsonObject.put("question_video", questionvideo);
            // Only quotes are escaped here; line breaks are not rewritten as in the main-page
            // variant.
            String cccccccc = quoteForScript(jsonObject.toString());
            Log.d("sjdjdjdjjdjdjdjdjdj", "initQuestionData: " + cccccccc);
            evaluateScript(webView, "javascript:init('" + cccccccc + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the summary used by the answer view to upinit_clt, with the option and restore lists
     * put directly into the fastjson object so fastjson serializes them itself. Rounding and star
     * banding match the other question senders; failures are logged and nothing is sent.
     */
    public void sendQuestionSummary(WebView webView) {
        try {
            // 1.创建Bigdecimal对象
            BigDecimal bigDecimal = new BigDecimal(question.getRight_rate());
            // 2.调用setScale方法
            BigDecimal bigDecimal2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            double rates = bigDecimal2.doubleValue();
            int stars = 0;
            if (rates > 95) {
                stars = 1;
            } else if (rates > 80 && rates <= 95) {
                stars = 2;
            } else if (rates > 60 && rates <= 80) {
                stars = 3;
            } else if (rates > 30 && rates <= 60) {
                stars = 4;
            } else if (rates <= 30) {
                stars = 5;
            }
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("question_title", "" + question.getTitle());

            // Stored under the keyName key, like the header payload.
            jsonObject.put(keyName, "" + sid);


            jsonObject.put("question_options", question.getOption());
            jsonObject.put("question_answer", question.getUser_answer() != null ? question.getUser_answer().getAnswer() : "");
            jsonObject.put("question_star", "" + stars);
            jsonObject.put("question_discussnum", "" + question.getComment_count());
            jsonObject.put("question_source", "" + question.getSource());
            jsonObject.put("question_restore", question.getRestore());
            jsonObject.put("question_explain", "" + question.getExplain());

            com.alibaba.fastjson.JSONArray questionvideo = new com.alibaba.fastjson.JSONArray();
            if (question.getVideos() != null && !question.getVideos().isEmpty() && question.getVideos().size() > 0) {
                for (int i = 0; i < question.getVideos().size(); i++) {
                    questionvideo.add(ClickUtils.formatUrl(question.getVideos().get(i).getThumb()));
                }
            }
            jsonObject.put("question_video", questionvideo);

            evaluateScript(webView, "javascript:upinit_clt('" + quoteForScript(jsonObject.toString()) + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user's own analysis from question.getmAnalySisBean() to upuserAnalysis. There is
     * no try block, so a missing analysis bean throws to the caller.
     */
    public void sendUserAnalysis(WebView webView) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("analysis", "" + question.getmAnalySisBean().getAnalysis());
        // The image value is put as-is rather than concatenated into a string, so its JSON type
        // follows the bean's field.
        jsonObject.put("img", question.getmAnalySisBean().getImg());
        jsonObject.put("comment_count", "" + question.getmAnalySisBean().getComment_count());
        jsonObject.put("agree_count", "" + question.getmAnalySisBean().getAgree_count());
        jsonObject.put("opposition_count", "" + question.getmAnalySisBean().getOpposition_count());
        jsonObject.put("is_opposition", "" + question.getmAnalySisBean().getIs_opposition());
        jsonObject.put("is_agree", "" + question.getmAnalySisBean().getIs_agree());
        jsonObject.put("analysis_id", "" + question.getmAnalySisBean().getId());

        jsonObject.put("question_id", "" + question.getQuestion_id());
        jsonObject.put("is_hide", "" + question.getmAnalySisBean().getIs_hide());
        evaluateScript(webView, "javascript:upuserAnalysis('" + quoteForScript(jsonObject.toString()) + "')");
    }

    /**
     * Same fields as sendUserAnalysis for the main page's mainuserAnalysis, except line breaks in
     * the analysis text become <br/>; a null analysis text throws here.
     */
    public void sendMainAnalysis(WebView webView) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("analysis", "" + question.getmAnalySisBean().getAnalysis().replaceAll("\n", "<br/>"));
        jsonObject.put("img", question.getmAnalySisBean().getImg());
        jsonObject.put("comment_count", "" + question.getmAnalySisBean().getComment_count());
        jsonObject.put("agree_count", "" + question.getmAnalySisBean().getAgree_count());
        jsonObject.put("opposition_count", "" + question.getmAnalySisBean().getOpposition_count());
        jsonObject.put("is_opposition", "" + question.getmAnalySisBean().getIs_opposition());
        jsonObject.put("is_agree", "" + question.getmAnalySisBean().getIs_agree());
        jsonObject.put("analysis_id", "" + question.getmAnalySisBean().getId());
        jsonObject.put("question_id", "" + question.getQuestion_id());
        jsonObject.put("is_hide", "" + question.getmAnalySisBean().getIs_hide());
        evaluateScript(webView, "javascript:mainuserAnalysis('" + quoteForScript(jsonObject.toString()) + "')");
    }

    /**
     * Sends a compact header to the page's downMessage function; the title field carries the
     * question's makings text rather than its title, and the title image goes under
     * question_title_img.
     */
    public void sendDownloadMessage(WebView webView) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("question_type", "" + question.getType());
            jsonObject.put(keyName, "" + sid);
            jsonObject.put("question_num", "" + question.getSort_num());

            jsonObject.put("question_typestr", "" + question.getType_str());
            jsonObject.put("question_total", "" + total);
            jsonObject.put("question_title", "" + question.getMakings());

            jsonObject.put("question_title_img", "" + question.getTitle_img());

            // Checks both the answer bean and its answer string, so a missing answer sends ""
            // instead of null.
            jsonObject.put("question_answer", question.getUser_answer() != null && question.getUser_answer().getAnswer() != null ? question.getUser_answer().getAnswer() : "");
            evaluateScript(webView, "javascript:downMessage('" + quoteForScript(jsonObject.toString()) + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies WebViewUtils.setup first and then overrides scrolling, cache, layout and storage
     * settings, so these later values win over anything setup set. It also attaches a chrome
     * client that drives progressBar and answers all page dialogs silently.
     */
    public void initWebView(WebView webview) {

        WebViewUtils.setup(webview);

        //取消WebView中滚动或拖动到顶部、底部时的阴影
        webview.setBackgroundColor(Color.parseColor("#00000000"));
        // With over-scroll disabled, no edge glow appears when the page hits its top or bottom.
        webview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setGeolocationEnabled(false);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setSupportZoom(true);
        // Base size before the text-size changes posted by onFontSizeChanged.
        webview.getSettings().setDefaultFontSize(17);
        webview.getSettings().setAllowFileAccess(true);
        // 设置应用缓存是否可用
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        // Mixed-content mode exists only from Lollipop on, so older devices keep the default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView p1, int progress) {
                super.onProgressChanged(p1, progress);
                //将进度返回给页面用于显示
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(progress);//设置进度值
                }
            }


            // 页面中的 alert、confirm、prompt 弹窗一律不显示
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true after confirm() tells the WebView the dialog was handled, so no
                // dialog is shown and the page's alert returns immediately.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // A cancelled confirm returns false to the page.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // A cancelled prompt returns null to the page.
                result.cancel();
                return true;
            }
        });
    }


    /**
     * Reports that this question was viewed; an empty sid skips the request, while a null sid does
     * not.
     */
    public void reportQuestionView() {
        if ("".equals(sid)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("question_id", question.getQuestion_id());
        params.put(keyName, "" + sid);
        questionRepository.loadStatistics(params);
    }

    /**
     * Detaches the WebView from its parent before destroying it, since destroy is meant for a view
     * no longer attached. Scripts are switched off and history and child views cleared first; a
     * null WebView is ignored.
     */
    public void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }


    /**
     * Dispatches results from the question presenter by their "name" field. "collect" flips the
     * local collection flag, "statics" replaces the statistics bean, "label" shows a toast,
     * "ownanalysis" stores the analysis, and "questionVideoinfo" opens the video comments screen.
     * Unknown names do nothing, and parse errors are logged.
     */
    @Override
    public void showAnalysis(String mIpInfo) {
        try {
            JSONObject jsonObject = new JSONObject(mIpInfo);
            if (jsonObject.optString("name").equals("collect")) {
                //切换收藏状态
                if (question.getmStatic().getIs_collection() == 1) {
                    question.getmStatic().setIs_collection(0);
                } else {
                    question.getmStatic().setIs_collection(1);
                }
                bindActionButtons();
            } else if (jsonObject.optString("name").equals("statics")) {
                //刷新统计数据
                QuestionStaticBean.DataBean mDataBean = new Gson().fromJson(jsonObject.optString("value"), QuestionStaticBean.DataBean.class);
                // Replaces the whole statistics bean, so labels and note flags are taken from the
                // new data as well.
                question.setmStatic(mDataBean);
                bindActionButtons();
                if (pageListener != null) {
                    pageListener.onDataChanged();
                }
                if (analysisListener != null) {
                    analysisListener.onAnswerChanged();
                }
            } else if (jsonObject.optString("name").equals("label")) {
                ToastUtils.showToast("操作成功");
            } else if (jsonObject.optString("name").equals("ownanalysis")) {
                String value = jsonObject.optString("value");
                //Gson转化
                AnalySisBean analySisBean = new Gson().fromJson(value, AnalySisBean.class);
                question.setmAnalySisBean(analySisBean.getData());
                if (analysisListener != null)
                    analysisListener.onAnalysisLoaded();
            } else if (jsonObject.optString("name").equals("questionVideoinfo")) {
                //视频点击处理
                String value = jsonObject.optString("value");
                QuestionVideoInfoBean videoInfoBean = new Gson().fromJson(value, QuestionVideoInfoBean.class);
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                // Flag 12 together with module_type "10" opens the comment list for this video
                // rather than for the question.
                intent.putExtra("mCourseChapterBean", videoInfoBean.getData());
                intent.putExtra("module_type", "10");
                intent.putExtra("keyName", keyName);
                intent.putExtra("sid", "" + sid);
                intent.putExtra("obj_id", "" + videoInfoBean.getData().getId());
                intent.putExtra("flag", 12);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loaded note in a popup; its refresh action opens NoteNewActivity with the existing
     * text so the note can be edited. The popup is shown before the listener is attached.
     */
    @Override
    public void showNoteResult(NoteNewBean bean) {
        //弹出悬浮框
        NotePopWindow window = new NotePopWindow(getActivity(), bean.getData().getContent());
        new XPopup.Builder(getActivity()).moveUpToKeyboard(false).asCustom(window).show();
        window.setmNoteListener(new Refreshable() {
            @Override
            public void refresh() {
                Intent intent = new Intent(context, NoteNewActivity.class);
                intent.putExtra("question_id", question.getQuestion_id());
                intent.putExtra("notestr", bean.getData().getContent());
                intent.putExtra("noteStatus", question.getmStatic().getIs_note() + "");
                intent.putExtra("sid", sid + "");
                intent.putExtra("keyName", keyName);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends two objects to the page's upinitappinfo: arg1 with device details and arg2 with the
     * question id and the token and secret values saved in preferences. Any failure is logged and
     * nothing is sent.
     */
    public void injectAppInfo(WebView webView) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
            jsonObject1.put("app-version", "" + DeviceUtils.getVersionCode(App.instance));
            jsonObject1.put("mobile-info", "" + DeviceUtils.getModel());
            jsonObject1.put("client-type", "android");
            jsonObject1.put("uuid", "" + DeviceUtils.getDeviceId(App.instance));
            jsonObject.put("arg1", jsonObject1);
            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
            jsonObject2.put(keyName, "" + sid);
            jsonObject2.put("question_id", "" + question.getQuestion_id());
            // Missing preference values become the empty string, not null.
            jsonObject2.put("token", "" + PrefsUtil.get(App.instance, AppConstants.token, ""));
            jsonObject2.put("secret", "" + PrefsUtil.get(App.instance, AppConstants.secret, ""));
            jsonObject.put("arg2", jsonObject2);
            evaluateScript(webView, "javascript:upinitappinfo('" + quoteForScript(jsonObject.toString()) + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to injectAppInfo except that the main page's maininitappinfo function receives the
     * data.
     */
    public void injectMainAppInfo(WebView webView) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
            jsonObject1.put("app-version", "" + DeviceUtils.getVersionCode(App.instance));
            jsonObject1.put("mobile-info", "" + DeviceUtils.getModel());
            jsonObject1.put("client-type", "android");
            jsonObject1.put("uuid", "" + DeviceUtils.getDeviceId(App.instance));
            jsonObject.put("arg1", jsonObject1);
            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
            jsonObject2.put(keyName, "" + sid);
            jsonObject2.put("question_id", "" + question.getQuestion_id());
            jsonObject2.put("token", "" + PrefsUtil.get(App.instance, AppConstants.token, ""));
            jsonObject2.put("secret", "" + PrefsUtil.get(App.instance, AppConstants.secret, ""));
            jsonObject.put("arg2", jsonObject2);
            evaluateScript(webView, "javascript:maininitappinfo('" + quoteForScript(jsonObject.toString()) + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the label list in place, so the popup and later statistics see the sorted order. When
     * the popup reports new data, the list is stored, listeners are notified, and the selected ids
     * are sent to the server.
     */
    public void showLabelPopup() {
        //排序
        Collections.sort(question.getmStatic().getLabel());
        LabelPopWindow window = new LabelPopWindow(getActivity(), question.getmStatic().getLabel(), new TagCallback() {
            @Override
            public void onTagsLoaded(List<BiaoqianBeab.DataBean> data, boolean success) {
                question.getmStatic().setLabel(data);
                if (pageListener != null)
                    pageListener.onDataChanged();
                if (analysisListener != null)
                    analysisListener.onAnswerChanged();
                // An empty label list sends no request, so the last selections cannot be cleared
                // through this path.
                if (question.getmStatic().getLabel().size() > 0) {
                    HttpParams params = new HttpParams();
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < question.getmStatic().getLabel().size(); i++) {
                        // Only labels whose user_label is "1" count as selected.
                        if (question.getmStatic().getLabel().get(i).getUser_label().equals("1")) {
                            sb.append(question.getmStatic().getLabel().get(i).getId());
                            sb.append(",");
                        }
                    }
                    String ids = "";
                    // Drops the trailing comma: selected ids 3 and 7 build "3,7," and send "3,7";
                    // with none selected the label value is the empty string.
                    if (sb.toString().length() > 0) {
                        ids = sb.substring(0, sb.toString().length() - 1);
                    }
                    //发送标签接口
                    params.put(keyName, "" + sid);
                    params.put("question_id", question.getQuestion_id() + "");
                    params.put("label", ids);
                    questionRepository.setQuestionLabel(params);
                }
            }
        });
        new XPopup.Builder(getActivity()).asCustom(window).show();
    }


    /**
     * Sends label and answer statistics to the page. callbackName is a format string whose %s
     * receives the raw JSON, for example "javascript:show('%s')"; the JSON is not escaped here.
     * Nothing is sent when there are no labels, and a missing user answer throws inside the try
     * and is only logged.
     */
    public void sendLabelStatistics(WebView webView, String callbackName) {
        if (question.getmStatic().getLabel() != null && question.getmStatic().getLabel().size() > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (int j = 0; j < question.getmStatic().getLabel().size(); j++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("id", "" + question.getmStatic().getLabel().get(j).getId());
                    jsonObject1.put("label", "" + question.getmStatic().getLabel().get(j).getLabel());
                    jsonObject1.put("color", "" + question.getmStatic().getLabel().get(j).getColor());
                    jsonObject1.put("count", "" + question.getmStatic().getLabel().get(j).getCount());
                    jsonObject1.put("is_set", "" + question.getmStatic().getLabel().get(j).getUser_label());
                    jsonArray.put(jsonObject1);
                }
                jsonObject.put("label", jsonArray);
                jsonObject.put("collect_count", "" + question.getmStatic().getCollection_count());
                jsonObject.put("right_count", "" + question.getmStatic().getRight_count());
                jsonObject.put("right_rate", "" + question.getmStatic().getRight_rate());
                jsonObject.put("self_right_count", "" + question.getUser_answer().getRight_count());
                jsonObject.put("self_answer_count", "" + question.getUser_answer().getAnswer_count());
                jsonObject.put("self_right_rate", "" + question.getUser_answer().getUser_rate());
                jsonObject.put("answer_count", "" + question.getmStatic().getAnswer_count());
                evaluateScript(webView, String.format(callbackName, jsonObject.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the page's commit function for the chosen answer and records it locally and on the
     * server. Runs only on KitKat and later, since evaluateJavascript is needed to get a return
     * value; older devices do nothing.
     */
    public void submitAnswerFromJs(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:commit()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //此处为 js 返回的结果
                    try {
                        // The callback receives "null" when commit returns nothing, which is taken
                        // to mean the page cannot grade this question.
                        if (value == null || "null".equals(value)) {
                            ToastUtils.showToast("本题无法判断对错！");
                        } else {
                            JsonParser parser = new JsonParser();
                            // The return value arrives JSON-encoded, so a returned string comes
                            // back wrapped in quotes; getAsString unwraps it before it is parsed
                            // as an object.
                            String fff = parser.parse(value).getAsString();

                            JSONObject jsonObject = new JSONObject(fff);
                            if ("".equals(jsonObject.optString("answer"))) {
                                ToastUtils.showToast("请选择答案");
                            } else {
                                resultView.setVisibility(View.VISIBLE);
                                submitButton.setVisibility(View.GONE);
                                QuestionNewListBean.QuestionBean.UserAnswerBean userAnswerBean = new QuestionNewListBean.QuestionBean.UserAnswerBean();
                                // A new bean replaces the old one, with its counts seeded by
                                // keepCountsOf from the previous answer so the totals below
                                // continue from them.
                                userAnswerBean.keepCountsOf(question.getUser_answer());
                                userAnswerBean.setQuestion_id(question.getQuestion_id() + "");
                                userAnswerBean.setIs_right(jsonObject.optString("isright"));
                                userAnswerBean.setAnswer(jsonObject.optString("answer"));
                                try {
                                    userAnswerBean.setAnswer_count(userAnswerBean.getAnswer_count() + 1);
                                    if ("1".equals(jsonObject.optString("isright"))) {
                                        userAnswerBean.setRight_count(userAnswerBean.getRight_count() + 1);
                                    } else {
                                        userAnswerBean.setWrong_count(userAnswerBean.getWrong_count() + 1);
                                    }
                                    // Integer percentage, truncated: 3 right out of 4 answers
                                    // gives 300 / 4 = 75, stored as "75".
                                    userAnswerBean.setUser_rate(userAnswerBean.getRight_count() * 100 / userAnswerBean.getAnswer_count() + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                question.setUser_answer(userAnswerBean);
                                if (pageListener != null)
                                    pageListener.onDataChanged();
                                //提交作答记录，不等待返回
                                HttpParams params = new HttpParams();
                                params.put(keyName, "" + sid);
                                params.put("question_id", "" + question.getQuestion_id());
                                params.put("answer", "" + question.getUser_answer().getAnswer().trim());
                                params.put("is_right", "" + question.getUser_answer().getIs_right());
                                questionRepository.submitAnswerRecord(params);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Records a self-graded result from the correct ("1") or wrong ("0") choice. The status is
     * stored as both the answer and the correctness, counts and the integer rate are updated as in
     * submitAnswerFromJs, and the record is sent without waiting.
     */
    public void submitChoice(String choiceStatus) {
        resultView.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        // Hides the self-grading row so the result cannot be chosen twice.
        okLayout.setVisibility(View.GONE);
        try {
            QuestionNewListBean.QuestionBean.UserAnswerBean userAnswerBean = new QuestionNewListBean.QuestionBean.UserAnswerBean();
            userAnswerBean.keepCountsOf(question.getUser_answer());
            userAnswerBean.setIs_right(choiceStatus);
            userAnswerBean.setQuestion_id(question.getQuestion_id() + "");
            userAnswerBean.setAnswer(choiceStatus);
            try {
                userAnswerBean.setAnswer_count(userAnswerBean.getAnswer_count() + 1);
                if ("1".equals(choiceStatus)) {
                    userAnswerBean.setRight_count(userAnswerBean.getRight_count() + 1);
                } else {
                    userAnswerBean.setWrong_count(userAnswerBean.getWrong_count() + 1);
                }
                // For example, a first right answer gives 1 * 100 / 1, so the rate is "100".
                userAnswerBean.setUser_rate(userAnswerBean.getRight_count() * 100 / userAnswerBean.getAnswer_count() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            question.setUser_answer(userAnswerBean);
            if (analysisListener != null)
                analysisListener.onAnswerChanged();
            if (analysisListener != null)
                analysisListener.onAnalysisRefresh();
            //提交作答记录，不等待返回
            HttpParams params = new HttpParams();
            params.put(keyName, "" + sid);
            params.put("question_id", "" + question.getQuestion_id());
            params.put("answer", "" + question.getUser_answer().getAnswer().trim());
            params.put("is_right", "" + question.getUser_answer().getIs_right());
            questionRepository.submitAnswerRecord(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks one of three states. An answer with a question id means answered: show the result. The
     * answer "2" without an id, set by observeAnalysisData, shows the self-grading row and the
     * guide. Otherwise the submit button shows, with English modes narrowing when.
     */
    public void refreshAnswerViews() {
        if (question.getUser_answer() != null && question.getUser_answer().getAnswer() != null && !TextUtils.isEmpty(question.getUser_answer().getQuestion_id())) {
            submitButton.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);
            okLayout.setVisibility(View.GONE);
        } else {
            // "2" is a marker answer, not a real one; it also makes the self-grading row appear
            // the first time an analysis arrives.
            if (question.getUser_answer() != null && "2".equals(question.getUser_answer().getAnswer())) {
                submitButton.setVisibility(View.GONE);
                resultView.setVisibility(View.GONE);
                okLayout.setVisibility(View.VISIBLE);
                showGuide();
            } else {

                // The English rules apply only for sid 2, 3 or 17 with an englishType argument.
                if (("2".equals(sid) || "3".equals(sid) || "17".equals(sid)) && !TextUtils.isEmpty(getArguments().getString("englishType"))) {
                    // Submit shows for type code 111 or for multi-key answers: "A,C" loses its
                    // comma to become "AC", length 2, so it counts as multi-key. Sid 17 always
                    // hides it, as does a single-key answer.
                    if (getArguments().getString("englishType").equals("111") || question.getAnswer().replaceAll(",", "").length() > 1) {

                        if ("17".equals(sid)) {
                            submitButton.setVisibility(View.GONE);
                        } else {
                            submitButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        submitButton.setVisibility(View.GONE);
                    }
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                }
                resultView.setVisibility(View.GONE);
                okLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Only starts playback in the page through play_video; videoData is just logged.
     */
    public void playWordVideo(WebView webView, String videoData) {

        evaluateScript(webView, "javascript:play_video()");
        Log.e("mengdepeng", "initWordPlay: " + videoData);
    }

    public void cancelWordClick(WebView webView) {
        try {
            evaluateScript(webView, "javascript:cancel_click_word()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-screen viewer over the question's matching images, starting at the index given
     * in the JSON. An empty or null argument shows a toast instead; the empty check runs first,
     * which is fine because equals(null) is false.
     */
    public void showImagePreview(String paramsString) {
        //大图预览
        if ("".equals(paramsString) || paramsString == null) {
            ToastUtils.showToast("图片无法展示");
            return;
        }
        try {
            List<Object> list = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(paramsString);
            // optInt returns 0 when "index" is missing, so the viewer then opens at the first
            // image.
            int currentIndex = jsonObject.optInt("index");
            for (int j = 0; j < question.getMatching_img().size(); j++) {
                list.add(question.getMatching_img().get(j));
            }
            new XPopup.Builder(context)
                    .asImageViewer(null,
                            currentIndex,
                            list, null, new ImageLoader(R.drawable.kaodianhuanyuan)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 在后台请求题目视频信息
     *
     * @param position 视频下标
     */
    public void playVideo(int position) {
        // Runs on the AppStartup executor; the position parameter shadows the field, so it indexes
        // the video list rather than the question list.
        AppStartup.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpParams params = new HttpParams();
                params.put(keyName, "" + sid);
                params.put("id", "" + question.getVideos().get(position).getId());
                questionRepository.loadQuestionVideoInfo(params);
            }
        });

    }

    /**
     * Loads the user's own analysis for this question; skipped when sid is the empty string.
     */
    public void requestQuestionStatus() {
        if ("".equals(sid)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put(keyName, "" + sid);
        params.put("question_id", "" + question.getQuestion_id());
        questionRepository.loadOwnAnalysis(params);
    }

    /**
     * Listens on a key built from sid and question id, for example sid "5" and question 123 give
     * "5--123", so only this page reacts. The event is not sticky, so posts made before observing
     * are missed.
     */
    public void observeAnalysisData() {
        LiveEventBus.get(sid + "--" + question.getQuestion_id(), AnalySisBean.DataBean.class).observe(this, new Observer<AnalySisBean.DataBean>() {
            @Override
            public void onChanged(@Nullable AnalySisBean.DataBean QuestionNewListBean) {
                question.setmAnalySisBean(QuestionNewListBean);
                // Creates an answer bean when none exists so that the marker below can be stored.
                if (question.getUser_answer() == null) {
                    question.setUser_answer(new QuestionNewListBean.QuestionBean.UserAnswerBean());
                }
                // Sets the "2" marker only when there is no real answer, switching the page to the
                // self-grading state.
                if (TextUtils.isEmpty(question.getUser_answer().getAnswer())) {
                    question.getUser_answer().setAnswer("2");
                    refreshAnswerViews();
                }
                if (analysisListener != null)
                    analysisListener.onAnalysisRefresh();
            }
        });
    }

    /**
     * Sticky, so the last note status posted for this question is applied as soon as observing
     * starts, and the note icon is redrawn.
     */
    public void observeNoteChange() {
        LiveEventBus.get(EventKeys.questionNoteKey + question.getQuestion_id(), Integer.class).observeSticky(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer noteStatus) {
                question.getmStatic().setIs_note(noteStatus);
                bindActionButtons();
            }
        });
    }

    /**
     * Sticky event shared by every page; only the page whose position matches the posted value
     * notifies its host.
     */
    public void observeCommentChange() {
        LiveEventBus.get(EventKeys.commentKey, Integer.class).observeSticky(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer position) {
                if (pageListener != null && SubPubFragment.this.position == position)
                    pageListener.onPositionSelected();
            }
        });
    }

    /**
     * Each event for this question sets is_hide to 0 on the analysis bean and asks the host to
     * redraw it.
     */
    public void observeHideAnalysis() {
        LiveEventBus.get(EventKeys.questionAnalysisPrivateKey + question.getQuestion_id(), String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String noteStatus) {
                question.getmAnalySisBean().setIs_hide(0);

                if (analysisListener != null)
                    analysisListener.onAnalysisLoaded();
            }
        });
    }

    /**
     * Draws the collect, comment, praise and note icons from the statistics flags, where 1 means
     * active, and sets their click listeners again on each call. Collect sends a cancel or
     * collection request based on the current flag; note opens the editor when there is none,
     * otherwise loads it for showNoteResult.
     */
    public void bindActionButtons() {
        if (question.getmStatic() != null && question != null) {
            if (question.getmStatic().getIs_collection() == 1) {
                collectIcon.setImageResource(R.drawable.cimgpress);
            } else {
                collectIcon.setImageResource(R.drawable.cimgdefault);
            }
            if (question.getmStatic().getIs_comment() == 1) {
                commentIcon.setImageResource(R.drawable.comimgpress);
            } else {
                commentIcon.setImageResource(R.drawable.comimgdefault);
            }
            if (question.getmStatic().getIs_praise() == 1) {
                praiseIcon.setImageResource(R.drawable.pimgpress);
            } else {
                praiseIcon.setImageResource(R.drawable.pimgdefault);
            }
            if (question.getmStatic().getIs_note() == 1) {
                noteIcon.setImageResource(R.drawable.nimgpress);
            } else {
                noteIcon.setImageResource(R.drawable.nimgdefault);
            }
            commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    intent.putExtra("obj_id", "" + question.getQuestion_id());
                    // The comment and praise icons open the same list, only with flag 8 or 9.
                    if (keyName.equals("sid")) {
                        intent.putExtra("module_type", "1");
                        intent.putExtra("sid", "" + sid);
                    } else {
                        intent.putExtra("module_type", "15");
                        intent.putExtra("sid", "0");
                    }
                    intent.putExtra("flag", 8);
                    startActivity(intent);
                }
            });
            praiseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点赞
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    intent.putExtra("obj_id", "" + question.getQuestion_id());
                    if (keyName.equals("sid")) {
                        intent.putExtra("module_type", "1");
                        intent.putExtra("sid", "" + sid);
                    } else {
                        intent.putExtra("module_type", "15");
                        intent.putExtra("sid", "0");
                    }
                    intent.putExtra("flag", 9);
                    startActivity(intent);
                }
            });
            collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpParams params = new HttpParams();
                    params.put(keyName, "" + sid);
                    params.put("question_id", "" + question.getQuestion_id());
                    // The request type depends on the current local flag; showAnalysis flips it
                    // when the "collect" result arrives.
                    if (question.getmStatic().getIs_collection() == 1) {
                        params.put("type", "cancel");
                    } else {
                        params.put("type", "collection");
                    }
                    questionRepository.collectQuestion(params);
                }
            });
            noteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only 0 opens a blank editor; any other value loads the existing note.
                    if (question.getmStatic().getIs_note() == 0) {
                        Intent intent = new Intent(getActivity(), NoteNewActivity.class);
                        intent.putExtra("question_id", question.getQuestion_id());
                        intent.putExtra("notestr", "");
                        intent.putExtra("sid", sid + "");
                        intent.putExtra("keyName", keyName);
                        intent.putExtra("noteStatus", question.getmStatic().getIs_note() + "");
                        startActivity(intent);
                    } else {
                        HttpParams params = new HttpParams();
                        params.put(keyName, "" + sid);
                        params.put("question_id", "" + question.getQuestion_id());
                        noteRepository.loadNote(params);
                    }
                }
            });
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this fragment to the popup, which can then call back into it.
                    answerSetPopup = new PopQuestionAnswerSet(getActivity(), SubPubFragment.this);
                    new XPopup.Builder(getActivity())
                            .dismissOnTouchOutside(false)
                            .moveUpToKeyboard(false)
                            .isDestroyOnDismiss(true)
                            .enableDrag(false)
                            .asCustom(answerSetPopup).show();
                }
            });
        }
    }

    /**
     * Creates both presenters and stores them in fields, so their requests go through the
     * fragment's composite presenter.
     */
    @Override
    protected CompositePresenter createPresenter() {
        CompositePresenter compositePresenter = new CompositePresenter(this);
        questionRepository = new QuestionPresenter();
        noteRepository = new NotePresenter();
        compositePresenter.addPresenters(questionRepository);
        compositePresenter.addPresenters(noteRepository);

        return compositePresenter;
    }

    @Override
    public void onClick(View v) {
        // Handles only the error-correction and font buttons; other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_error_correction: {
                openErrorCorrection();
                break;
            }
            case R.id.tv_font: {
                FontSizeDialog fontSizeDialog = new FontSizeDialog(getActivity());
                // The listener is this fragment's own onFontSizeChanged.
                fontSizeDialog.setOnFontSizeListener(this::onFontSizeChanged);
                fontSizeDialog.show();
                break;
            }
        }
    }

    /**
     * Stores the chosen size index in the global AppConstants.defaultValue for indexes 0 through
     * 4; other values leave it as it was. Either way a zoom event is then posted, so open question
     * pages can redraw their text.
     */
    @Override
    public void onFontSizeChanged(float fontSize, int textSize) {
        switch (textSize) {
            case 0: {
                AppConstants.defaultValue = 0;
                break;
            }
            case 1: {
                AppConstants.defaultValue = 1;
                break;
            }
            case 2: {
                AppConstants.defaultValue = 2;
                break;
            }
            case 3: {
                AppConstants.defaultValue = 3;
                break;
            }
            case 4: {
                AppConstants.defaultValue = 4;
                break;
            }
        }

        LiveEventBus.get(EventKeys.questionAnswerWeb).post(EventKeys.questionTextZoom);
    }


    /**
     * Escapes backslashes before single quotes; in the other order the backslashes added for
     * quotes would be doubled again. Example: it's becomes it\'s, and a\b becomes a\\b.
     */
    private static String quoteForScript(String text) {
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * A null WebView is ignored. On KitKat and later the script runs without a result callback;
     * older versions load it as a javascript: URL, which is why callers start scripts with that
     * prefix.
     */
    public void evaluateScript(WebView webView, String script) {
        if (webView == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl(script);
        }
    }

    /**
     * Shows the submit-button guide once per install: it returns early once the firstDoQuestion
     * preference is true, and that flag is only set when the guide is dismissed.
     */
    @SuppressLint("ResourceType")
    public void showGuide() {
        if ((boolean) PrefsUtil.get(context, AppConstants.firstDoQuestion, false))
            return;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(submitButton)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setExitAnimationId(android.R.anim.fade_out)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                PrefsUtil.put(context, AppConstants.firstDoQuestion, true);
            }
        });
        builder.addComponent(new ExamMajorGuideStyle(2));
        builder.createGuide().show(getActivity());
    }

    public void openComposeAnswer() {
        Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
        intent.putExtra("sid", "" + sid);
        intent.putExtra("qdataBean", question);
        intent.putExtra("keyName", keyName);
        startActivity(intent);
    }

    public void openErrorCorrection() {
        Intent intent = new Intent(getActivity(), ErrorCorrectionActivity.class);
        intent.putExtra("question_id", "" + question.getQuestion_id());
        intent.putExtra("sid", "" + sid);
        intent.putExtra("keyName", keyName);
        startActivity(intent);
    }

    /**
     * 打开评论列表
     */
    public void openCommentList() {
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        intent.putExtra("obj_id", "" + question.getQuestion_id());
        if (keyName.equals("sid")) {
            intent.putExtra("module_type", "1");
            intent.putExtra("sid", "" + sid);
        } else {
            intent.putExtra("module_type", "15");
            intent.putExtra("sid", "0");
        }
        intent.putExtra("havecomment", false);
        intent.putExtra("haveparsecomment", false);
        intent.putExtra("flag", 1);
        startActivity(intent);
    }

    /**
     * Puts the id into exactly one of sid or unit_id on the bean, based on keyName, and clears the
     * other before opening the private analysis screen.
     */
    public void openAnalysis(AnalySisBean.DataBean bean) {
        if (keyName.equals("sid")) {
            bean.setSid(sid);
            bean.setUnit_id("");
        } else {
            bean.setUnit_id(sid);
            bean.setSid("");
        }
        Intent intent = new Intent(getActivity(), AnalysisPrivateActivity.class);
        intent.putExtra("mAnalySisBean", bean);
        intent.putExtra("keyName", keyName);
        intent.putExtra("sid", "" + sid);
        intent.putExtra("question_id", "" + question.getQuestion_id());
        startActivity(intent);
    }


    @Override
    public void onError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the arguments, finds the views, wires the buttons, starts the event observers, then
     * adds one answer-area fragment by question type. Material questions outside sid 2 and 3 get
     * the subjective fragment, and objective types with an answer key get SubAnswerFragment. Each
     * child is added only when absent, so running this again does not stack fragments.
     */
    @Override
    protected void bindViews(CommonViewHolder holder, View rootView) {
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        // The question is taken only when the shared list is non-empty; the code below uses it
        // unchecked.
        if (App.questionList.size() > 0) {
            question = App.questionList.get(position);
        }
        total = bundle.getString("total");
        sid = bundle.getString("sid");
        keyName = bundle.getString("keyName");
        bottomLayout = holder.findView(R.id.buttomrelview);
        // An empty sid hides the whole action bar.
        if ("".equals(sid)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        progressBar = holder.findView(R.id.progressBar);

        submitButton = holder.findView(R.id.submitview);
        commentButton = holder.findView(R.id.btn_comment);
        resultView = holder.findView(R.id.relview);

        praiseIcon = holder.findView(R.id.questiondetails_btn_zantong);
        commentIcon = holder.findView(R.id.questiondetails_btn_centerMsg);
        collectIcon = holder.findView(R.id.questiondetails_btn_collect);
        noteIcon = holder.findView(R.id.questiondetails_btn_edit);
        moreIcon = holder.findView(R.id.questiondetails_btn_more);

        okLayout = holder.findView(R.id.line_viewok);

        correctView = holder.findView(R.id.zuoduil);
        wrongView = holder.findView(R.id.zuocuol);
        correctView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChoice("1");
            }
        });
        wrongView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChoice("0");
            }
        });
        // Runs before the submit click listener and the child fragment setup, so the first
        // visibility comes from the answer state and may be changed again below.
        refreshAnswerViews();
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PublicCommentActivity.class);
                intent.putExtra("sid", "" + sid);
                intent.putExtra("obj_id", "" + question.getQuestion_id());
                // Unlike the icon paths, "sid" is put before the branch and then overwritten
                // inside it.
                if (keyName.equals("sid")) {
                    intent.putExtra("module_type", "1");
                    intent.putExtra("sid", "" + sid);
                } else {
                    intent.putExtra("module_type", "15");
                    intent.putExtra("sid", "0");
                }
                intent.putExtra("nickName", "写评论");
                startActivity(intent);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Material questions, except for sid 2 and 3, always go to the compose screen.
                if ((question.getMakings() != null && !"".equals(question.getMakings())) && !sid.equals("2") && !sid.equals("3")) {
                    Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                    intent.putExtra("sid", "" + sid);
                    intent.putExtra("keyName", keyName);
                    intent.putExtra("qdataBean", question);

                    startActivity(intent);
                } else {
                    // Types 1, 2, 8 and 9 with an answer key hand submission to the host; the same
                    // types without a key, and all other types, open the compose screen.
                    if (question.getType().equals("1") || question.getType().equals("2") || question.getType().equals("8") || question.getType().equals("9")) {
                        if (question.getAnswer() != null && !"".equals(question.getAnswer())) {
                            if (pageListener != null)
                                pageListener.onSubmitRequested();
                        } else {
                            Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                            intent.putExtra("sid", "" + sid);
                            intent.putExtra("keyName", keyName);
                            intent.putExtra("qdataBean", question);

                            startActivity(intent);
                        }


                    } else {
                        Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                        intent.putExtra("sid", "" + sid);
                        intent.putExtra("keyName", keyName);
                        intent.putExtra("qdataBean", question);

                        startActivity(intent);
                    }
                }
            }
        });
        observeNoteChange();
        observeCommentChange();
        observeAnalysisData();
        observeHideAnalysis();

        //根据题型加载作答区域
        if ((question.getMakings() != null && !"".equals(question.getMakings())) && !sid.equals("2") && !sid.equals("3")) {
            submitButton.setText("撰写解析");
            if (getChildFragmentById(SubjectiveNewFragment.class) == null) {
                addFragment(R.id.fragmentid, SubjectiveNewFragment.newInstance(question));
                // With sub-questions the button is hidden, since each one is answered in the
                // subjective fragment.
                if (question.getSonQuestion() != null && question.getSonQuestion().size() > 0) {
                    submitButton.setVisibility(View.GONE);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Types 38 and 39 are included here but not in the submit click test; they are
            // rewritten to "1" below before any click can happen.
            if (question.getType().equals("1") || question.getType().equals("2") || question.getType().equals("8") || question.getType().equals("9") || question.getType().equals("38") || question.getType().equals("39")) {
                if (question.getAnswer() != null && !"".equals(question.getAnswer())) {
                    if (question.getType().equals("8") || question.getType().equals("38") || question.getType().equals("39")) {
                        submitButton.setText("提交");
                        // Changes the shared bean, so later payloads from sendQuestionData report
                        // type "1" for types 8, 38 and 39.
                        question.setType("1");
                    } else {
                        submitButton.setText("提交");
                    }

                    if (getChildFragmentById(SubAnswerFragment.class) == null) {
                        SubAnswerFragment subAnswerFragment = new SubAnswerFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("sid", sid);
                        // The child gets only sid and englishType; it reads everything else
                        // elsewhere.
                        mBundle.putString("englishType", getArguments().getString("englishType"));
                        subAnswerFragment.setArguments(mBundle);
                        addFragment(R.id.fragmentid, subAnswerFragment);
                    }
                } else {
                    submitButton.setText("撰写解析");
                    if (getChildFragmentById(SubNonMaterialQuestion.class) == null) {
                        addFragment(R.id.fragmentid, new SubNonMaterialQuestion());
                    }
                }

            } else {
                submitButton.setText("撰写解析");
                if (getChildFragmentById(SubNonMaterialQuestion.class) == null) {
                    addFragment(R.id.fragmentid, new SubNonMaterialQuestion());
                }
            }
        }
    }

    /**
     * Thin entry points for the host: each forwards to a single method above and adds no logic of
     * its own.
     */
    public void configureWebView(WebView webView) {
        initTouchSlop(webView);
    }

    public void loadQuestion(WebView webView) {
        injectAppInfo(webView);
    }

    public void loadAnswer(WebView webView) {
        sendQuestionSummary(webView);
    }

    public void loadAnalysis(WebView webView) {
        sendUserAnalysis(webView);
    }

    public void loadTitle(WebView webView) {
        sendDownloadMessage(webView);
    }

    public void showLabel(WebView webView, String callbackName) {
        sendLabelStatistics(webView, callbackName);
    }

    public void refreshState() {
        reportQuestionView();
    }

    public void onContentLoaded() {
        requestQuestionStatus();
    }

    /**
     * Passes the device's scaled touch slop, in pixels, to the page's initTouchSlop so the page
     * can use the same drag threshold as native views.
     */
    public void initTouchSlop(WebView webView) {
        int defaultSlop = ViewConfiguration.get(webView.getContext()).getScaledTouchSlop();
        Log.d("213213213213444444", "touchSlopData: " + defaultSlop);
        evaluateScript(webView, "javascript:initTouchSlop('" + defaultSlop + "')");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subpub;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager resumes only the page it selects.
        if (pageListener != null) {
            pageListener.onPositionSelected();
        }
    }

    public PageListener getPageListener() {
        return pageListener;
    }

    public AnalysisListener getAnalysisListener() {
        return analysisListener;
    }

}
