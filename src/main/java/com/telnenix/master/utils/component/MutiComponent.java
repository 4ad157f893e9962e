/*
 * Builds a guide hint from the comment-hint layout, picking its text by type, and returns fixed
 * anchor, fit and offset values. Its y offset is negative, unlike the 10 used by the other
 * components.
 */
package com.telnenix.master.utils.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.telnenix.master.R;

/**
 * Guide hint shown above the anchor; type 2 replaces the hint text.
 */
public class MutiComponent implements Component {
    int type;

    /**
     * Leaves type at 0, so getView keeps the text defined in the layout.
     */
    public MutiComponent() {

    }

    public MutiComponent(int type) {
        this.type = type;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_com_component, null);
        // Only type 2 replaces the text; any other value shows the layout's default.
        if (type == 2) {
            TextView txt = (TextView) ll.findViewById(R.id.txt);
            txt.setText("这里选择对错保存答题记录");
        }

        return ll;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return -30;
    }
}
