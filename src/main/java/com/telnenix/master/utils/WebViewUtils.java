package com.telnenix.master.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/** Settings shared by the app's question and article pages shown in a web view. */
public class WebViewUtils {

    public static void init(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextZoom(100);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setVerticalScrollBarEnabled(false);
    }

    /** Whether link is a page of ownUrl's host and scheme, the page that gets the user's token and the bridge. */
    public static boolean isOwnPage(String ownUrl, String link) {
        if (link == null) {
            return false;
        }
        Uri own = Uri.parse(ownUrl), page = Uri.parse(link);
        return own.getHost() != null && own.getHost().equals(page.getHost())
                && String.valueOf(own.getScheme()).equals(page.getScheme());
    }

    /** Opens a link of another site outside the app and tells whether it did; the own page's links stay. */
    public static boolean openedOutside(Context context, String ownUrl, String link) {
        if (isOwnPage(ownUrl, link)) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void initWebView(WebView webView) {
        init(webView);
    }

    public static void setup(WebView webView) {
        init(webView);
    }
}
