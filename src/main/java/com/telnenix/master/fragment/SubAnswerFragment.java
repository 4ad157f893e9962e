/*
 * Shows one question as a web page and links that page to the parent SubPubFragment. bindViews
 * sets up the WebView, registers this fragment as the parent's page listener and loads one of
 * three pages, chosen by the sid argument. When the page finishes loading, the parent pushes the
 * question data into it. The page talks back through JsBridge with JSON messages, and their method
 * field picks an action, most of them passed on to the parent. Answer messages update
 * selectionState, which colours the submit button and gates onSubmitRequested. Word clicks and
 * some submissions go through a Handler, so their UI work leaves the bridge thread.
 */
package com.telnenix.master.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.pop.WordPopup;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubAnswerFragment extends BaseFragment implements SubPubFragment.PageListener {
    public WebView webView;

    public SubPubFragment subPubFragment;
    private String subjectType;
    public String mainUrl = "https://question.app-host.example/index.html?m=2&type=Android";
    public String english1Url = "https://question.app-host.example/english1.html";
    public String english2Url = "https://question.app-host.example/english2.html";
    /**
     * 0 means no answer is chosen. 1 means one letter is chosen on a question whose correct answer
     * has several letters. 2 means the answer is ready to submit. The commitAnswer branch of
     * JsBridge sets it.
     */
    private int selectionState = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subans;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        subjectType = getArguments().getString("sid", "");
        // The parent fragment must be a SubPubFragment, because it is cast without a check and
        // used straight away.
        subPubFragment = (SubPubFragment) this.getParentFragment();
        webView = (WebView) holder.findView(R.id.webview);
        webView.setHapticFeedbackEnabled(false);
        webView.setWebViewClient(new PageWebViewClient());
        // The page reaches JsBridge.postMessage under the name jsToNative.
        webView.addJavascriptInterface(new JsBridge(), "jsToNative");
        subPubFragment.initWebView(webView);
        subPubFragment.refreshAnswerViews();
        subPubFragment.setPageListener(this);
        // A sid of 17 loads one page, 2 or 3 loads another, and any other value, including an
        // empty one, loads the main page.
        if ("17".equals(subjectType)) {
            webView.loadUrl(english2Url);
        } else if ("2".equals(subjectType) || "3".equals(subjectType)) {
            webView.loadUrl(english1Url);
        } else {
            webView.loadUrl(mainUrl);
        }
        // The submit label starts grey and turns black only after an answer message sets
        // selectionState to 2.
        subPubFragment.submitButton.setTextColor(Color.parseColor("#B7B7B7"));
        applyTextZoom();
        // Event values are matched against fixed keys. Text zoom reapplies the zoom, and refresh
        // pushes the question data and status again. The subscription follows this fragment's
        // lifecycle.
        LiveEventBus.get(EventKeys.questionAnswerWeb, String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        if (s.equals(EventKeys.questionTextZoom)) {
                            applyTextZoom();
                        } else if (s.equals(EventKeys.questionDayOrNight)) {

                        } else if (s.equals(EventKeys.questionRefresh)) {
                            subPubFragment.sendQuestionData(webView);
                            subPubFragment.requestQuestionStatus();

                        }
                    }
                });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Both press and release record a band from 20 dp above to 20 dp below the raw
                    // touch Y, which the word popup later uses. Returning false still lets the
                    // WebView handle the touch. For example, a touch at Y 600, with 20 dp equal to
                    // 60 px, gives 540 to 660.
                    touchRange = new float[]{event.getRawY() - DensityUtils.dp2px(getContext(), 20), event.getRawY() + DensityUtils.dp2px(getContext(), 20)};
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRange = new float[]{event.getRawY() - DensityUtils.dp2px(getContext(), 20), event.getRawY() + DensityUtils.dp2px(getContext(), 20)};
                }
                return false;
            }
        });
    }

    private void applyTextZoom() {
        if (webView != null) {
            // Picks one of the five zoom levels by AppConstants.defaultValue. For example, index 2
            // gives 100 percent. An index outside 0 to 4 would throw.
            webView.getSettings().setTextZoom(textZoomLevels[AppConstants.defaultValue]);
        }
    }

    @Override
    public void onPositionSelected() {
        subPubFragment.reportQuestionView();
    }

    @Override
    public void onSubmitRequested() {
        // Submission goes ahead only when selectionState is 2. States 1 and 0 each show their own
        // toast and stop.
        if (selectionState == 1) {
            ToastUtils.show("此题为多选题！");
            return;
        } else if (selectionState == 0) {
            ToastUtils.show("请选择答案！");
            return;
        }
        subPubFragment.submitAnswerFromJs(webView);
    }

    private void onViewReady() {
    }

    @Override
    public void onDataChanged() {
        // Passes the label1 string resource, together with the WebView, to the parent for its
        // label statistics.
        String answer = getResources().getString(R.string.label1);
        subPubFragment.sendLabelStatistics(webView, answer);
    }

    @Override
    public void onDestroy() {
        // A failure while the parent destroys the WebView is caught and printed, so
        // super.onDestroy still runs.
        try {
            subPubFragment.destroyWebView(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in this same WebView. Returning true stops anything else from
            // handling the URL.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Sets the body opacity to 1 through a javascript URL. Then the parent runs
            // initTouchSlop and pushes the question data and status, which need the page to be
            // loaded.
            SubAnswerFragment.this.webView.loadUrl("javascript:(function(){" +
                    "       document.getElementsByTagName('body')[0].style.opacity=1;\n" +
                    "" +
                    "                })()");
            subPubFragment.initTouchSlop(webView);
            subPubFragment.sendQuestionData(webView);
            subPubFragment.requestQuestionStatus();
        }
    }

    // 0: show the word popup for the clicked word, 1: submit the answer
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created with no looper argument, the handler uses the looper of the thread that
            // builds the fragment. Messages sent from the bridge are therefore handled on that
            // thread.
            switch (msg.what) {
                case 0:
                    // Any popup still showing is closed first, so only one word popup is open at a
                    // time. Closing a popup tells the page to cancel the word click.
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    // The popup gets the last touch band, two pixel sizes (88 dp, and the screen
                    // width minus 103 dp), the clicked word and the subject type.
                    popup = new WordPopup(getContext(), touchRange, DensityUtils.dp2px(getContext(), 88), (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 103)), new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            subPubFragment.cancelWordClick(webView);
                        }
                    }, (String) msg.obj, subjectType);
                    popup.showAtAnchor(webView);
                    break;
                case 1:
                    onSubmitRequested();
                    break;
            }
        }
    };

    /**
     * Percent values for setTextZoom, indexed in applyTextZoom.
     */
    private Integer[] textZoomLevels = {50, 75, 100, 125, 150};
    /**
     * Null until the first touch. Each press and each release overwrite it.
     */
    private float[] touchRange;
    private WordPopup popup;

    public class JsBridge {
        @JavascriptInterface
        public void postMessage(String message) {
            Log.d("123232323", "postMessage: " + message);
            try {
                JSONObject object = new JSONObject(message);

                // Each message is JSON with a method name and an optional data field. Unknown
                // methods are ignored, and parse errors are caught and printed.
                if (object.optString("method").equals("comment")) {
                    subPubFragment.openCommentList();
                } else if (object.optString("method").equals("addMark")) {
                    subPubFragment.showLabelPopup();
                } else if (object.optString("method").equals("errorRecovery")) {
                    subPubFragment.openErrorCorrection();
                } else if (object.optString("method").equals("openImg")) {
                    String ids = object.optString("data");
                    subPubFragment.showImagePreview(ids);
                } else if (object.optString("method").equals("clickImg")) {
                    // For clickImg, data is an object that holds a JSON string array under data
                    // and a start index. For example, three image URLs with index 1 open the
                    // viewer on the second image.
                    JSONObject obj = object.optJSONObject("data");
                    String result = obj.optString("data");
                    int index = obj.optInt("index");

                    List<String> mImages = new Gson().fromJson(result, new TypeToken<List<String>>() {
                    }.getType());
                    List<Object> objectList = new ArrayList<>();
                    for (int i = 0; i < mImages.size(); i++) {
                        objectList.add(mImages.get(i));
                    }
                    // The bridge runs off the main thread, so the viewer is shown from the WebView's
                    // queue.
                    webView.post(() -> new com.lxj.xpopup.XPopup.Builder(context)
                            .asImageViewer(null, index, objectList, null, new ImageLoader())
                            .show());

                } else if (object.optString("method").equals("openVideo")) {
                    int num = object.optInt("data");
                    subPubFragment.playVideo(num);
                } else if (object.optString("method").equals("requestEvent")) {
                    // true asks parent views not to take this touch stream away from the WebView,
                    // and false allows them to again.
                    webView.requestDisallowInterceptTouchEvent(object.optBoolean("data"));
                } else if (object.optString("method").equals("clickWord")) {
                    // An empty word is dropped. Any other word goes to the handler as message 0.
                    if (TextUtils.isEmpty(object.optString("data")))
                        return;
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = object.optString("data");
                    messageHandler.sendMessage(msg);
                } else if (object.optString("method").equals("commitAnswer")) {
                    String selectedAnswer = object.optJSONObject("data").optString("answer");
                    // Both plain and full-width commas are removed, and then the ends are trimmed,
                    // so the length counts the letters chosen. For example, A,B becomes AB, which
                    // has length 2.
                    selectedAnswer = selectedAnswer.replaceAll(",", "").replaceAll("，", "");

                    selectedAnswer = selectedAnswer.trim();
                    if ("".equals(selectedAnswer)) {
                        selectionState = 0;
                    }
                    // A correct answer longer than one letter once commas are removed means
                    // several letters are expected. In that case one letter gives state 1, and two
                    // or more give state 2. If the correct answer is a single letter, any letter
                    // gives state 2. For example, with a correct answer of A,C, choosing A gives 1
                    // and AC gives 2.
                    if (subPubFragment.question.getAnswer().replaceAll(",", "").length() > 1) {
                        if (selectedAnswer.length() >= 1 && selectedAnswer.length() < 2) {
                            selectionState = 1;
                        } else if (selectedAnswer.length() >= 2) {
                            selectionState = 2;
                        }
                    } else {
                        if (selectedAnswer.length() >= 1) {
                            selectionState = 2;
                        }
                    }
                    // The label is a view, so its colour is set on the main thread.
                    webView.post(() -> {
                        if (selectionState == 2) {
                            subPubFragment.submitButton.setTextColor(Color.parseColor("#000000"));
                        } else {
                            subPubFragment.submitButton.setTextColor(Color.parseColor("#B7B7B7"));
                        }
                    });
                    // For englishType 112, the answer is saved with commas between the letters, so
                    // AB is stored as A,B in the shared question list at the parent's position. A
                    // question whose correct answer is a single letter also posts an event on
                    // questionTestAnswer.
                    if (getArguments().getString("englishType").equals("112")) {
                        String sel = "";
                        for (int i = 0; i < selectedAnswer.length(); i++) {
                            if (i == selectedAnswer.length() - 1) {
                                sel += selectedAnswer.substring(i, i + 1);
                            } else {
                                sel += selectedAnswer.substring(i, i + 1) + ",";
                            }
                        }

                        App.questionList.get(subPubFragment.position).getUser_answer().setAnswer(sel);
                        if (subPubFragment.question.getAnswer().replaceAll(",", "").length() > 1) {

                        } else {
                            LiveEventBus.get(EventKeys.questionTestAnswer).post("");
                        }
                    } else if (getArguments().getString("englishType").equals("111")) {
                        // For englishType 111, only sid 17 submits at once, through message 1 on
                        // the handler rather than from the bridge thread.
                        if ("17".equals(subjectType)) {
                            Message msg = new Message();
                            msg.what = 1;
                            messageHandler.sendMessage(msg);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
