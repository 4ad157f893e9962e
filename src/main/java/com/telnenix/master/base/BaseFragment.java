/*
 * onAttach stores the context and activity. onCreateView inflates the layout through
 * CommonViewHolder, keeps the holder and root view, and lets the subclass bind views before
 * returning the root. Helpers cover toasts, a login check backed by stored preferences, child
 * fragment lookup and adding child fragments.
 */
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

import cn.garlania.com.supporfragment.ISupportFragment;
import cn.garlania.com.supporfragment.base.SupportFragment;

import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;

/**
 * Base fragment: inflates getLayoutId() into a CommonViewHolder and hands it to bindViews().
 */
public abstract class BaseFragment extends SupportFragment {

    /**
     * Set in onAttach; null before the fragment is attached.
     */
    public Context context;
    public Context mContext;
    public Activity activity;
    public CommonViewHolder viewHolder;
    public View rootView;

    protected abstract int getLayoutId();

    protected abstract void bindViews(CommonViewHolder holder, View view);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        // Read after super.onAttach, so the host activity is available here.
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewHolder = new CommonViewHolder(inflater, container, getLayoutId());
        rootView = viewHolder.getItemView();
        // bindViews runs before the root is returned, so subclasses work on a fully inflated tree.
        bindViews(viewHolder, rootView);
        return rootView;
    }

    public void onLoadStart() {
    }

    public void onLoadSuccess() {
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    public boolean isLoggedIn() {
        // Logged in means the stored user id, turned into text, is not empty. The default empty
        // text counts as logged out.
        return !TextUtils.isEmpty(PrefsUtil.get(context, AppConstants.userId, "") + "");
    }

    /**
     * Opens the login screen when no user is logged in.
     */
    public boolean checkLogin() {
        // Returns true with no side effects when logged in. Otherwise it starts LoginActivity and
        // returns false, so callers can stop their action.
        if (isLoggedIn()) {
            return true;
        }
        startActivity(new Intent(context, LoginActivity.class));
        return false;
    }

    public <T extends ISupportFragment> T getChildFragmentById(Class<T> fragmentClass) {
        return findChildFragment(fragmentClass);
    }

    /**
     * Adds a child fragment to the container, tagged with its class name.
     */
    public void addFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of losing the change if that state is restored. The class-name tag lets the
        // fragment be found by tag later.
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }
}
