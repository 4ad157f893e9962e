/*
 * Centered popup that only inflates the loading layout; it adds no views, listeners or state to
 * what CenterPopupView provides.
 */
package com.telnenix.master.popwondow;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopWindow extends CenterPopupView {

    public LoadingPopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_loadind_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }
}
