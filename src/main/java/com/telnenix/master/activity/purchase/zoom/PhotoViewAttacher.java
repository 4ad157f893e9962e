package com.telnenix.master.activity.purchase.zoom;

import android.view.View;

/**
 * Listener types of PhotoView.
 */
public class PhotoViewAttacher {

    public interface OnViewTapListener {
        /**
         * x and y are the tap position in the view.
         */
        void onViewTap(View view, float x, float y);
    }
}
