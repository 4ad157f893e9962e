/*
 * Image view that fetches its own picture through Glide. Every load and loadImage overload funnels
 * into the three-argument loadImage, which builds request options from a placeholder and a corner
 * radius. loadWithTransformation applies a caller-supplied bitmap transformation instead. Each
 * call starts a new Glide request that targets this view.
 */
package com.telnenix.master.utils.glideUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** An image view that loads its picture from a URL or path with Glide. */
public class GlideImageView extends AppCompatImageView {

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the view itself, so callers can chain a load call on it.
     */
    public GlideImageView getImageLoader() {
        return this;
    }

    public void load(String url) {
        loadImage(url, 0, 0);
    }

    public void load(String url, int placeholder) {
        loadImage(url, placeholder, 0);
    }

    public void loadImage(String url) {
        loadImage(url, 0, 0);
    }

    public void loadImage(String url, int placeholder) {
        loadImage(url, placeholder, 0);
    }

    /** Loads the picture with the placeholder (0 for none) and corners rounded by radiusDp (0 for square). */
    public void loadImage(String url, int placeholder, int radiusDp) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            // The same placeholder resource is shown while loading and kept if the load fails; 0
            // skips both.
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (radiusDp > 0) {
            // Converts dp to pixels by truncation: 8 dp at density 2.75 gives 22 px of corner
            // radius.
            options = options.transform(new RoundedCorners((int) (radiusDp * getResources().getDisplayMetrics().density)));
        }
        Glide.with(getContext()).load(url).apply(options).into(this);
    }

    /**
     * The transformation is always applied, and the placeholder rule is the same as in loadImage.
     */
    public void loadWithTransformation(String url, int placeholder, Transformation<Bitmap> transformation) {
        RequestOptions options = new RequestOptions().transform(transformation);
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(getContext()).load(url).apply(options).into(this);
    }
}
