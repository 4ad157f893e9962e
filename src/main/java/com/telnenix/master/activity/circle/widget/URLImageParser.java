/*
 * Subclass with no added behaviour; its constructor hands all three arguments to UrlDrawable.
 */
package com.telnenix.master.activity.circle.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Same as UrlDrawable.
 */
public class URLImageParser extends UrlDrawable {

    public URLImageParser(TextView textView, Context context, int size) {
        super(textView, context, size);
    }
}
