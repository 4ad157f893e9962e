/*
 * Shows a course introduction in a WebView with JavaScript on, opening the "url" argument as a
 * page when it is a web address and as HTML text otherwise.
 */
package com.telnenix.master.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseFragment;
import com.telnenix.master.base.CommonViewHolder;

/**
 * A course's introduction from the "url" argument: a web address is opened, anything else is
 * shown as HTML.
 */
public class CourseIntroductionFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_introduction;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        WebView webView = holder.findView(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A bare WebViewClient keeps followed links inside this WebView rather than handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // No arguments or no "url" key give an empty string, which takes the HTML branch.
        String content = getArguments() == null ? "" : getArguments().getString("url", "");
        if (content.startsWith("http://") || content.startsWith("https://")) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
