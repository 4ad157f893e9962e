/*
 * Shows an HTML page in an embedded WebView for one analysis record and links that page to the app
 * in both directions. When the page finishes loading, two values go to the page's init function as
 * single-quoted string arguments: the record serialized by Gson, and a JSON of device details and
 * stored login values built by buildArgs. Messages the page posts back through the jsToNative
 * bridge either open the comment screen for the record or show a list of image addresses in a
 * full-screen viewer. The constructor must store dataBean before initWebView runs, because the
 * load it starts ends in callbacks that read the record.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.bean.AnalySisBean;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.DeviceUtils;
import com.telnenix.master.utils.ImageLoader;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.WebViewUtils;
import com.telnenix.master.utils.comment.listener.CommentListener;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class AnasislyCommentHeader extends RelativeLayout {

    /**
     * Set from inflate with attach true, which returns the root, so this is the header itself; the
     * web view lookup and the image viewer's context come from it.
     */
    private View rootView;
    private WebView webView;
    private CommentListener commentListener;
    private AnalySisBean.DataBean dataBean = new AnalySisBean.DataBean();
    /**
     * Loaded once, from initWebView during construction. After that it only serves as the
     * reference address in WebClient's checks, so reassigning it does not reload the view.
     */
    public String url = "https://question.example/analysis.html";


    public AnasislyCommentHeader(Context context, AnalySisBean.DataBean dataBean) {
        super(context);
        this.dataBean = dataBean;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_analysis_comment_item, this, true);
        initWebView(context);
    }

    /**
     * Uses evaluateJavascript on KitKat and later, ignoring its result, and loadUrl before that;
     * the loadUrl path is the one that needs the javascript: prefix the caller adds. Does nothing
     * while webView is null.
     */
    public void runScript(String script) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl(script);
            }
        }

    }

    /**
     * Returns {"arg1":{device fields},"arg2":{record and login fields}}, with every value turned
     * into a string by concatenation with "". A null getter result therefore arrives as "null",
     * and a missing token or secret as "". If a put throws, the object built so far is still
     * returned.
     */
    public String buildArgs() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject arg1 = new JSONObject();
            arg1.put("app-version", "" + DeviceUtils.getVersionCode(App.instance));
            arg1.put("mobile-info", "" + DeviceUtils.getModel());
            arg1.put("client-type", "android");
            arg1.put("uuid", "" + DeviceUtils.getDeviceId(App.instance));
            jsonObject.put("arg1", arg1);

            JSONObject arg2 = new JSONObject();
            // An empty sid sends unit_id instead, so arg2 holds only one of the two keys. A null
            // sid is not equal to "" and is sent as sid "null".
            if ("".equals(dataBean.getSid())) {
                arg2.put("unit_id", "" + dataBean.getUnit_id());
            } else {
                arg2.put("sid", "" + dataBean.getSid());
            }
            arg2.put("question_id", "" + dataBean.getQuestion_id());
            arg2.put("token", "" + PrefsUtil.get(App.instance, AppConstants.token, ""));
            arg2.put("secret", "" + PrefsUtil.get(App.instance, AppConstants.secret, ""));
            jsonObject.put("arg2", arg2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    /**
     * Applies the settings, then the shared configuration, then the page client, and loads last,
     * so the very first load already reports to WebClient.
     */
    public void initWebView(Context context) {

        webView = (WebView) rootView.findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色透明
        configureWebView(webView);
        webView.setWebViewClient(new WebClient());
        webView.loadUrl(url);
    }

    public void configureWebView(WebView webView) {
        //禁止越界滚动
        webView.setOverScrollMode(OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false); //隐藏垂直滚动条
        webView.setHorizontalScrollBarEnabled(false); //隐藏水平滚动条
        WebSettings settings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);   //需要加载JS文件，这行代码必须加上
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //自适应屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.getSettings().setDefaultFontSize(17);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Answers page dialogs without showing any: alert is confirmed, while confirm and prompt
        // are cancelled. Returning true marks each as handled, so page code sees confirm return
        // false and prompt return null.
        webView.setWebChromeClient(new WebChromeClient() {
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
        });
        // Exposes JsBridge to page script as window.jsToNative; only its @JavascriptInterface
        // method postMessage can be called from there.
        webView.addJavascriptInterface(new JsBridge(), "jsToNative");
    }


    /**
     * Makes a value fit inside a single-quoted JS string. Backslashes are replaced first so that
     * the backslashes added for quotes and line breaks are not doubled again; for example, a\b's
     * becomes a\\b\'s. Double quotes are left unchanged.
     */
    private static String escapeJsString(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public AnasislyCommentHeader setCommentListener(CommentListener listener) {
        commentListener = listener;
        return this;
    }

    public com.telnenix.master.utils.comment.listener.CommentListener getmCommentListenter() {
        return commentListener;
    }


    /**
     * Receives page messages as a JSON string of the form {"method":...,"data":...}; any method
     * other than the two handled is ignored.
     */
    public class JsBridge {
        @JavascriptInterface
        public void postMessage(String msg) {
            // optString gives "" for a missing method, so both comparisons just fail. Malformed
            // JSON, a missing data object or a list Gson cannot read ends in the catch and is only
            // printed.
            try {
                org.json.JSONObject jsonObjectCom = new org.json.JSONObject(msg);
                if (jsonObjectCom.optString("method").equals("analysisComment")) {
                    Intent intent = new Intent(getContext(), PublicCommentActivity.class);
                    intent.putExtra("obj_id", "" + dataBean.getId());
                    intent.putExtra("nickName", "写评论");
                    // Same empty-sid test as buildArgs: an empty sid sends module_type 16 with sid
                    // 0, and any other sid sends module_type 2 with that sid.
                    if ("".equals(dataBean.getSid())) {
                        intent.putExtra("module_type", "16");
                        intent.putExtra("sid", "0");
                    } else {
                        intent.putExtra("module_type", "2");
                        intent.putExtra("sid", "" + dataBean.getSid());
                    }
                    getContext().startActivity(intent);
                } else if (jsonObjectCom.optString("method").equals("clickImg")) {
                    // data.data is a JSON array held as a string and is parsed a second time
                    // below. Example:
                    // {"method":"clickImg","data":{"data":"[\"a.png\",\"b.png\"]","index":1}}
                    // opens the viewer on b.png; a missing index gives 0.
                    String data = jsonObjectCom.optJSONObject("data").optString("data");

                    int index = jsonObjectCom.optJSONObject("data").optInt("index");

                    Gson gson = new Gson();

                    List<String> mData = gson.fromJson(data, new TypeToken<List<String>>() {
                    }.getType());
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < mData.size(); i++) {
                        list.add(mData.get(i));
                    }
                    new XPopup.Builder(rootView.getContext())
                            .asImageViewer(null,
                                    index,
                                    list
                                    , null
                                    , new ImageLoader())
                            .show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Passes the page's own address along with the target to WebViewUtils and returns its
            // decision: true stops the WebView from loading the target itself, false lets it load
            // inside.
            return WebViewUtils.openedOutside(getContext(), AnasislyCommentHeader.this.url, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pages that WebViewUtils.isOwnPage rejects, judged against the field url, get no init
            // call.
            if (!WebViewUtils.isOwnPage(AnasislyCommentHeader.this.url, url)) {
                return;
            }

            // HTML escaping is turned off so characters such as <, > and & reach the page
            // unchanged. Nulls are written so that every record field appears as a key.
            Gson gson = new GsonBuilder().disableHtmlEscaping()
                    //序列化null
                    .serializeNulls()
                    //支持复杂类型的Map键序列化
                    .enableComplexMapKeySerialization()
                    //设置序列化浮点数精度超限（无穷大、非数字）
                    .serializeSpecialFloatingPointValues()
                    //设置此Gson转换模式为宽松模式。
                    .setLenient()
                    .create();
            // Both JSON strings are escaped and single-quoted, giving javascript:init('{...}' ,
            // '{...}'). A field value of it's is sent as it\'s, so the quote does not end the
            // argument early.
            String init = gson.toJson(dataBean);
            // 转义反斜杠和单引号，以便放入JS单引号字符串
            runScript("javascript:init(" + "'" + escapeJsString(init) + "'" + " , '" + escapeJsString(buildArgs()) + "')");
        }

    }

}
