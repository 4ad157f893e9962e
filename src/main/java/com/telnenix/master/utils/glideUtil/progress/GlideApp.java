/*
 * Static entry points that return Glide's RequestManager for a context, fragment or view. Each
 * call forwards straight to the matching Glide.with overload, so requests follow that owner's
 * lifecycle.
 */
package com.telnenix.master.utils.glideUtil.progress;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Glide's request manager for a screen or a context. */
public class GlideApp {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
