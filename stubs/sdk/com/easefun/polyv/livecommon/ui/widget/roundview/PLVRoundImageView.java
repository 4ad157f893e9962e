// Stand-in for Polyv's PLVRoundImageView (not served by any registry): an ImageView; the layouts set no corner radius.
package com.easefun.polyv.livecommon.ui.widget.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PLVRoundImageView extends ImageView {
    public PLVRoundImageView(Context context) {
        super(context);
    }

    public PLVRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
