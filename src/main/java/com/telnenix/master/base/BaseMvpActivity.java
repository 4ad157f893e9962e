/*
 * Adds a presenter lifecycle to BaseActivity. A progress dialog is created on first use, shown on
 * load start and hidden on load success or destroy. Errors are shown as toasts, and an AutoDispose
 * converter is tied to the activity lifecycle.
 */
package com.telnenix.master.base;

import android.app.ProgressDialog;

import com.telnenix.master.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Screen with a presenter: createPresenter() runs before the layout is inflated and the presenter
 * gets this screen as its view; it is detached in onDestroy.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    protected P presenter;
    private ProgressDialog loadingDialog;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void beforeContentView() {
        presenter = createPresenter();
        // A presenter that already has a view is left as it is. A null presenter is allowed, and
        // then no view is set.
        if (presenter != null && presenter.view == null) {
            presenter.setView(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, which avoids leaking a window that
        // is still showing.
        hideLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onLoadStart() {
        showLoading();
    }

    @Override
    public void onLoadSuccess() {
        hideLoading();
    }

    public void showLoading() {
        // No dialog is shown for a finishing activity, since its window may already be going away.
        if (isFinishing()) {
            return;
        }
        // One dialog is created on first use and reused after that; tapping outside it does not
        // close it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated onLoadStart calls do not stack dialogs.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // Streams converted with this are disposed on the matching lifecycle end event; for
        // example, one subscribed in onResume is disposed in onPause.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }

    public <T> AutoDisposeConverter<T> bindToLifecycle() {
        return bindLifecycle();
    }
}
