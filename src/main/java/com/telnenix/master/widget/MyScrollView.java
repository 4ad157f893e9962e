/*
 * A ScrollView subclass that adds only the two standard constructors, so it behaves like
 * ScrollView.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
