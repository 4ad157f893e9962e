/*
 * Opens a SelectPopWindow over a row's subject group when the row's label is tapped. The chosen
 * index is handed to SubjectSelectListener, which updates the label and the group's selection
 * marks.
 */
package com.telnenix.master.activity.rank;

import android.view.View;
import android.widget.TextView;

import com.telnenix.master.activity.rank.pop.SelectPopWindow;
import com.lxj.xpopup.XPopup;

import java.util.List;

class SubjectClickListener implements View.OnClickListener {
    final TextView textView;
    final ScoreInputAdapter adapter;
    final List list;

    SubjectClickListener(ScoreInputAdapter scoreInputAdapter, List list, TextView textView) {
        this.adapter = scoreInputAdapter;
        this.list = list;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // One-entry groups have nothing to choose, so a tap on them does nothing.
        if (this.list.size() > 1) {
            SelectPopWindow selectPopWindow = new SelectPopWindow(this.adapter.entranceInputActivity.activity, this.list, new SubjectSelectListener(this));
            new XPopup.Builder(this.adapter.entranceInputActivity.activity).asCustom(selectPopWindow).show();
        }
    }
}
