/*
 * Customizes a grid-of-images layout by defining how each cell loads its picture through Glide,
 * how a lone image is sized, and what a tap does. For a single image, the bitmap is fetched first
 * to read its dimensions. One of five size rules then picks a width and height, which are handed
 * back through setSingleImageSize. GIFs also get an animated load into the same view. Taps open
 * LoadImageActivity with the URL list and a starting position, adding extra flags when the grid
 * holds one image.
 */
package com.telnenix.master.gradview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.LoadImageActivity;

import java.util.ArrayList;
import java.util.List;

public class NineGridTestLayout extends NineGridLayout {
    protected static final int maxColumns = 3;


    public NineGridTestLayout(Context context) {
        super(context);
    }


    public NineGridTestLayout(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void displayImage(RatioImageView imageView, String url) {
        // Loads the URL straight into the cell, showing the same default drawable while loading
        // and when the load fails.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.homepage_bottom_personal_center_default)
                .error(R.drawable.homepage_bottom_personal_center_default)
                .into(imageView);
    }

    @Override
    protected boolean displaySingleImage(final RatioImageView imageView, String
            url, final int width) {

        // Upper-casing makes the extension test case-insensitive, so .gif and .Gif also take the
        // GIF branch; a URL with anything after the extension, such as a query string, falls to
        // the bitmap branch.
        if (!url.toUpperCase().endsWith(".GIF")) {
            // Uses the application context rather than the view's. Here the bitmap is loaded only
            // to read its size, and this branch sets no drawable on the view itself.
            Glide.with(App.instance)
                    .asBitmap()
                    .load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                    if (resource != null) {
                        float bitmapWidth = resource.getWidth();
                        float bitmapHeight = resource.getHeight();


                        // size the single image from the bitmap's aspect ratio
                        float imageWidth;
                        float imageHeight;
                        // With width 900, a 100x250 bitmap is at least twice as tall as wide, so
                        // it gets 900/3 = 300 by 600. width / 3 is integer division, done before
                        // widening to float.
                        if (bitmapHeight >= bitmapWidth * 2.0F) {
                            imageWidth = width / 3;
                            imageHeight = 2.0F * imageWidth;
                        } else if (bitmapHeight < bitmapWidth) {
                            // At least twice as wide: a 300x100 bitmap gets 900*2/3 = 600 by 300.
                            if (bitmapWidth >= bitmapHeight * 2.0F) {
                                imageWidth = width * 2 / 3;
                                imageHeight = imageWidth / 2.0F;
                            } else {
                                float ratio;
                                // Wider but less than twice as wide. A ratio up to 1.1 (e.g.
                                // 105x100) gets 540 by 4*540/5 = 432, while a wider one (e.g.
                                // 150x100) gets 540 by 324. width / 5 truncates first, so width
                                // 902 still yields 540.
                                if ((bitmapWidth / bitmapHeight) <= 1.1) {
                                    imageWidth = width / 5 * 3;
                                    ratio = 4.0F;
                                } else {
                                    imageWidth = width / 5 * 3;
                                    ratio = 3.0F;
                                }
                                imageHeight = ratio * imageWidth / 5.0F;
                            }

                        } else {
                            // Square, or taller but under twice as tall. Width 900 gives 400, and
                            // a 1000x1500 bitmap keeps its ratio at 400 by 600; a width under 100
                            // makes this negative.
                            imageWidth = width / 2 - 50;
                            imageHeight = bitmapHeight * imageWidth / bitmapWidth;
                        }

                        // Runs in the load callback, so the size is applied asynchronously, after
                        // displaySingleImage has already returned.
                        NineGridTestLayout.this.setSingleImageSize(imageView, (int) imageWidth, (int) imageHeight);

                    }


                }

            });
        } else {
            // Same sizing as the other branch. This bitmap request only supplies dimensions, while
            // the animated content comes from the asGif load below into the same view.
            Glide.with(App.instance)
                    .asBitmap()
                    .load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (resource != null) {


                        float bitmapWidth = resource.getWidth();
                        float bitmapHeight = resource.getHeight();


                        // size the single image from the bitmap's aspect ratio
                        float imageWidth;
                        float imageHeight;
                        if (bitmapHeight >= bitmapWidth * 2.0F) {
                            imageWidth = width / 3;
                            imageHeight = 2.0F * imageWidth;
                        } else if (bitmapHeight < bitmapWidth) {
                            if (bitmapWidth >= bitmapHeight * 2.0F) {
                                imageWidth = width * 2 / 3;
                                imageHeight = imageWidth / 2.0F;
                            } else {
                                float ratio;
                                if ((bitmapWidth / bitmapHeight) <= 1.1) {
                                    imageWidth = width / 5 * 3;
                                    ratio = 4.0F;
                                } else {
                                    imageWidth = width / 5 * 3;
                                    ratio = 3.0F;
                                }
                                imageHeight = ratio * imageWidth / 5.0F;
                            }

                        } else {
                            imageWidth = width / 2 - 50;
                            imageHeight = bitmapHeight * imageWidth / bitmapWidth;
                        }

                        NineGridTestLayout.this.setSingleImageSize(imageView, (int) imageWidth, (int) imageHeight);

                    }


                }

            });

            // A second request decodes the file as an animated GIF and draws it into the cell.
            Glide.with(App.instance)
                    .asGif()
                    .load(url)
                    .into(imageView);


        }


        // Both branches return false right after starting their requests, before any size is
        // known.
        return false;
    }

    /**
     * imageCount and mContext come from the parent layout. The list is cast to ArrayList for the
     * intent extra, so any other List implementation throws ClassCastException.
     */
    @Override
    protected void onClickImage(int index, String url, List<String> urlList, String ispic) {

        //极端的情况
        if (imageCount == 1) {
            Intent itn = new Intent(mContext, LoadImageActivity.class);
            itn.putExtra("position", 0);
            itn.putStringArrayListExtra("list", (ArrayList<String>) urlList);
            itn.putExtra("methodTrue", true);
            // ispic is dereferenced here, so it must be non-null whenever the grid holds one
            // image; a match adds the longpic flag.
            if (ispic.equals("长图")) {
                itn.putExtra("longpic", true);
            }
            mContext.startActivity(itn);

        } else {
            // With several images, only the tapped index and the list are sent, without the
            // methodTrue or longpic extras.
            Intent itn = new Intent(mContext, LoadImageActivity.class);
            itn.putExtra("position", index);
            itn.putStringArrayListExtra("list", (ArrayList<String>) urlList);
            mContext.startActivity(itn);
        }


    }


}
