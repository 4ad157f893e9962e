/*
 * A bottom sheet that shows a passage of text in a WebView, lets the user tap words to open a
 * WordPopup, and plays word audio through a MediaPlayer. onCreate binds the views and initWebView
 * loads the page. When the page finishes loading, PopWebViewClient calls initContent, which
 * escapes the content and passes it to the page's init function. Taps in the page reach
 * JsBridge.postMessage, which posts to messageHandler; the handler builds the popup at the
 * touchRange that the touch listener recorded. Closing the sheet releases the player and destroys
 * the WebView, after which evaluateJs does nothing.
 */
package com.telnenix.master.activity.questionsheet.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.english.pop.WordPopup;
import com.telnenix.master.activity.english.pop.WordPopupActions;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.HtmlFormatUtils;
import com.telnenix.master.utils.WebViewUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PopSheetOriginalText extends BottomPopupView implements WordPopupActions, View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private WebView webView;
    private TextView titleView;
    private ImageView deleteView;
    private LinearLayout rightLayout;
    /**
     * Screen-Y band [top, bottom] around the latest touch, 20 dp on each side. It is null until
     * the first touch and is handed to each new WordPopup.
     */
    private float touchRange[];
    private MediaPlayer mediaPlayer;
    /**
     * Set only by the constructor. True passes mode 2 to init and makes word taps open a
     * WordPopup; false passes mode 1 and makes word taps only clear the selection.
     */
    private boolean wordMode = false;
    /**
     * Popup for the last tapped word. A new tap dismisses it before the field is replaced.
     */
    private WordPopup wordPopup;
    private String title;
    /**
     * Raw text for the page, escaped and wrapped by initContent before it is sent.
     */
    private String content;
    private String sourceUrl = "https://question.sample.example/source.html";
    private List<String> wordList = new ArrayList<>();
    String tag = "demo_user";

    public PopSheetOriginalText(@NonNull Context context, String content, String title, boolean wordMode) {
        super(context);
        this.title = title;
        this.content = content;
        this.wordMode = wordMode;

    }


    @Override
    protected void onDismiss() {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_sheet_original_text;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The views must be found before initWebView, because it sets the title and configures and
        // loads webView.
        rightLayout = findViewById(R.id.ll_original_right);
        rightLayout.setVisibility(GONE);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        titleView = (TextView) findViewById(R.id.tv_english_title);
        webView = (WebView) findViewById(R.id.webview);
        deleteView.setOnClickListener(this::onClick);
        initWebView();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the player that has just finished preparing.
        mp.start();

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The check is needed because dismiss(), doAfterDismiss(), onDestroy or a newer fetchWord call may
        // already have released, cleared or replaced the player.
        if (mediaPlayer == mp) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }

    /**
     * 点击发音
     */
    @Override
    public void fetchWord(String url) {

        // Each call releases any previous player and builds a new one. onPrepared starts playback
        // and onCompletion releases the player. Any exception, such as a bad url, is printed and
        // nothing plays.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void collectWord(String word, String flag) {

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWebView() {
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(title);
        webView.setHapticFeedbackEnabled(false);
        webView.setWebViewClient(new PopWebViewClient());
        // The client, the bridge and the settings are all in place before loadUrl, so the first
        // load's onPageFinished and any page calls to the object exposed as jsToNative are
        // handled.
        webView.addJavascriptInterface(new JsBridge(), "jsToNative");
        configureWebView(webView);
        webView.loadUrl(sourceUrl);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //记录触摸点上下范围，供单词弹窗定位
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Example: with rawY at 500 px and 20 dp equal to 60 px, the band is [440,
                    // 560]. Both DOWN and UP refresh it, so a tap ends with the band where the
                    // finger lifted.
                    touchRange = new float[]{event.getRawY() - DensityUtils.dp2px(getContext(), 20), event.getRawY() + DensityUtils.dp2px(getContext(), 20)};

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRange = new float[]{event.getRawY() - DensityUtils.dp2px(getContext(), 20), event.getRawY() + DensityUtils.dp2px(getContext(), 20)};


                }
                // Returning false leaves the event to the WebView, so scrolling and the page's own
                // tap handling still run.
                return false;
            }
        });

    }

    /**
     * Runs js in the page with evaluateJavascript on KitKat and newer, and with loadUrl otherwise.
     * That older path needs the javascript: prefix, so callers always include it. Nothing happens
     * when webView is null, which is the case after dismiss.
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

    //取消单词选中
    public void cancelWordClick(WebView webView) {
        // Calls the page's cancel_click_word function. It runs when the word popup closes and when
        // a word is tapped outside word mode.
        try {
            this.evaluateJs(webView, "javascript:cancel_click_word()");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * webView中的内容
     */
    public void initContent() {
        try {

            // Backslashes must be doubled before quotes are escaped. In the other order, the
            // backslash added before each quote would itself be doubled and end the single-quoted
            // JavaScript string early. Example: it's a\b becomes it's a\\b after the first step
            // and it\'s a\\b after the second.
            String html = HtmlFormatUtils.formatHtml(content);
            html = "<span style=\"font-size: 40px;line-height: 70px\">" + html + "</span>";
            html = html.replaceAll("\n", "<br/>");
            html = html.replaceAll("\\\\", "\\\\\\\\");
            html = html.replaceAll("\\'", "\\\\\\'");
            System.out.println(html);
            // The escaped HTML goes in as the first quoted argument, and the mode is the second:
            // '2' in word mode, '1' otherwise.
            String js = "javascript:init('" + html + "','" + (wordMode ? 2 : 1) + "')";
            evaluateJs(webView, js);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    private class PopWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            webView.loadUrl(s);
            return true;

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The body is made visible by setting its opacity to 1. initContent is called only
            // from here, so the content is injected only after the page has loaded.
            PopSheetOriginalText.this.webView.loadUrl("javascript:(function(){" +
                    "       document.getElementsByTagName('body')[0].style.opacity=1;\n" +
                    "                })()");
            initContent();

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load instead of proceeding.
            sslErrorHandler.cancel();
        }
    }

    public void configureWebView(WebView webView) {
        // WebViewUtils.setup runs first, so every setting below replaces whatever it chose.
        // JavaScript must stay enabled, because init, cancel_click_word and the jsToNative bridge
        // all depend on it.
        WebViewUtils.setup(webView);
        // #00000000 is fully transparent ARGB, so the sheet's own background shows behind the
        // page.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        //取消滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultFontSize(17);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(2);
        }

    }

    private class JsBridge {

        @JavascriptInterface
        public void postMessage(String str) {
            Log.d("123232323", "postMessage: " + str);
            try {
                JSONObject jsonObject = new JSONObject(str);
                String method = jsonObject.optString("method");
                if (method.equals("clickWord")) {
                    // Outside word mode, a tap only clears the page's selection (what 1). In word
                    // mode, a non-empty "data" word is sent as what 0 to open the popup, and an
                    // empty one is dropped.
                    if (!wordMode) {
                        Message message = new Message();
                        message.what = 1;
                        messageHandler.sendMessage(message);
                    } else {
                        if (TextUtils.isEmpty(jsonObject.optString("data"))) {
                            return;
                        }
                        Message message = new Message();
                        message.what = 0;
                        message.obj = jsonObject.optString("data");
                        messageHandler.sendMessage(message);
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * what 0 carries the tapped word and shows a WordPopup; what 1 clears the page's word
     * selection.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // At most one word popup stays open, because the previous one is dismissed
                    // before a new one replaces the field.
                    if (wordPopup != null && wordPopup.isShowing()) {
                        wordPopup.dismiss();
                    }
                    // The popup gets the current touchRange, two pixel values converted from 88 dp
                    // and from screen height minus 103 dp, a dismiss listener that clears the
                    // page's selection, the word, and an empty string.
                    wordPopup = new WordPopup(getContext()
                            , touchRange
                            , DensityUtils.dp2px(getContext(), 88)
                            , DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(), 103)
                            , new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            cancelWordClick(webView);
                        }
                    }
                            , (String) msg.obj
                            , ""
                    );
                    wordPopup.showAtAnchor(webView);
                    break;
                case 1:
                    cancelWordClick(webView);
                    break;
            }

        }
    };

    public static String identity(String id) {
        return id;
    }

    @Override
    protected int getMaxHeight() {
        // The sheet may grow to the app's height less 10 px.
        return XPopupUtils.getAppHeight(getContext()) - 10;
    }

    @Override
    public void onDestroy() {
        // Releases any player still alive before the base class tears down, in the same way
        // dismiss and doAfterDismiss do.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_delete) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The player is released and the WebView is detached and destroyed before super.dismiss().
        // webView is then nulled, so evaluateJs skips any later calls.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (webView != null) {

            ViewParent parent = webView.getParent();
            if (parent!=null){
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
        super.dismiss();

    }

    @Override
    protected void doAfterDismiss() {
        // doAfterDismiss() also releases the player so audio stops with the sheet.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.doAfterDismiss();
    }
}
