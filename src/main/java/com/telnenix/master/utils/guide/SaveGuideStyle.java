/*
 * Guide-view component for the save step. getView inflates the shared hint layout and sets its
 * text. The other getters place it below the highlighted target, aligned to the target's end, and
 * shifted down by 10.
 */
package com.telnenix.master.utils.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.telnenix.master.R;

/** Guide hint below its target: "填写完成后点击这里保存". */
public class SaveGuideStyle implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params from XML are not applied here.
        View view = inflater.inflate(R.layout.layout_com_component, null);
        ((TextView) view.findViewById(R.id.txt)).setText("填写完成后点击这里保存");
        return view;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_END;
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
