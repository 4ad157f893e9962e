/*
 * Provides a guide hint that inflates the simple-hint layout unchanged and reports the same
 * anchor, fit and offsets as LottieComponent, differing only by keeping the layout's own text.
 */
package com.telnenix.master.utils.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.telnenix.master.R;

/**
 * Guide hint using the layout's default text.
 */
public class SimpleComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_sim_component, null);
        return ll;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
