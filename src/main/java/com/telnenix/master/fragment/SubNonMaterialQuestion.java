/*
 * Shows one question as a web page inside a Tencent X5 WebView and wires that page to its parent
 * fragment. The parent fragment must be a SubPubFragment: bindViews casts it and passes it the
 * WebView to set up and to push data into. The parent also registers this fragment as its
 * AnalysisListener and calls it back. Page-to-app calls arrive as JSON strings on the "jsToNative"
 * bridge, and JsBridge routes them by their "method" field, mostly back to the parent. Each
 * finished page load makes the parent inject app info, send the question data and report the view.
 */
package com.telnenix.master.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.AnalySisBean;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The parent (subPubFragment) owns all the question state and the web helpers; this fragment keeps
 * only the view references.
 */
public class SubNonMaterialQuestion extends BaseFragment implements SubPubFragment.AnalysisListener {

    public RelativeLayout webContainer;
    public String url = "https://question.example/zhihu.html?type=0";
    public SubPubFragment subPubFragment;

    public WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subans;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View rootView) {
        // Fails with a ClassCastException if the fragment is placed under any parent other than a
        // SubPubFragment.
        subPubFragment = (SubPubFragment) getParentFragment();
        webContainer = (RelativeLayout) holder.findView(R.id.llwebcontont);
        webView = (WebView) holder.findView(R.id.webview);
        webView.setHapticFeedbackEnabled(false);

        // The parent sets up the web view before the bridge, the client and the URL are attached,
        // so the first load uses its settings.
        subPubFragment.initWebView(webView);
        subPubFragment.setAnalysisListener(this);
        webView.addJavascriptInterface(new JsBridge(), "jsToNative");
        webView.setWebViewClient(new PageWebViewClient());
        subPubFragment.refreshAnswerViews();
        // Loading starts last, so the bridge and PageWebViewClient are in place before the page
        // can call postMessage or finish loading.
        webView.loadUrl(url);
    }

    @Override
    public void onAnalysisRefresh() {
        // On a refresh, the question data is sent again ahead of the analysis; a plain load sends
        // only the analysis.
        subPubFragment.sendMainQuestionData(webView);
        subPubFragment.sendMainAnalysis(webView);
    }

    @Override
    public void onAnalysisLoaded() {
        subPubFragment.sendMainAnalysis(webView);
    }

    @Override
    public void onAnswerChanged() {
        // The text of the label2 string resource is passed on unchanged as the statistics payload.
        String resultJson = getResources().getString(R.string.label2);
        subPubFragment.sendLabelStatistics(webView, resultJson);
    }

    @Override
    public void onDestroy() {
        // The web view is torn down through the parent before super.onDestroy(), and any exception
        // is caught so super still runs.
        try {
            subPubFragment.destroyWebView(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    public class JsBridge {
        @JavascriptInterface
        public void postMessage(String result) {
            Log.d("wqewqewqeqweqweqwe", "postMessage: " + result);
            try {
                // optString returns "" for a missing key, so a message without "method" matches no
                // branch and is ignored. Any parse error, or a "data" that is not an object where
                // one is read, ends in the catch below.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optString("method").equals("comment")) {
                    subPubFragment.openCommentList();
                } else if (jsonObject.optString("method").equals("addMark")) {
                    subPubFragment.showLabelPopup();
                } else if (jsonObject.optString("method").equals("errorRecovery")) {
                    subPubFragment.openErrorCorrection();
                } else if (jsonObject.optString("method").equals("edditAnalysis")) {
                    subPubFragment.openComposeAnswer();
                } else if (jsonObject.optString("method").equals("analysisComment")) {
                    if ("null".equals(jsonObject.optString("data"))) {
                        ToastUtils.show("数据异常，无法加载！");
                        return;
                    }

                    AnalySisBean.DataBean dataBean = new AnalySisBean.DataBean();
                    // With is_self "1" the question's own analysis bean is reused. With "" the
                    // bean is parsed from the data JSON. With any other value it stays the empty
                    // bean made above.
                    if ("1".equals(jsonObject.optJSONObject("data").optString("is_self"))) {
                        dataBean = subPubFragment.question.getmAnalySisBean();

                    } else if ("".equals(jsonObject.optJSONObject("data").optString("is_self"))) {
                        dataBean = new Gson().fromJson(jsonObject.optString("data"), AnalySisBean.DataBean.class);
                    }
                    // Exactly one of sid and unit_id carries the parent's sid, chosen by keyName,
                    // and the other is set to "".
                    if (subPubFragment.keyName.equals("sid")) {
                        dataBean.setSid(subPubFragment.sid + "");
                        dataBean.setUnit_id("");
                    } else {
                        dataBean.setUnit_id(subPubFragment.sid + "");
                        dataBean.setSid("");
                    }
                    if (dataBean.getIs_hide() == 1) {
                        subPubFragment.openAnalysis(dataBean);
                    } else {
                        Intent intent = new Intent(getActivity(), CommentListActivity.class);
                        intent.putExtra("obj_id", dataBean.getId() + "");
                        // With the "sid" key the list opens with module_type "2" and the real sid.
                        // With any other key it uses module_type "16" and sid "0".
                        if (subPubFragment.keyName.equals("sid")) {
                            intent.putExtra("module_type", "2");
                            intent.putExtra("sid", subPubFragment.sid + "");
                        } else {
                            intent.putExtra("module_type", "16");
                            intent.putExtra("sid", "" + "0");
                        }
                        intent.putExtra("keyName", subPubFragment.keyName + "");
                        intent.putExtra("mAnalySisBean", dataBean);
                        intent.putExtra("havecomment", false);
                        intent.putExtra("haveparsecomment", false);
                        intent.putExtra("flag", 13);
                        startActivity(intent);
                    }
                } else if (jsonObject.optString("method").equals("clickImg")) {
                    // data.data holds a JSON array of image URLs as a string, and data.index is
                    // the image to open first (optInt gives 0 when absent).
                    String img_list = jsonObject.optJSONObject("data").optString("data");
                    int index = jsonObject.optJSONObject("data").optInt("index");
                    List<String> stringList = new Gson().fromJson(img_list, new TypeToken<List<String>>() {
                    }.getType());
                    // The URLs are copied into a List<Object> because that is the list type given
                    // to the XPopup image viewer.
                    List<Object> newStringList = new ArrayList<>();
                    for (int i = 0; i < stringList.size(); i++) {
                        newStringList.add(stringList.get(i));
                    }
                    new XPopup.Builder(context).asImageViewer(null, index, newStringList, null, new ImageLoader()).show();
                } else if (jsonObject.optString("method").equals("openVideo")) {
                    int videoId = jsonObject.optInt("data");
                    subPubFragment.playVideo(videoId);
                } else if (jsonObject.optString("method").equals("requestEvent")) {
                    // While data is true, the web view's ancestors stop intercepting touch events,
                    // so gestures inside the page reach the page.
                    webView.requestDisallowInterceptTouchEvent(jsonObject.optBoolean("data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            webView.loadUrl(s);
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
            // Runs after every finished page, including pages reached through the override above,
            // so the data and the view report are sent again each time.
            subPubFragment.initTouchSlop(webView);
            subPubFragment.injectMainAppInfo(webView);
            subPubFragment.sendMainQuestionData(webView);
            subPubFragment.reportQuestionView();
            subPubFragment.requestQuestionStatus();
        }
    }
}
