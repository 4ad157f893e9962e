/*
 * Full-width, non-cancellable DialogFragment that shows a web page in a transparent WebView, with
 * a close button. The page comes from the "showUrl" argument set by newInstance. When that
 * argument is empty, the page comes from the "url" field of JSON stored in preferences under
 * AppConstants.book, and tapping lineView passes that stored JSON and its "jpush_type" to
 * App.instance.openByType. Links open inside the same WebView. show first removes any earlier add
 * of this instance.
 */
package com.telnenix.master.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class AdMainDialog extends DialogFragment {
    private View rootView;
    private WebView webView;
    private LinearLayout lineView;
    private ImageView closeButton;

    public AdMainDialog() {

    }

    /**
     * Height of the activity window's visible display frame, used as the dialog window height.
     */
    private int getVisibleHeight(Activity context) {
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return rect.height();
    }

    public static AdMainDialog newInstance(String showUrl) {
        Bundle args = new Bundle();
        args.putString("showUrl", showUrl);
        AdMainDialog fragment = new AdMainDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() already exists when onCreateView runs, and requestFeature must come before
        // the dialog's content is set.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);// 这行不可以少，否则上面title还会显示

        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));

        int height = getVisibleHeight(getActivity());

        // A zero height would give an invisible window, so it falls back to MATCH_PARENT.
        if (height == 0) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        WindowManager.LayoutParams params = window.getAttributes();
        // 去阴影
        params.dimAmount = 0.0f;
        window.setAttributes(params);

        // Together with the next line, only the close button can dismiss the dialog.
        getDialog().setCancelable(false);   // 设置点击外面和返回键不能取消提示框
        getDialog().setCanceledOnTouchOutside(false);

        // The base implementation returns null unless a layout was given to the fragment
        // constructor, so the ad layout is normally inflated below.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (null == rootView) {
            rootView = inflater.inflate(R.layout.layout_ad_pop, container, false);
        }

        webView = (WebView) rootView.findViewById(R.id.webview);
        lineView = (LinearLayout) rootView.findViewById(R.id.lineview);

        WebSettings settings = webView.getSettings();
        //是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        settings.setJavaScriptEnabled(true);
        //缩放操作
        settings.setSupportZoom(true); //支持缩放，默认为true
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setAllowFileAccess(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(false);

        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.getSettings().setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许混合内容
            webView.getSettings().setMixedContentMode(2);
        }

        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        // 扩大比例的缩放 (适应屏幕宽度)
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);

        // Every link is reloaded into this same WebView, and returning true keeps it from being
        // handed elsewhere.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        };

        // If the stored JSON fails to parse, the rest of this block is skipped, including the
        // client assignment. The close button is still wired below.
        try {
            String showUrl = getArguments().getString("showUrl", "");

            if (TextUtils.isEmpty(showUrl)) {
                // The concatenation turns whatever PrefsUtil returns into a String before parsing.
                String str = "" + PrefsUtil.get(getActivity(), AppConstants.book, "");
                JSONObject jsonData = new JSONObject(str);

                webView.loadUrl(jsonData.optString("url") + "");

                lineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickUtils.isActionAllowed(getActivity())) {
                            // Re-reads the preference at tap time, so the tap uses the value
                            // stored then, not the one present when the dialog opened.
                            String str = "" + PrefsUtil.get(getActivity(), AppConstants.book, "");

                            try {
                                JSONObject jsonData = new JSONObject(str);
                                App.instance.openByType(getActivity(), str, jsonData.optInt("jpush_type"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            } else {
                webView.loadUrl(showUrl);
            }

            webView.setWebViewClient(webViewClient);

        } catch (Exception e) {
            e.printStackTrace();
        }

        closeButton = (ImageView) rootView.findViewById(R.id.close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdMainDialog.this.dismiss();
            }
        });

        return rootView;

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this instance first keeps show from failing when the fragment is already
            // added. Any exception, for example after state is saved, is printed and the dialog is
            // not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
