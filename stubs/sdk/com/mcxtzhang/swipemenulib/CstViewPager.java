// Stand-in for SwipeDelMenuLayout's CstViewPager (not served by any registry): a ViewPager; no swipe menus are used here to hand touches to.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CstViewPager extends ViewPager {
    public CstViewPager(Context context) {
        super(context);
    }

    public CstViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
