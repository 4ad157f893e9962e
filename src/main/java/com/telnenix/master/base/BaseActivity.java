package com.telnenix.master.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base screen: inflates getLayoutId(), then runs initView() and initData(). Also hosts the
 * fragment helpers (load, find, show/hide) the screens use.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Context appContext;
    public Activity activity;
    public Context mContext;
    public Context context;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        activity = this;
        mContext = this;
        context = this;
        beforeContentView();
        setContentView(getLayoutId());
        initView();
        initData();
    }

    /**
     * Runs after the context fields are set and before the layout is inflated.
     */
    protected void beforeContentView() {
    }

    /**
     * true: dark status bar icons on a light bar; false: light icons.
     */
    public void setDarkStatusBar(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void onStateChanged(boolean dark) {
        setDarkStatusBar(dark);
    }

    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return findFragment(getSupportFragmentManager(), fragmentClass);
    }

    public <T extends Fragment> T getSupportFragment(Class<T> fragmentClass) {
        return findFragment(fragmentClass);
    }

    static <T extends Fragment> T findFragment(FragmentManager manager, Class<T> fragmentClass) {
        Fragment fragment = manager.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            for (Fragment f : manager.getFragments()) {
                if (fragmentClass.isInstance(f)) {
                    fragment = f;
                    break;
                }
            }
        }
        return fragmentClass.cast(fragment);
    }

    public void loadRootFragment(int containerId, Fragment fragment) {
        loadRootFragment(containerId, fragment, false, false);
    }

    public void loadRootFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean allowAnimation) {
        loadRootFragment(getSupportFragmentManager(), containerId, fragment, addToBackStack);
    }

    static void loadRootFragment(FragmentManager manager, int containerId, Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, Fragment... fragments) {
        loadMultipleRootFragment(getSupportFragmentManager(), containerId, showPosition, fragments);
    }

    static void loadMultipleRootFragment(FragmentManager manager, int containerId, int showPosition, Fragment... fragments) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void showHideFragment(Fragment showFragment, Fragment hideFragment) {
        showHideFragment(getSupportFragmentManager(), showFragment, hideFragment);
    }

    static void showHideFragment(FragmentManager manager, Fragment showFragment, Fragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction().show(showFragment);
        if (hideFragment != null) {
            transaction.hide(hideFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
