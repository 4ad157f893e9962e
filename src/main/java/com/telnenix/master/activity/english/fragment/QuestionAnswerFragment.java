/*
 * Hosts a question page in a Tencent X5 WebView and relays traffic between that page and a
 * SubPubFragment. The page sends JSON messages through JsBridge. Its postMessage switches on the
 * "method" field to open comments, labels, error correction, image or video viewers, or to record
 * how complete the chosen answer is. answerState is written by the bridge and read by
 * onSubmitRequested, so submission goes through only once the page reports a complete answer.
 * onDestroy detaches and tears down the WebView.
 */
package com.telnenix.master.activity.english.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.fragment.SubPubFragment;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionAnswerFragment extends BaseFragment implements SubPubFragment.PageListener {

    private WebView webView;
    private int answerState = 0;  //答案状态0 未选择，1选择部分答案 2选择了全部答案
    public String url = "https://question.exam-site.example/index.html?m=2&type=Android";

    public SubPubFragment subPubFragment;

    /**
     * The arguments Bundle is empty; nothing reads it here.
     */
    public static QuestionAnswerFragment newInstance() {
        Bundle args = new Bundle();
        QuestionAnswerFragment fragment = new QuestionAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_english_answer;
    }

    @Override
    protected void bindViews(CommonViewHolder baseViewHolder, View view) {
        webView = view.findViewById(R.id.webview);
        // initData dereferences webView, so the view lookup must come first.
        initData();
    }

    private void initData() {
        // Every bridge branch and every PageListener callback dereferences subPubFragment, so they
        // all depend on bindViews having run.
        subPubFragment = new SubPubFragment();
        webView.setHapticFeedbackEnabled(false);
        webView.setWebViewClient(new QuestionWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The client and the bridge are registered before loadUrl so that the first page's
        // messages already reach JsBridge. Page script sees the bridge as jsToNative, and
        // postMessage is its only annotated method.
        webView.addJavascriptInterface(new JsBridge(), "jsToNative");
        webView.loadUrl("https://question.app-host.example/english1.html");
    }

    private class QuestionWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once loading finishes, an inline script run through a javascript: URL sets the
            // body's opacity to 1.
            webView.loadUrl("javascript:(function(){" +
                    "       document.getElementsByTagName('body')[0].style.opacity=1;\n" +
                    "                })()");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Reject pages whose certificate cannot be verified
            handler.cancel();
        }

        /**
         * Each navigation is loaded in this same WebView, and returning true marks it as handled
         * here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    @Override
    public void onPositionSelected() {

    }

    @Override
    public void onSubmitRequested() {
        // State 1 means a multi-answer question with a single pick, so a multiple-choice hint is
        // shown. State 0 asks the user to choose.
        if (answerState == 1) {
            ToastUtils.show ("此题为多选题！");
        } else if (answerState == 0) {
            ToastUtils.show ("请选择答案！");
        } else {
            subPubFragment.submitAnswerFromJs (webView);
        }
    }

    @Override
    public void onDataChanged() {
        String text = getResources().getString(R.string.label1);
        // The localized label1 text is passed along with the WebView that sendLabelStatistics
        // works on.
        subPubFragment.sendLabelStatistics(webView, text);
    }


    public class JsBridge {
        @JavascriptInterface
        public void postMessage(String result) {
            Log.d("123232323", "postMessage: " + result);
            try {
                // Malformed JSON, or a null "data" object in the branches below, throws and ends
                // in the catch. A missing "method" reads as "" and matches no branch.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optString("method").equals("comment")) {
                    subPubFragment.openCommentList();
                } else if (jsonObject.optString("method").equals("addMark")) {
                    subPubFragment.showLabelPopup();
                } else if (jsonObject.optString("method").equals("errorRecovery")) {
                    subPubFragment.openErrorCorrection();
                } else if (jsonObject.optString("method").equals("openImg")) {
                    //查看大图
                    String url = jsonObject.optString("data");
                    subPubFragment.showImagePreview (url);
                } else if (jsonObject.optString("method").equals("clickImg")) {
                    //查看大图
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    // The inner "data" is a JSON string holding an array of image URLs, parsed
                    // with Gson. For example, {"data":"[\"a\",\"b\"]","index":1} opens the viewer
                    // on the second image.
                    String url = jsonData.optString("data");
                    int index = jsonData.optInt("index");
                    Gson gson = new Gson();
                    List<String> lists = gson.fromJson(url, new TypeToken<List<String>>() {
                    }.getType());
                    // The strings are copied element by element into the List<Object> that
                    // asImageViewer is given.
                    List<Object> objectList = new ArrayList<>();
                    for (int i = 0; i < lists.size(); i++) {
                        objectList.add(lists.get(i));
                    }
                    // The bridge runs off the main thread, so the viewer is shown from the WebView's
                    // queue.
                    webView.post(() -> new com.lxj.xpopup.XPopup.Builder(context)
                            .asImageViewer(null, index, objectList, null, new ImageLoader())
                            .show());
                } else if (jsonObject.optString("method").equals("openVideo")) {
                    //播放视频
                    int index = jsonObject.optInt("data");
                    subPubFragment.playVideo(index);

                } else if (jsonObject.optString("method").equals("requestEvent")) {
                    boolean b = jsonObject.optBoolean("data");
                    // True stops ancestor views from intercepting the current touch stream, and
                    // false lets them intercept again.
                    webView.requestDisallowInterceptTouchEvent(b);
                } else if (jsonObject.optString("method").equals("commitAnswer")) {
                    //发送提交答案的的按钮状态
                    JSONObject js = jsonObject.optJSONObject("data");
                    String answer = js.optString("answer");
                    // ASCII and full-width commas are stripped, so "A,B" becomes "AB" with length
                    // 2.
                    String replace = answer.replaceAll(",", "").replaceAll("，", "").trim();
                    if ("".equals(replace)) {
                        answerState = 0;
                    }
                    // A key longer than one character after removing ASCII commas counts as
                    // multi-answer. With key "A,C", a pick of "B" gives state 1 and "B,D" gives
                    // state 2. With key "B", any non-empty pick gives state 2. The state reflects
                    // how many options are chosen, not whether they are correct.
                    if (subPubFragment.question.getAnswer().replaceAll(",", "").length() > 1) {
                        if (replace.length() >= 1 && replace.length() < 2) {
                            answerState = 1;
                        } else if (replace.length() >= 2) {
                            answerState = 2;
                        }
                    } else {
                        if (replace.length() >= 1) {
                            answerState = 2;
                        }
                    }
                    // The submit label is black only for a complete answer and grey otherwise; it
                    // is a view, so its colour is set on the main thread.
                    webView.post(() -> {
                        if (answerState == 2) {
                            subPubFragment.submitButton.setTextColor(  Color.parseColor("#000000"));
                        } else {
                            subPubFragment.submitButton.setTextColor(  Color.parseColor("#B7B7B7"));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // webView is null if bindViews never ran or if this cleanup has already happened.
        if (webView != null) {
            // The view is removed from its parent before destroy so it is no longer attached when
            // torn down.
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
        // The superclass call comes after the WebView cleanup.
        super.onDestroy();
    }
}
