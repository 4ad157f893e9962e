/*
 * Fragment counterpart of BaseMvpActivity: presenter set-up before views are bound, detach in
 * onDestroy, errors as toasts and an AutoDispose converter. The load hooks are empty here.
 * showLoading and dismissLoading use the host activity's dialog instead.
 */
package com.telnenix.master.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnenix.master.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Fragment with a presenter: createPresenter() runs before the views are bound and the presenter
 * gets this fragment as its view; it is detached in onDestroy.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView {

    protected P presenter;

    protected abstract P createPresenter();

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        // Skips setView when the presenter already has a view; a null presenter is allowed.
        if (presenter != null && presenter.view == null) {
            presenter.setView(this);
        }
        // super.onCreateView inflates the layout and calls bindViews, so the presenter exists
        // before any subclass view code runs.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Detached in onDestroy rather than onDestroyView, so the presenter keeps this fragment as
        // its view while the fragment's views are destroyed and recreated.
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
    }

    @Override
    public void onLoadSuccess() {
    }

    public void showLoading() {
        // Only a BaseMvpActivity host has the shared dialog. With any other host, or when
        // detached, getActivity is not such an instance and nothing happens.
        if (getActivity() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getActivity()).showLoading();
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // Uses the fragment's own lifecycle, not its view lifecycle, so disposal follows fragment
        // events.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }

    public <T> AutoDisposeConverter<T> bindToLifecycle() {
        return bindLifecycle();
    }
}
