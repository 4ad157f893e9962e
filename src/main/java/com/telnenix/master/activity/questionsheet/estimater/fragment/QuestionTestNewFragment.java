/*
 * Shows one exam question inside a Tencent SDK WebView page and passes data both ways between the
 * page and the app. bindViews reads the fragment arguments into fields, wires the layout buttons
 * and loads the page. When the page finishes loading, WebPageClient sends the touch slop, the
 * question JSON through init and, when flag is 2, the answer-rate stats. The page calls back
 * through JsBridge.postMessage with a method name, and commitAnswer updates questionBean and may
 * post the nextQuestion event with index. The fragment's pause, resume and destroy are forwarded
 * to the WebView.
 */
package com.telnenix.master.activity.questionsheet.estimater.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.WebViewUtils;
import com.telnenix.master.utils.ImageLoader;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QuestionTestNewFragment extends BaseFragment {

    private ProgressBar loadProgress;
    public WebView webView;
    public String questionUrl = "https://question.exam.example/mokao1.html";

    public String total;
    public QuestionNewListBean.QuestionBean questionBean;
    private RelativeLayout entryLayout;
    private RelativeLayout listLayout;
    private RelativeLayout rankLayout;
    private LinearLayout bottomLayout;
    private TextView commentButton;
    public String sid;
    /**
     * Mode taken from the "flag" argument, default 0. Value 2 shows the bottom comment bar, marks
     * the question state as "3" and pushes label stats after the page loads.
     */
    public int flag = 0;
    public String examId;
    /**
     * This fragment's position, read from "indexP". It is posted as the nextQuestion payload when
     * an answer should move the user on.
     */
    public int index = 0;
    /**
     * When true, the entry and rank layouts are hidden; listLayout's visibility is not changed
     * here.
     */
    boolean isTestEntrance;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subans;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        // All arguments are read before the page loads, because pushQuestionData and JsBridge read
        // these fields once the page calls back.
        questionBean = (QuestionNewListBean.QuestionBean) getArguments().getSerializable("questionBean");
        total = getArguments().getString("total");
        examId = getArguments().getString("exam_id");
        // sid defaults to "0" when the argument is absent, so the comment intents never get a null
        // sid from a missing key.
        sid = getArguments().getString("sid", "0");
        index = getArguments().getInt("indexP");
        flag = getArguments().getInt("flag", 0);
        isTestEntrance = getArguments().getBoolean("isTestEntrance", false);

        webView = holder.getView(R.id.webview);
        loadProgress = holder.getView(R.id.progressBar);
        bottomLayout = holder.getView(R.id.questiondetails_bottom_layout);
        commentButton = holder.getView(R.id.btn_comment);
        entryLayout = holder.getView(R.id.relgufentj);
        rankLayout = holder.getView(R.id.relgufenpm);
        listLayout = holder.getView(R.id.relgufenlb);
        webView.setHapticFeedbackEnabled(false);
        // The client and the "jsToNative" bridge are attached before loadUrl, so onPageFinished
        // and page-side postMessage calls are in place for the first load.
        webView.setWebViewClient(new WebPageClient());
        webView.addJavascriptInterface(new JsBridge(), "jsToNative");
        setupWebView(webView);
        webView.loadUrl(questionUrl);
        if (flag == 2) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        if (isTestEntrance) {
            entryLayout.setVisibility(View.GONE);
            rankLayout.setVisibility(View.GONE);
        } else {
            entryLayout.setVisibility(View.VISIBLE);
            rankLayout.setVisibility(View.VISIBLE);
        }
        // Each of the three layouts posts an empty string on a LiveEventBus channel named like its
        // view id. Whatever observes that channel decides what the click does.
        entryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventBus.get("relgufentj")
                        .post("");
            }
        });
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventBus.get("relgufenpm")
                        .post("");
            }
        });
        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LiveEventBus.get("relgufenlb")
                        .post("");
            }
        });
        // Opens the comment editor for this question with module type "17". The same id and module
        // type are used by the "comment" bridge method.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublicCommentActivity.class);
                intent.putExtra("obj_id", "" + questionBean.getQuestion_id());
                intent.putExtra("sid", sid);
                intent.putExtra("module_type", "17");
                intent.putExtra("nickName", "写评论");
                startActivity(intent);
            }
        });
    }

    /**
     * Runs a script string in the page with no result callback. On KitKat and later
     * evaluateJavascript is used. There a leading "javascript:" is parsed as a JavaScript
     * statement label, so the same string works on both paths. A null view does nothing.
     */
    public void runJs(WebView view, String code) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript(code, null);
            } else {
                view.loadUrl(code);
            }
        }
    }

    /**
     * Keeps navigation inside this WebView, rejects pages with SSL errors and pushes data once a
     * page has loaded.
     */
    private class WebPageClient extends WebViewClient {

        /**
         * Every URL is loaded in the same view and returning true stops the system from handing it
         * to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Cancelling makes the load fail instead of going ahead despite the certificate error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Sets the body opacity to 1 through a javascript: URL on the fragment's webView
            // field.
            webView.loadUrl("javascript:(function(){ " +
                    "      document.getElementsByTagName('body')[0].style.opacity=1;\n" +
                    "                })()");

            // These calls come after the load finishes, so the page's initTouchSlop and init
            // functions can be reached. Label stats are pushed only in flag 2 mode, matching the
            // "3" state sent in the question data.
            initTouchSlop(view);
            pushQuestionData(view);
            if (flag == 2) {
                pushLabelStats();
            }
        }

    }

    /**
     * 渲染题目
     */
    public void pushQuestionData(WebView view) {

        // Difficulty star from the right rate: over 95 gives 1, over 80 gives 2, over 60 gives 3,
        // over 30 gives 4, and 30 or less gives 5. If the rate block throws, for example on a null
        // questionBean, star is 0. The initial 4 is always overwritten by one of these cases.
        int star = 4;

        try {
            double rightRate = 0.00;
            //答对次数+答错次数
            double countTime = (questionBean.getRight_count() + questionBean.getWrong_count());
            // With no answers recorded, rightRate stays 0 and falls into the 5-star case instead
            // of dividing by zero.
            if (countTime > 0) {
                // 正确率
                double rate = (questionBean.getRight_count() / countTime) * 100;
                // Worked example: 2 right and 1 wrong give 66.666… rounded half-up to 66.67, which
                // lands in the over-60 band and gives star 3.
                rightRate = new BigDecimal(rate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }

            if (rightRate > 95) {
                star = 1;
            } else if (rightRate > 80 && rightRate <= 95) {
                star = 2;
            } else if (rightRate > 60 && rightRate <= 80) {
                star = 3;
            } else if (rightRate > 30 && rightRate <= 60) {
                star = 4;
            } else if (rightRate <= 30) {
                star = 5;
            }
        } catch (Exception e) {
            e.printStackTrace();
            star = 0;
        }

        try {
            JSONObject questionData = new JSONObject();
            questionData.put("question_total", total + "");
            // The type is decided by the length of the correct answer string. "A" is single
            // choice, while "AB" or "A,B" is multiple choice.
            if (questionBean.getAnswer().length() > 1) {
                questionData.put("question_type", "2");//1:单选题；2：多选题
            } else {
                questionData.put("question_type", "1");//1:单选题；2：多选题
            }
            // Quotes become HTML entities so text cannot end the single-quoted init('...')
            // literal. The page receives &apos; and &quot;, not raw quotes.
            questionData.put("question_title", questionBean.getTitle().replaceAll("\'", "&apos;").replaceAll("\"", "&quot;") + "");
            questionData.put("title_img", questionBean.getTitle_img() + "");
            questionData.put("question_discussnum", questionBean.getComment_count() + "");
            // Outside flag 2 the state depends only on whether the stored user answer is empty. A
            // null user_answer throws and is caught below, so init is not called.
            if (flag == 2) {
                questionData.put("state", "3");//状态：1：未答；2：已答；3：已批
            } else {
                if ("".equals(questionBean.getUser_answer().getAnswer())) {
                    questionData.put("state", "1");
                } else {
                    questionData.put("state", "2");
                }
            }
            questionData.put("question_answer", questionBean.getUser_answer().getAnswer());
            questionData.put("question_source", questionBean.getSource() + "");
            questionData.put("question_num", questionBean.getSort_num() + "");
            questionData.put("question_star", star + "");
            // Both ASCII and full-width commas are removed, so "A,B" and "A，B" both become "AB".
            // The same normalisation is used when commitAnswer compares answers.
            questionData.put("correct_answer", questionBean.getAnswer().replaceAll(",", "").replaceAll("，", "").trim() + "");
            questionData.put("question_explain", questionBean.getExplain().replaceAll("\'", "&apos;").replaceAll("\"", "&quot;") + "");
            questionData.put("question_typestr", questionBean.getType_str() + questionBean.getMakings_str() + "");
            // Option titles get the same quote-to-entity replacement as the title and explanation.
            // Image and key go through string concatenation, so a null becomes the text "null".
            JSONArray questionOptions = new JSONArray();
            for (int i = 0; i < questionBean.getOption().size(); i++) {

                JSONObject option = new JSONObject();
                option.put("img", questionBean.getOption().get(i).getImg() + "");
                option.put("key", questionBean.getOption().get(i).getKey() + "");
                option.put("title", questionBean.getOption().get(i).getTitle().replaceAll("\'", "&apos;").replaceAll("\"", "&quot;") + "");
                questionOptions.add(option);
            }
            questionData.put("question_options", questionOptions);
            // Restore and video arrays are always sent, empty when the bean has none, so the page
            // always receives both keys.
            JSONArray questionRestore = new JSONArray();
            if (questionBean.getRestore() != null && questionBean.getRestore().size() > 0) {
                for (int i = 0; i < questionBean.getRestore().size(); i++) {
                    JSONObject restore = new JSONObject();
                    restore.put("img", questionBean.getRestore().get(i).getImg() + "");
                    restore.put("key", questionBean.getRestore().get(i).getKey() + "");
                    restore.put("title", questionBean.getRestore().get(i).getTitle().replaceAll("\'", "&apos;").replaceAll("\"", "&quot;") + "");
                    questionRestore.add(restore);
                }
            }
            questionData.put("question_restore", questionRestore);

            // Only each video's thumb, passed through ClickUtils.formatUrl, is sent, as plain
            // strings.
            JSONArray questionVideo = new JSONArray();
            if (questionBean.getVideos() != null && questionBean.getVideos().size() > 0) {
                for (int i = 0; i < questionBean.getVideos().size(); i++) {
                    questionVideo.add(ClickUtils.formatUrl(questionBean.getVideos().get(i).getThumb()));
                }
            }
            questionData.put("question_video", questionVideo);

            String s = questionData.toString();

            // Makes the JSON text a valid single-quoted JavaScript literal. Each backslash is
            // doubled first and then each single quote is escaped. For example, JSON text a\\b
            // becomes a\\\\b in the script and decodes back to a\\b, so JSON escapes survive.
            // Reversing the order would double the backslashes added for the quotes.
            String s2 = s.replaceAll("\\\\", "\\\\\\\\").replace("'", "\\'");
            runJs(view, "javascript:init('" + s2 + "')");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * WebViewUtils.initWebView runs first, so the settings below are applied after it and override
     * any it also sets. A transparent background shows the fragment layout behind the page.
     */
    public void setupWebView(WebView view) {
        WebViewUtils.initWebView(view);
        view.setBackgroundColor(Color.parseColor("#00000000"));
        view.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        view.setVerticalScrollBarEnabled(false);
        view.setHorizontalScrollBarEnabled(false);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        view.getSettings().setGeolocationEnabled(false);
        view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        view.getSettings().setUseWideViewPort(true);
        view.getSettings().setLoadWithOverviewMode(true);
        view.getSettings().setSupportZoom(true);
        view.getSettings().setDefaultFontSize(16 + 1);
        view.getSettings().setAllowFileAccess(true);
        view.getSettings().setAppCacheEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.getSettings().setMixedContentMode(2);
        }
        // Alerts are confirmed and confirms and prompts are cancelled immediately, without any
        // dialog. A page that waits on confirm or prompt therefore always receives the cancel
        // result.
        view.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at exactly 100, and any lower value shows it again with
                // that progress.
                if (newProgress == 100) {
                    loadProgress.setVisibility(View.GONE);
                } else {
                    loadProgress.setVisibility(View.VISIBLE);
                    loadProgress.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * 解析题目标签的正确率统计
     */
    public void pushAnswerRate(WebView view, String string) {
        // Recomputes the same right rate as pushQuestionData, using the same zero guard and
        // two-decimal half-up rounding, and sends it as strings in an org.json object.
        try {
            double rightRate = 0.00;
            //答对次数+答错次数
            double countTime = (questionBean.getRight_count() + questionBean.getWrong_count());
            if (countTime > 0) {
                // 正确率
                double rate = (questionBean.getRight_count() / countTime) * 100;
                rightRate = new BigDecimal(rate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }

            org.json.JSONObject questionData = new org.json.JSONObject();
            questionData.put("answer_count", (questionBean.getRight_count() + questionBean.getWrong_count()) + "");
            questionData.put("right_count", questionBean.getRight_count() + "");
            questionData.put("right_rate", rightRate + "");

            // The given string is used as a String.format pattern with the JSON text as its only
            // argument. The result is run as script, so the pattern decides which page function
            // receives the stats.
            runJs(view, String.format(string, questionData.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 题目标签数据
     */
    public void pushLabelStats() {
        // The script template comes from the string resource label1 and is filled by
        // pushAnswerRate.
        String string = getResources().getString(R.string.label1);
        pushAnswerRate(webView, string);
    }

    /**
     * Sends the system's scaled touch slop in pixels to the page as a quoted string, so the page
     * can use the same drag threshold as native views.
     */
    public void initTouchSlop(WebView view) {
        runJs(view, "javascript:initTouchSlop('" + ViewConfiguration.get(view.getContext())
                .getScaledTouchSlop() + "')");
    }

    /**
     * The view is detached from its parent before it is stopped, cleared and destroyed. A null
     * view or a view with no parent skips those steps safely. Called from onDestroy; webView is
     * not set to null afterwards.
     */
    public void destroyWebView(WebView view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            view.stopLoading();
            view.getSettings().setJavaScriptEnabled(false);
            view.clearHistory();
            view.clearView();
            view.removeAllViews();
            view.destroy();
        }
    }

    /**
     * Registered under the name "jsToNative". The page sends JSON with a "method" key and an
     * optional "data" value, and methods not matched below are ignored. Any parse error is caught
     * and only printed.
     */
    public class JsBridge {
        @JavascriptInterface
        public void postMessage(String json) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                if (jsonObject.optString("method").equals("comment")) {
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    intent.putExtra("obj_id", "" + questionBean.getQuestion_id());
                    intent.putExtra("module_type", "17");
                    intent.putExtra("sid", sid);
                    intent.putExtra("flag", 11);
                    startActivity(intent);
                } else if (jsonObject.optString("method").equals("addMark")) {
                } else if (jsonObject.optString("method").equals("errorRecovery")) {
                } else if (jsonObject.optString("method").equals("openImg")) {
                    String string = jsonObject.optString("data");
                    openImage(string);
                } else if (jsonObject.optString("method").equals("clickImg")) {
                    // For "clickImg", data.data is itself a JSON string holding an array of image
                    // URLs, parsed with Gson. data.index is the starting position in the viewer.
                    String string = jsonObject.optJSONObject("data").optString("data");
                    int index = jsonObject.optJSONObject("data").optInt("index");
                    List<String> list = new Gson().fromJson(string, new TypeToken<List<String>>() {
                    }.getType());
                    List<Object> objects = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        objects.add(list.get(i));
                    }
                    new com.lxj.xpopup.XPopup.Builder(context).asImageViewer(null, index, objects, null, new ImageLoader()).show();
                } else if (jsonObject.optString("method").equals("openVideo")) {

                } else if (jsonObject.optString("method").equals("requestEvent")) {
                    // Passes the page's boolean straight through. True asks ancestor views not to
                    // intercept the current touch gesture, so the page keeps it.
                    webView.requestDisallowInterceptTouchEvent(jsonObject.optBoolean("data"));
                } else if (jsonObject.optString("method").equals("commitAnswer")) {
                    // The old answer is kept before the bean is changed. The single-choice branch
                    // needs it to tell a first answer from a changed one.
                    String oldAnswer = questionBean.getUser_answer().getAnswer();
                    // The answer is normalised the same way as correct_answer, so "A,B" from the
                    // page matches a correct answer stored as "A，B".
                    String answer = jsonObject.optJSONObject("data").optString("answer").replaceAll(",", "").replaceAll("，", "").trim();
                    // An empty answer clears both is_right and answer. Otherwise is_right is set
                    // to "1" on an exact match with the normalised correct answer and "0" on any
                    // other answer.
                    if ("".equals(answer)) {
                        questionBean.getUser_answer().setIs_right("");
                        questionBean.getUser_answer().setAnswer("");
                    } else {
                        if (answer.equals(questionBean.getAnswer().replaceAll(",", "").replaceAll("，", "").trim())) {
                            questionBean.getUser_answer().setIs_right("1");
                        } else {
                            questionBean.getUser_answer().setIs_right("0");
                        }
                        questionBean.getUser_answer().setAnswer(answer);
                    }
                    String commit = jsonObject.optJSONObject("data").optString("commit");
                    // For multiple choice, the page's commit value must be "1" before moving on.
                    // Then at least two selected letters post nextQuestion, and fewer show a toast
                    // and stay on the question.
                    if (questionBean.getAnswer().length() > 1) {
                        if (commit.equals("1")) {
                            if (questionBean.getUser_answer().getAnswer().length() > 1) {
                                LiveEventBus.get(EventKeys.nextQuestion)
                                        .post(index);
                            } else {
                                ToastUtils.show("此题为多选题！");
                            }
                        }
                    } else {
                        // For single choice, the app moves on only when a non-empty answer
                        // replaces an empty one. Re-answering a question that was already answered
                        // stays on it.
                        if ("".equals(answer)) {

                        } else {
                            if ("".equals(oldAnswer)) {
                                if (questionBean.getAnswer().length() == 1) {
                                    LiveEventBus.get(EventKeys.nextQuestion)
                                            .post(index);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openImage(String string) {
        // Null and empty input both show the toast. The null check comes after equals, but
        // "".equals(null) is false, so a null string still falls to the else branch.
        if (!"".equals(string) && string != null) {
            try {
                List<Object> objects = new ArrayList<>();
                org.json.JSONObject jsonObject = new org.json.JSONObject(string);
                int index = jsonObject.optInt("index");
                // Images come from questionBean's matching_img list. Only the start index is taken
                // from the page's JSON.
                for (int i = 0; i < questionBean.getMatching_img().size(); i++) {
                    objects.add(questionBean.getMatching_img().get(i));
                }
                new com.lxj.xpopup.XPopup.Builder(context).asImageViewer(null, index, objects, null, new ImageLoader(R.drawable.kaodianhuanyuan)).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show("图片无法展示");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is torn down after the superclass's onDestroy, which removes it from the
        // layout and frees it.
        destroyWebView(webView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume keeps the WebView's own lifecycle in step with the fragment.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
