/*
 * Loads each banner picture into its ImageView with Glide, using any source object Glide accepts,
 * such as a URL or a resource id.
 */
package com.telnenix.master.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.dalvavex.infiniteindicator.ImageLoader;

/** Loads banner pictures with Glide. */
public class BannerImageLoader implements ImageLoader {

    @Override
    public void load(Context context, ImageView targetView, Object res) {
        Glide.with(context).load(res).into(targetView);
    }
}
