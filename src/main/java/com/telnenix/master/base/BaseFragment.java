package com.telnenix.master.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.garlania.com.supporfragment.base.SupportFragment;

import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;

/**
 * Base fragment: inflates getLayoutId() into a CommonViewHolder and hands it to bindViews().
 * onLazyInitView() runs once, the first time the fragment is resumed while not hidden.
 */
public abstract class BaseFragment extends SupportFragment {

    public Context context;
    public Context mContext;
    public Activity activity;
    public CommonViewHolder viewHolder;
    public View rootView;
    private boolean lazyInitDone;
    private Bundle savedState;

    protected abstract int getLayoutId();

    protected abstract void bindViews(CommonViewHolder holder, View view);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewHolder = new CommonViewHolder(inflater, container, getLayoutId());
        rootView = viewHolder.getItemView();
        savedState = savedInstanceState;
        lazyInitDone = false;
        bindViews(viewHolder, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            dispatchLazyInit();
        }
    }

    private void dispatchLazyInit() {
        if (!lazyInitDone && !isHidden()) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onLoadStart() {
    }

    public void onLoadSuccess() {
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(PrefsUtil.get(context, AppConstants.userId, "") + "");
    }

    /**
     * Opens the login screen when no user is logged in.
     */
    public boolean checkLogin() {
        if (isLoggedIn()) {
            return true;
        }
        startActivity(new Intent(context, LoginActivity.class));
        return false;
    }

    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return BaseActivity.findFragment(getParentFragmentManager(), fragmentClass);
    }

    public <T extends Fragment> T findChildFragment(Class<T> fragmentClass) {
        return BaseActivity.findFragment(getChildFragmentManager(), fragmentClass);
    }

    public <T extends Fragment> T getChildFragmentById(Class<T> fragmentClass) {
        return findChildFragment(fragmentClass);
    }

    public void loadRootFragment(int containerId, Fragment fragment) {
        BaseActivity.loadRootFragment(getChildFragmentManager(), containerId, fragment, false);
    }

    public void addFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, Fragment... fragments) {
        BaseActivity.loadMultipleRootFragment(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    public void showHideFragment(Fragment showFragment, Fragment hideFragment) {
        BaseActivity.showHideFragment(getChildFragmentManager(), showFragment, hideFragment);
    }
}
