/*
 * getDrawable returns a drawable right away with fixed size × size bounds, so text layout can
 * reserve the space, and starts a Glide load for the URL. When the image arrives it is fitted to
 * the same bounds, stored in the placeholder, and the TextView's text is set again so it redraws.
 * Until then the placeholder draws nothing; if Glide clears the load, the image reference is
 * dropped.
 */
package com.telnenix.master.activity.circle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Gives a size-by-size drawable for a picture URL inside a TextView's text. The picture is loaded
 * in the background and the text is laid out again when it arrives.
 */
public class UrlDrawable {

    private final TextView textView;
    private final Context context;
    private final int size;

    public UrlDrawable(TextView textView, Context context, int size) {
        this.textView = textView;
        this.context = context;
        this.size = size;
    }

    public Drawable getDrawable(String url) {
        final PlaceholderDrawable placeholder = new PlaceholderDrawable();
        // Bounds are set before returning, so the text reserves a size × size box even before
        // loading finishes.
        placeholder.setBounds(0, 0, size, size);
        // Asks Glide for the image at size × size; Glide.with(context) ties the request to that
        // context.
        Glide.with(context).load(url).into(new CustomTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Forces the loaded image into the same box, so the layout already reserved still
                // fits.
                resource.setBounds(0, 0, size, size);
                placeholder.picture = resource;
                // Setting the same text again makes the TextView lay out and draw it again, which
                // lets the placeholder draw the new picture.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
                // Drops the image once Glide clears it, so the placeholder goes back to drawing
                // nothing.
                placeholder.picture = null;
            }
        });
        return placeholder;
    }

    private static class PlaceholderDrawable extends BitmapDrawable {
        Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing while no picture is set, leaving a blank box of the placeholder's
            // bounds.
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
