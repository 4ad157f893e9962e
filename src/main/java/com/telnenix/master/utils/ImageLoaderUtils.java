/*
 * Supplies XPopup's image viewer with Glide loading: one method draws an image into a view, the
 * other downloads it to a local file.
 */
package com.telnenix.master.utils;

import android.content.Context;
import androidx.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.telnenix.master.R;
import com.telnenix.master.utils.glideUtil.progress.GlideApp;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class ImageLoaderUtils implements XPopupImageLoader {


    /**
     * Drawable shown when a load fails; the loading placeholder does not change.
     */
    public int type = R.drawable.imgplacehodel_image;


    public ImageLoaderUtils() {
    }

    public ImageLoaderUtils(int type) {
        this.type = type;
    }


    @Override
    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {


        // Only the error image follows type. SIZE_ORIGINAL loads the image at full size rather
        // than at the view's size.
        GlideApp
                .with(imageView)
                .load(uri)
                .apply(new RequestOptions().placeholder(R.drawable.imgplacehodel_image).error(type))
                .override(Target.SIZE_ORIGINAL)
                .into(imageView);

    }

    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        File file = null;
        try {
            // get() blocks the calling thread until the download ends. Any failure is printed and
            // null is returned.
            file = Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }


}
