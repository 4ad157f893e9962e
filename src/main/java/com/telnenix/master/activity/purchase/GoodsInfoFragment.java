/*
 * Shows a product's detail page inside a WebView. The goods_id read from the fragment arguments is
 * sent to ShopPresenter. The reply arrives through showCourseDetail, which configures the WebView
 * and loads the URL in data.web, or through onError, which shows a toast. loadGoodsInfo relies on
 * goodsId being set in getLayoutId and on shopPresenter being set in createPresenter. onDestroy
 * blanks and destroys the WebView.
 */
package com.telnenix.master.activity.purchase;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.contract.CourseDetailCallbacks;
import com.telnenix.master.presenter.ShopPresenter;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class GoodsInfoFragment extends BaseMvpFragment<ShopPresenter> implements CourseDetailCallbacks.Callback<String> {
    public String description;
    private ShopPresenter shopPresenter;
    private WebView webView;
    private String webUrl;
    private String goodsId = "";

    /**
     * Uses the same "goods_id" key that getLayoutId reads, so fragments built here and by
     * GoodsHomeActivity are handled alike.
     */
    public static Fragment newInstance(String mContent) {
        Fragment fragment = new GoodsInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", mContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View loadingView;
    private volatile View contentView;

    @Override
    protected int getLayoutId() {
        // goodsId is captured here so it is set before bindViews triggers the request; a fragment
        // created without arguments throws at this line.
        goodsId = getArguments().getString("goods_id");
        return R.layout.fragment_goods_info;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View root) {
        loadingView = holder.findView(R.id.yejian);
        webView = (WebView) holder.findView(R.id.web);
        loadingView.setVisibility(View.GONE);
        loadGoodsInfo();


    }

    @Override
    protected ShopPresenter createPresenter() {
        shopPresenter = new ShopPresenter();

        return shopPresenter;
    }

    public void loadGoodsInfo() {
        HttpParams params = new HttpParams();
        params.put("goods_id", goodsId);
        // The outcome is not returned here; it comes back through showCourseDetail or onError.
        shopPresenter.loadGoodsDetailWeb(params);

    }

    @Override
    public void showCourseDetail(String result) {
        try {

            // Only the string code "200" loads a page; any other code leaves the WebView empty. A
            // parse failure, or a missing "data" object, ends in the catch without loading.
            if (new JSONObject(result).optString("code").equals("200")) {
                webUrl = new JSONObject(result).optJSONObject("data").optString("web");
                WebSettings mWebSettings = webView.getSettings();
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                //设置支持js
                mWebSettings.setJavaScriptEnabled(true);
                mWebSettings.setAllowFileAccess(true);
                //设置支持缩放
                mWebSettings.setSupportZoom(true);
                //设置内置控制器放大
                mWebSettings.setBuiltInZoomControls(true);
                mWebSettings.setDisplayZoomControls(false);
                //自动适应
                mWebSettings.setUseWideViewPort(true);
                mWebSettings.setLoadWithOverviewMode(true);

                mWebSettings.setBlockNetworkImage(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and above, a secure page may still load some plain-http resources.
                    mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                webView.loadUrl(webUrl);
                // UrlLoadingClient reloads each navigated URL in this same WebView, so links stay
                // inside the fragment instead of opening another app.
                webView.setWebViewClient(new UrlLoadingClient());

            }

        } catch (Exception e) {

        }
    }


    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading about:blank first stops the current page before the WebView is destroyed.
            webView.loadUrl("about:blank");
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String resultCode) {
        ToastUtils.show(resultCode);
    }

    @Override
    public void onPause() {
        webView.reload();
        super.onPause();

    }

    private class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
