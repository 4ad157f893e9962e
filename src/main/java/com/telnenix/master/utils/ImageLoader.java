/*
 * Feeds the image viewer popup its pictures through Glide. loadImage shows each picture in the
 * viewer, and getImageFile downloads the same source to a file. The placeholder set at
 * construction is used by every load.
 */
package com.telnenix.master.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

/** Loads the image viewer's pictures with Glide, showing the placeholder (if given) while loading. */
public class ImageLoader implements XPopupImageLoader {

    /**
     * A drawable resource id shown while loading and on failure; 0, which the no-argument
     * constructor passes, means none.
     */
    private final int placeholder;

    public ImageLoader() {
        this(0);
    }

    public ImageLoader(int placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
        // SIZE_ORIGINAL stops Glide from downscaling to the view's size, so zooming in the viewer
        // keeps full detail.
        RequestOptions options = new RequestOptions().override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL);
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(imageView).load(uri).apply(options).into(imageView);
    }

    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        try {
            // submit().get() blocks the calling thread until the download ends; any exception,
            // including interruption, makes the result null.
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
