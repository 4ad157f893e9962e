/*
 * Shows one subjective question in an embedded web page and drives that page from native code. The
 * question bean comes from the fragment arguments, and sid and keyName come from the parent
 * SubPubFragment. When the page finishes loading, the fragment pushes the touch slop, app and user
 * info, and the question as JSON into page functions, then asks QuestionPresenter for statistics
 * and the user's own analysis. Results come back through showAnalysis, which stores them on the
 * shared question bean and pushes labels or analysis again. Page actions arrive through
 * JsBridge.postMessage. LiveEventBus observers keep the analysis and text zoom in step with other
 * screens.
 */
package com.telnenix.master.activity.Subjective.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.AnalysisPrivateActivity;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.ErrorCorrectionActivity;
import com.telnenix.master.activity.Subjective.ComposeAnsActivity;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.AnalySisBean;
import com.telnenix.master.bean.BiaoqianBeab;
import com.telnenix.master.bean.QuestionNewListBean;
import com.telnenix.master.bean.QuestionStaticBean;
import com.telnenix.master.bean.QuestionVideoInfoBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.fragment.SubPubFragment;
import com.telnenix.master.popwondow.LabelPopWindow;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.AppStartup;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DeviceUtils;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.WebViewUtils;
import com.telnenix.master.utils.interfaceIml.TagCallback;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lzy.okgo.model.HttpParams;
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
import java.util.Collections;
import java.util.List;

/**
 * Implements AnalysisListener<String>, so presenter results reach this fragment as JSON strings in
 * showAnalysis and are dispatched by their "name" field.
 */
public class SubjectNonFragment extends BaseMvpFragment<CompositePresenter> implements DataContract.AnalysisListener<String> {
    /**
     * Created in createPresenter and used for every network request here; it is the only presenter
     * added to the composite.
     */
    private QuestionPresenter questionApi;

    /**
     * Use this factory: bindViews reads the bean back from the "bean" argument, and without it
     * getArguments() would be null.
     */
    public static SubjectNonFragment newInstance(QuestionNewListBean.QuestionBean qStaticBean) {
        SubjectNonFragment subjectFragment = new SubjectNonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", qStaticBean);
        subjectFragment.setArguments(bundle);
        return subjectFragment;
    }

    private WebView webView;

    private Button submitButton;
    private LinearLayout answerLayout;
    private TextView correctView;
    private TextView wrongView;
    private QuestionNewListBean.QuestionBean question;
    /**
     * Copied from the parent fragment in bindViews. Every request sends it under the parameter
     * name held in keyName, and it also forms part of the event key in observeAnalysis.
     */
    private String sid;
    /**
     * Besides being loaded, this is the page passed to WebViewUtils.openedOutside, which decides
     * whether a navigation stays inside this WebView.
     */
    public String url = "https://question.quizapp.example/zhihu.html?type=2";
    public SubPubFragment subPubFragment;
    /**
     * Compared against "sid" to choose module types and which id field is filled. For example,
     * "sid" gives comment module "1" with the real sid, and any other value gives "15" with sid
     * "0".
     */
    private String keyName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_non;
    }


    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        // The parent must be a SubPubFragment or this cast throws. sid and keyName are read here
        // before the observers register, because observeAnalysis builds its key from sid.
        subPubFragment = (SubPubFragment) getParentFragment();
        sid = subPubFragment.sid;
        keyName = subPubFragment.keyName;
        question = (QuestionNewListBean.QuestionBean) getArguments().getSerializable("bean");
        webView = (WebView) holder.findView(R.id.contentweb);
        submitButton = (Button) holder.findView(R.id.submitview);
        answerLayout = (LinearLayout) holder.findView(R.id.line_viewok);
        correctView = (TextView) holder.findView(R.id.zuoduil);
        wrongView = (TextView) holder.findView(R.id.zuocuol);
        webView.setHapticFeedbackEnabled(false);
        webView.loadUrl(url);
        setupWebView(webView);
        // The page reaches native code by calling jsToNative.postMessage(json) through this name.
        webView.addJavascriptInterface(new JsBridge(), "jsToNative");
        // Replaces the client that loads pages; its onPageFinished performs all the initial pushes
        // and requests.
        webView.setWebViewClient(new PageWebViewClient());

        // Opens the answer composer with the same extras as openEditAnalysis. The composed
        // analysis returns through the event observed in observeAnalysis.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
                intent.putExtra("sid", "" + sid);
                intent.putExtra("keyName", keyName);
                intent.putExtra("qdataBean", question);
                startActivity(intent);

            }
        });
        correctView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" is stored as both the answer and is_right, so self-marking is the only
                // grading here.
                submitAnswer("1");
            }
        });
        wrongView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer("0");
            }
        });
        // Sets the first visibility of the submit button and of the correct/wrong row from any
        // stored answer. The two observers that follow are bound to this fragment's lifecycle.
        updateAnswerButtons();
        observeAnalysisUpdate();
        observeAnalysis();

    }

    /**
     * Both paths run the script text: evaluateJavascript on KitKat and later, loadUrl of the
     * "javascript:" URL before that. Every caller therefore prefixes "javascript:". A null
     * WebView, as after onDestroy, is skipped.
     */
    public void evaluateJs(WebView webView, String js) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                webView.evaluateJavascript(js, null);
            } else {
                webView.loadUrl(js);
            }
        }
    }



    public class JsBridge {
        @JavascriptInterface
        public void postMessage(String json) {
            try {
                org.json.JSONObject mObject = new org.json.JSONObject(json);
                if (mObject.optString("method").equals("comment")) {
                    openComment();
                } else if (mObject.optString("method").equals("addMark")) {
                    showLabelPicker();
                } else if (mObject.optString("method").equals("errorRecovery")) {
                    openErrorCorrection();
                } else if (mObject.optString("method").equals("edditAnalysis")) {
                    openEditAnalysis();
                } else if (mObject.optString("method").equals("analysisComment")) {
                    // optString turns a JSON null into the text "null", so an explicit null shows
                    // a toast. A missing "data" returns "", and the optJSONObject call below then
                    // returns null and throws into the catch.
                    if ("null".equals(mObject.optString("data"))) {
                        ToastUtils.show("数据异常，无法加载！");
                        return;
                    }

                    AnalySisBean.DataBean analysisDataBean = new AnalySisBean.DataBean();
                    // An is_self of "1" reuses the user's own analysis already held on the
                    // question. An empty or missing is_self parses the data object itself. Any
                    // other value keeps the blank bean created above.
                    if ("1".equals(mObject.optJSONObject("data").optString("is_self"))) {
                        analysisDataBean = question.getmAnalySisBean();
                    } else if ("".equals(mObject.optJSONObject("data").optString("is_self"))) {
                        analysisDataBean = new Gson().fromJson(mObject.optString("data"), AnalySisBean.DataBean.class);
                    }
                    // A hidden analysis (is_hide 1) opens the private screen instead of the
                    // comment list.
                    if (analysisDataBean.getIs_hide() == 1) {
                        openAnalysisPrivate(analysisDataBean);
                    } else {
                        Intent intent = new Intent(getActivity(), CommentListActivity.class);
                        intent.putExtra("obj_id", "" + analysisDataBean.getId());
                        // For sid-keyed questions the comment list gets module "2" with the real
                        // sid. Otherwise it gets module "16" with sid "0". Analysis comments use
                        // flag 13.
                        if (keyName.equals("sid")) {
                            intent.putExtra("module_type", "2");
                            intent.putExtra("sid", "" + sid);
                        } else {
                            intent.putExtra("module_type", "16");
                            intent.putExtra("sid", "0");
                        }
                        intent.putExtra("keyName", "" + keyName);
                        intent.putExtra("mAnalySisBean", analysisDataBean);
                        intent.putExtra("havecomment", false);
                        intent.putExtra("haveparsecomment", false);
                        intent.putExtra("flag", 13);
                        startActivity(intent);
                    }
                } else if (mObject.optString("method").equals("clickImg")) {
                    // data.data holds a JSON array of image URLs as a string, and data.index is
                    // the image to show first. For example, ["a","b"] with index 1 opens on "b".
                    String list = mObject.optJSONObject("data").optString("data");
                    int current = mObject.optJSONObject("data").optInt("index");
                    List<String> arrayList = new Gson().fromJson(list, new TypeToken<List<String>>() {
                    }.getType());
                    List<Object> imgList = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        imgList.add(arrayList.get(i));
                    }
                    // A new viewer is built only when none exists or the old one is closed, so
                    // repeated taps while it is open do not stack popups.
                    if (imageViewer == null || !imageViewer.isShow()) {
                        imageViewer = new XPopup.Builder(context)
                                .asImageViewer(null, current, imgList, null, new ImageLoader());
                    }
                    if (!imageViewer.isShow()) {
                        imageViewer.show();

                    }


                } else if (mObject.optString("method").equals("openVideo")) {
                    // data is an index into question.getVideos(). It matches the thumbnail order
                    // pushed as question_video in pushQuestionToWeb.
                    int index = mObject.optInt("data");
                    playVideo(index);

                } else if (mObject.optString("method").equals("requestEvent")) {
                    // Lets the page keep gestures, such as a swipe inside the page, from being
                    // taken by ancestor views while data is true.
                    webView.requestDisallowInterceptTouchEvent(mObject.optBoolean("data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mutates the bean it is given, which may be the question's own analysis bean. Sid-keyed
     * screens get sid with an empty unit_id; other screens get the same value as unit_id with an
     * empty sid.
     */
    public void openAnalysisPrivate(AnalySisBean.DataBean analysisDataBean) {

        if (keyName.equals("sid")) {
            analysisDataBean.setSid(sid);
            analysisDataBean.setUnit_id("");
        } else {
            analysisDataBean.setUnit_id(sid);
            analysisDataBean.setSid("");
        }
        Intent intent = new Intent(getActivity(), AnalysisPrivateActivity.class);
        intent.putExtra("mAnalySisBean", analysisDataBean);
        intent.putExtra("keyName", keyName);
        intent.putExtra("sid", "" + sid);
        intent.putExtra("question_id", "" + question.getQuestion_id());
        startActivity(intent);
    }

    public void openEditAnalysis() {
        Intent intent = new Intent(getActivity(), ComposeAnsActivity.class);
        intent.putExtra("sid", "" + sid);
        intent.putExtra("qdataBean", question);
        intent.putExtra("keyName", keyName);
        startActivity(intent);
    }

    /**
     * Comments on the whole question use the parent id as obj_id and flag 1, unlike the analysis
     * comments in JsBridge, which use the analysis id.
     */
    public void openComment() {
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        intent.putExtra("obj_id", "" + question.getParent_id());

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

    public void openErrorCorrection() {
        Intent intent = new Intent(getActivity(), ErrorCorrectionActivity.class);
        intent.putExtra("question_id", "" + question.getQuestion_id());
        intent.putExtra("sid", "" + sid);
        intent.putExtra("keyName", keyName);
        startActivity(intent);
    }

    /**
     * Shared by clickImg calls so an open viewer is reused rather than rebuilt.
     */
    public ImageViewerPopupView imageViewer;

    @Override
    public void showAnalysis(String message) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(message);
            if (jsonObject.optString("name").equals("statics")) {
                //Gson获取QuestionListBean.DataBean.mStatic
                String s = jsonObject.optString("value");
                QuestionStaticBean.DataBean mStatic = new Gson().fromJson(s, QuestionStaticBean.DataBean.class);
                // refreshLabels reads getmStatic(), so the new statistics must be stored first.
                question.setmStatic(mStatic);
                refreshLabels();
            } else if (jsonObject.optString("name").equals("label")) {
                ToastUtils.show("操作成功");

            } else if (jsonObject.optString("name").equals("ownanalysis")) {
                String s = jsonObject.optString("value");
                AnalySisBean analySisBean = new Gson().fromJson(s, AnalySisBean.class);
                // Only the inner data bean is kept. pushAnalysisToWeb reads it, so it must be
                // non-null for the push to succeed.
                question.setmAnalySisBean(analySisBean.getData());
                refreshAnalysis();

            } else if (jsonObject.optString("name").equals("questionVideoinfo")) {
                String s = jsonObject.optString("value");
                QuestionVideoInfoBean questionVideoInfoBean = new Gson().fromJson(s, QuestionVideoInfoBean.class);
                // Video info opens the comment list in video mode, with module "10", flag 12 and
                // the video id as obj_id.
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                intent.putExtra("mCourseChapterBean", questionVideoInfoBean.getData());
                intent.putExtra("module_type", "10");
                intent.putExtra("keyName", keyName);
                intent.putExtra("sid", "" + sid);
                intent.putExtra("obj_id", "" + questionVideoInfoBean.getData().getId());//视频ID
                intent.putExtra("flag", 12);
                startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMessage) {


    }

    @Override
    protected CompositePresenter createPresenter() {
        // Registers questionApi inside the composite presenter, with this fragment given as its
        // view.
        CompositePresenter presenter = new CompositePresenter(this);
        questionApi = new QuestionPresenter();
        presenter.addPresenters(questionApi);
        return presenter;
    }

    // 刷新显示
    private void refreshAll() {
        // Pushes the question first and the analysis second. Both read the shared question bean,
        // so callers update it before calling.
        pushQuestionToWeb(webView);// 刷新题目内容
        pushAnalysisToWeb(webView);// 刷新解析
    }


    // 刷新解析
    private void refreshAnalysis() {
        pushAnalysisToWeb(webView);
    }

    private void refreshLabels() {//刷新标签
        // The string resource is used as a String.format template in pushLabelsToWeb, so it needs
        // a placeholder to receive the label JSON.
        String str = getResources().getString(R.string.label3);// 刷新标签
        pushLabelsToWeb(webView, str);
    }


    public void observeAnalysisUpdate() {

        // The key includes the question id, so only events for this question arrive. The payload
        // is ignored: any post marks the analysis visible (is_hide 0) and pushes it again. This
        // requires getmAnalySisBean() to be non-null.
        LiveEventBus.get(EventKeys.questionAnalysisPrivateKey + question.getQuestion_id(), String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String param) {
                question.getmAnalySisBean().setIs_hide(0);
                refreshAnalysis();

            }
        });
    }

    public void observeAnalysis() {
        // The key is sid + "--" + question id. The payload replaces the stored analysis and the
        // page is refreshed fully.
        LiveEventBus.get(sid + "--" + question.getQuestion_id(), AnalySisBean.DataBean.class).observe(this, new Observer<AnalySisBean.DataBean>() {
            @Override
            public void onChanged(@Nullable AnalySisBean.DataBean param) {
                question.setmAnalySisBean(param);

                // A question with no answer yet is marked "2" after an analysis arrives. If its
                // user_answer has no question_id, updateAnswerButtons then hides submit and shows
                // the correct/wrong row, so the user can grade themselves.
                if (TextUtils.isEmpty(question.getUser_answer().getAnswer())) {
                    question.getUser_answer().setAnswer("2");
                    submitButton.setVisibility(View.GONE);
                    updateAnswerButtons();
                }
                refreshAll();

            }
        });
    }


    /**
     * Hides both controls at once so the answer cannot be sent twice from this view.
     */
    public void submitAnswer(String answer) {//答题
        submitButton.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);
        try {
            QuestionNewListBean.QuestionBean.UserAnswerBean userAnswer = new QuestionNewListBean.QuestionBean.UserAnswerBean();
            // Starts from a fresh bean and passes the previous answer to keepCountsOf before the
            // counts are increased.
            userAnswer.keepCountsOf(question.getUser_answer());

            userAnswer.setIs_right(answer);
            userAnswer.setQuestion_id("" + question.getQuestion_id());
            userAnswer.setAnswer(answer);
            try {
                // Example: a previous 3 right out of 4, marked "1", gives answer_count 5,
                // right_count 4 and user_rate 4*100/5 = "80". Integer division truncates, so 2 of
                // 3 gives "66". A failure here is caught, and the partly updated bean is still
                // stored.
                userAnswer.setAnswer_count(userAnswer.getAnswer_count() + 1);
                if ("1".equals(answer)) {
                    userAnswer.setRight_count(userAnswer.getRight_count() + 1);
                } else {
                    userAnswer.setWrong_count(userAnswer.getWrong_count() + 1);
                }
                userAnswer.setUser_rate("" + userAnswer.getRight_count() * 100 / userAnswer.getAnswer_count());
            } catch (Exception e) {
                e.printStackTrace();
            }
            question.setUser_answer(userAnswer);

            // Broadcasts the updated question so other screens listening on this key see the new
            // answer and counts.
            LiveEventBus.get("EVENT_MATERIAL_QUESTION_SUCCESS").post(question);

            // Labels are refreshed first because they carry the self counts just computed;
            // refreshAll then pushes the answer and the analysis.
            refreshLabels();
            refreshAll();
            HttpParams params = new HttpParams();
            params.put(keyName, "" + sid, new boolean[0]);
            params.put("question_id", "" + question.getQuestion_id(), new boolean[0]);
            params.put("question_parent_id", "" + question.getParent_id(), new boolean[0]);
            // The answer is trimmed, and for self-marking it equals is_right ("1" or "0").
            params.put("answer", "" + question.getUser_answer().getAnswer().trim(), new boolean[0]);
            params.put("is_right", "" + question.getUser_answer().getIs_right(), new boolean[0]);
            questionApi.submitAnswerRecord(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs the request on AppStartup's executor. index must be within getVideos(), and the video
     * id at that index is sent with the keyName id.
     */
    public void playVideo(int index) {
        AppStartup.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpParams params = new HttpParams();
                params.put(keyName, "" + sid, new boolean[0]);
                params.put("id", "" + question.getVideos().get(index).getId(), new boolean[0]);
                questionApi.loadQuesheet(params);
            }
        });

    }

    public void loadQuestionState() {
        // Only an exact empty sid skips the request. The same check guards loadStatistics.
        if ("".equals(sid)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put(keyName, "" + sid, new boolean[0]);
        params.put("question_id", "" + question.getQuestion_id(), new boolean[0]);
        // Asks for the user's own analysis; the "ownanalysis" case in showAnalysis stores results
        // of that kind.
        questionApi.loadOwnAnalysis(params);
    }

    public void loadStatistics() {
        if ("".equals(sid)) {
            return;
        }
        HttpParams params = new HttpParams();
        // question_id is passed as returned, unlike the other requests, which convert it with ""
        // +.
        params.put("question_id", question.getQuestion_id(), new boolean[0]);
        params.put(keyName, "" + sid, new boolean[0]);
        questionApi.loadStatistics(params);
    }


    public void showLabelPicker() {
        // Sorts the label list in place on the shared statistics bean before the popup shows it.
        Collections.sort(question.getmStatic().getLabel());
        LabelPopWindow popWindow = new LabelPopWindow(getActivity(), question.getmStatic().getLabel(), new TagCallback() {
            @Override
            public void onTagsLoaded(List<BiaoqianBeab.DataBean> tag, boolean isTag) {
                // The popup's list replaces the stored labels, and they are pushed to the page
                // before the request is sent.
                question.getmStatic().setLabel(tag);
                refreshLabels();
                if (question.getmStatic().getLabel().size() > 0) {
                    HttpParams params = new HttpParams();
                    String labs = "";
                    StringBuffer buffer = new StringBuffer();
                    // Collects the ids of labels whose user_label is "1". For example, ids 3 and 7
                    // set give "3,7" once the trailing comma is cut. With none set, an empty label
                    // string is still sent.
                    for (int i = 0; i < question.getmStatic().getLabel().size(); i++) {
                        if (question.getmStatic().getLabel().get(i).getUser_label().equals("1")) {
                            buffer.append(question.getmStatic().getLabel().get(i).getId());
                            buffer.append(",");
                        }
                    }
                    if (buffer.toString().length() > 0) {
                        labs = buffer.substring(0, buffer.toString().length() - 1);
                    }
                    params.put(keyName, "" + sid, new boolean[0]);
                    params.put("question_id", "" + question.getQuestion_id(), new boolean[0]);
                    params.put("label", "" + labs, new boolean[0]);
                    questionApi.setQuestionLabel(params);
                }
            }
        });
        XPopup.Builder builder = new XPopup.Builder(getActivity());
        builder.asCustom(popWindow).show();

    }

    /**
     * Requires user_answer to be non-null, since the else branch reads it again. Three outcomes:
     * an answer together with a question_id hides both controls; an answer of "2" shows only the
     * correct/wrong row; anything else shows only the submit button.
     */
    public void updateAnswerButtons() {
        if (question.getUser_answer() != null && question.getUser_answer().getAnswer() != null && !TextUtils.isEmpty(question.getUser_answer().getQuestion_id())) {
            submitButton.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
        } else {
            if ("2".equals(question.getUser_answer().getAnswer())) {
                submitButton.setVisibility(View.GONE);
                answerLayout.setVisibility(View.VISIBLE);
            } else {
                submitButton.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Handles navigation, page completion and TLS errors for the question page.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            // Only the question page gets the user's token and the bridge; other pages open outside.
            return WebViewUtils.openedOutside(requireContext(), url, link);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            pushTouchSlop(view);

            pushAppInfo(view);//html 逻辑

            pushQuestionToWeb(view);// 刷新题目内容

            loadStatistics();

            loadQuestionState();


        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

    }

    /**
     * Text zoom percentages; AppConstants.defaultValue must be an index from 0 to 4 into this
     * array.
     */
    private Integer[] textSizes = {
            50, 75, 100, 125, 150,
    };

    public void setupWebView(WebView mWebView) {
        WebViewUtils.init(mWebView);
        // A fully transparent background lets the fragment layout show through the page.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//缓存
        mWebView.getSettings().setGeolocationEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //支持内容重新布局
        mWebView.getSettings().setUseWideViewPort(true);
        //支持缩放
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDefaultFontSize(17);
        mWebView.getSettings().setAllowFileAccess(true);
        // App cache, DOM storage and file access are enabled in addition to the defaults applied
        // by WebViewUtils.init.
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The value comes from the platform android.webkit constant and is passed to this
            // WebView's own settings.
            mWebView.getSettings().setMixedContentMode(
                    android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Script dialogs are answered without UI: alerts are confirmed, while confirm and
                // prompt are cancelled, so the page receives a negative result. Returning true
                // stops any default dialog from appearing.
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
        });

        mWebView.getSettings().setTextZoom(textSizes[AppConstants.defaultValue]);
        // Each event carries a zoom percentage to apply directly, not an index into textSizes. The
        // observer stops with this fragment's lifecycle.
        LiveEventBus.get("Increaseordecrease", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer textSize) {
                mWebView.getSettings().setTextZoom(textSize);
            }
        });

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before being destroyed. The field is nulled
            // so later evaluateJs calls are skipped.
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
            webView = null;
        }
        super.onDestroy();
    }


    // 传递触摸滑动阈值
    public void pushTouchSlop(WebView webView) {
        // Sends the scaled touch slop in pixels, as a quoted string, to the page's initTouchSlop.
        String str = "javascript:initTouchSlop('" + ViewConfiguration.get(webView.getContext()).getScaledTouchSlop() + "')";
        evaluateJs(webView, str);
    }

    // 传递应用及用户信息
    public void pushAppInfo(WebView webView) {
        try {
            JSONObject data = new JSONObject();
            JSONObject arg0 = new JSONObject();
            // The device info object goes under "arg1" and the id and credential object under
            // "arg2". The local names are offset by one from these keys.
            arg0.put("app-version", "" + DeviceUtils.getVersionCode(App.instance));
            arg0.put("mobile-info", "" + DeviceUtils.getModel());
            arg0.put("client-type", "android");
            arg0.put("uuid", "" + DeviceUtils.getDeviceId(App.instance));
            data.put("arg1", arg0);
            JSONObject arg1 = new JSONObject();
            arg1.put(keyName, "" + sid);
            arg1.put("question_id", "" + question.getQuestion_id());
            // Stored token and secret values are read from preferences, with "" used when they are
            // absent.
            arg1.put("token", "" + PrefsUtil.get(App.instance, AppConstants.token, ""));
            arg1.put("secret", "" + PrefsUtil.get(App.instance, AppConstants.secret, ""));
            data.put("arg2", arg1);
            // The JSON is escaped because it sits inside a single-quoted JavaScript literal.
            String str = "javascript:upinitappinfo('" + escapeJsString(data.toString()) + "')";
            evaluateJs(webView, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷新题目内容
    public void pushQuestionToWeb(WebView webView) {
        try {
            BigDecimal b1 = new BigDecimal(question.getRight_rate());
            int star;
            // Rounds the right rate to two decimals and maps lower rates to more stars: above 95
            // gives 1, (80, 95] gives 2, (60, 80] gives 3, (30, 60] gives 4, and 30 or less gives
            // 5. For example, 72.456 becomes 72.46, which gives 3. Any exception in this method,
            // including from the rate, skips the whole push.
            double rate = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (rate > 95.00) {
                star = 1;
            } else if (rate > 80 && rate <= 95) {
                star = 2;
            } else if (rate > 60 && rate <= 80) {
                star = 3;
            } else if (rate > 30 && rate <= 60) {
                star = 4;
            } else if (rate <= 30) {
                star = 5;
            } else {
                star = 0;
            }
            JSONObject data = new JSONObject();
            String questionTitle = question.getTitle();
            data.put("question_title", "" + questionTitle);
            data.put(keyName, "" + sid);
            data.put("question_options", question.getOption());
            // A question without a user_answer sends an empty answer.
            data.put("question_answer", question.getUser_answer() != null ? question.getUser_answer().getAnswer() : "");
            data.put("question_star", "" + star);//星级

            data.put("question_discussnum", "" + question.getComment_count());
            data.put("question_source", "" + question.getSource());
            data.put("question_restore", question.getRestore());
            data.put("question_explain", "" + question.getExplain());
            JSONArray videoArray = new JSONArray();
            if (question.getVideos() != null && question.getVideos().size() > 0) {
                for (int i = 0; i < question.getVideos().size(); i++) {
                    // Each thumbnail is formatted by ClickUtils before being sent; the order
                    // matches the indices used by openVideo.
                    String url = question.getVideos().get(i).getThumb();
                    videoArray.add(ClickUtils.formatImageUrl(url));
                }
            }
            data.put("question_video", videoArray);
            String str = "javascript:upinit_clt('" + escapeJsString(data.toString()) + "')";
            evaluateJs(webView, str);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 刷新解析
    public void pushAnalysisToWeb(WebView webView) {
        // Has no try block, so a null analysis bean throws to the caller, such as the LiveEventBus
        // observers or showAnalysis.
        JSONObject data = new JSONObject();
        data.put("analysis", "" + question.getmAnalySisBean().getAnalysis());
        data.put("img", question.getmAnalySisBean().getImg());
        data.put("comment_count", "" + question.getmAnalySisBean().getComment_count());
        data.put("agree_count", "" + question.getmAnalySisBean().getAgree_count());
        data.put("opposition_count", "" + question.getmAnalySisBean().getOpposition_count());
        data.put("is_opposition", "" + question.getmAnalySisBean().getIs_opposition());
        data.put("is_agree", "" + question.getmAnalySisBean().getIs_agree());
        data.put("analysis_id", "" + question.getmAnalySisBean().getId());
        data.put("question_id", "" + question.getQuestion_id());
        data.put("is_hide", "" + question.getmAnalySisBean().getIs_hide());

        String str = "javascript:upuserAnalysis('" + escapeJsString(data.toString()) + "')";
        evaluateJs(webView, str);

    }

    /**
     * Escapes backslash, single quote, CR, LF and U+2028/U+2029, which would otherwise end or
     * break a single-quoted JavaScript string. For example, it's becomes it\'s. Double quotes are
     * left as they are.
     */
    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void pushLabelsToWeb(WebView webView, String template) {
        // Nothing is pushed when the label list is null or empty. getmStatic() itself must be
        // non-null.
        if (question.getmStatic().getLabel() != null && question.getmStatic().getLabel().size() > 0) {
            try {
                org.json.JSONObject data = new org.json.JSONObject();
                org.json.JSONArray arrayLabels = new org.json.JSONArray();
                for (int i = 0; i < question.getmStatic().getLabel().size(); i++) {
                    org.json.JSONObject object = new org.json.JSONObject();
                    object.put("id", "" + question.getmStatic().getLabel().get(i).getId());
                    object.put("label", "" + question.getmStatic().getLabel().get(i).getLabel());
                    object.put("color", "" + question.getmStatic().getLabel().get(i).getColor());
                    object.put("count", "" + question.getmStatic().getLabel().get(i).getCount());
                    object.put("is_set", "" + question.getmStatic().getLabel().get(i).getUser_label());
                    arrayLabels.put(object);

                }
                data.put("label", arrayLabels);
                data.put("collect_count", "" + question.getmStatic().getCollection_count());
                data.put("right_count", "" + question.getmStatic().getRight_count());
                data.put("right_rate", "" + question.getmStatic().getRight_rate());
                // The self statistics come from user_answer, so the counts updated in submitAnswer
                // appear here.
                data.put("self_right_count", "" + question.getUser_answer().getRight_count());
                data.put("self_answer_count", "" + question.getUser_answer().getAnswer_count());
                data.put("self_right_rate", "" + question.getUser_answer().getUser_rate());
                data.put("answer_count", "" + question.getmStatic().getAnswer_count());


                // The JSON is passed as a format argument, so a percent sign inside it is not
                // treated as a format code. It is not run through escapeJsString.
                String js = String.format(template, data.toString());
                evaluateJs(webView, js);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


}
