/*
 * Loads the given page in a WebView with JavaScript and DOM storage on, keeping link navigation
 * inside the view. A long press is hit-tested; on a picture, its URL is fetched as a bitmap on a
 * worker thread and inserted into MediaStore, and the outcome is toasted back on the UI thread.
 * Back steps through page history before finishing, and the WebView is destroyed with the
 * activity.
 */
package com.telnenix.master.activity.circle;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.ToastUtils;

/**
 * Shows the page at the "web_url" extra under the "title" extra. A long press on a picture in the
 * page saves it to the gallery.
 */
public class WebLongSaveActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_long_save;
    }

    @Override
    public void initView() {
        TextView titleView = findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode lays pages out at their own width and then zooms out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps followed links loading in this view instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                int type = result.getType();
                // Only plain images and linked images are saved; for these types the hit-test
                // extra holds the picture's URL.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    saveImage(result.getExtra());
                    return true;
                }
                // Returning false lets the WebView handle long presses on anything else, such as
                // text selection.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("web_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void saveImage(final String url) {
        // submit().get() blocks until the bitmap is ready, which Glide does not allow on the main
        // thread, so the work runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saved = null;
                try {
                    Bitmap bitmap = Glide.with(appContext).asBitmap().load(url).submit().get();
                    // insertImage returns the new item's URI string, or null when the insert
                    // fails; a null result or any exception is reported as a failure.
                    saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "image_" + System.currentTimeMillis(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = saved != null;
                // The toast is posted back because it must be shown from the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(ok ? "图片已保存到相册" : "图片保存失败");
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressedSupport() {
        // Back first walks the WebView's history and closes the screen only when no earlier page
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the screen goes away.
        webView.destroy();
        super.onDestroy();
    }
}
