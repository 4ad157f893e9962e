/*
 * Supplies a guide-overlay hint for the guideview library. getView inflates the shared simple-hint
 * layout and overwrites its text, while the other methods return fixed placement values that the
 * library reads to position the hint.
 */
package com.telnenix.master.utils.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.telnenix.master.R;

/**
 * Guide hint telling the user to save and return to the main page.
 */
public class LottieComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout's own root becomes the returned hint view.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_sim_component, null);
        TextView txt = (TextView) ll.findViewById(R.id.txt);
        txt.setText("点击保存后即可返回主页面");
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
