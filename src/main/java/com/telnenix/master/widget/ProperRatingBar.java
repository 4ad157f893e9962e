/*
 * An AppCompatRatingBar subclass with only the two standard constructors, so it behaves as the
 * plain AppCompat rating bar.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

public class ProperRatingBar extends AppCompatRatingBar {

    public ProperRatingBar(Context context) {
        super(context);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
