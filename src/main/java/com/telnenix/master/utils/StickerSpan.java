package com.telnenix.master.utils;

import android.graphics.drawable.Drawable;

/** A sticker picture inside a post's text, centred on the line. */
public class StickerSpan extends DrawableSpan {

    public StickerSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
