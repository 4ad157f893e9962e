/*
 * onCreate fills four context fields, calls the beforeContentView hook, sets the layout, binds
 * ButterKnife views to this activity and then runs the subclass set-up methods, in that fixed
 * order. The remaining methods adjust status bar and system UI flags and look up fragments through
 * the support base class.
 */
package com.telnenix.master.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import cn.garlania.com.supporfragment.ISupportFragment;
import cn.garlania.com.supporfragment.base.SupportActivity;

/**
 * Base screen: inflates getLayoutId(), then runs initView() and initData().
 */
public abstract class BaseActivity extends SupportActivity {

    /**
     * appContext is the application context; activity, mContext and context all refer to this
     * activity.
     */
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
        // Subclasses that need objects before initView, such as a presenter, create them here.
        beforeContentView();
        setContentView(getLayoutId());
        // Binding must follow setContentView because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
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
        // Reads the current flags so that only the light status bar bit changes and every other
        // bit is kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clears only that bit: with flags equal to 0x2000 and nothing else, AND with its
            // complement leaves 0.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Empty load hooks; BaseMvpActivity overrides them to show and hide a dialog.
     */
    public void onLoadStart() {
    }

    public void onLoadSuccess() {
    }

    public void onStateChanged(boolean dark) {
        setDarkStatusBar(dark);
    }

    public void hideSystemUi() {
        // Replaces all flags rather than adding to them, so a light status bar bit set earlier is
        // dropped.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public <T extends ISupportFragment> T getSupportFragment(Class<T> fragmentClass) {
        // Delegates to findFragment from the support base class.
        return findFragment(fragmentClass);
    }
}
