/*
 * Receives the ban length chosen in the prohibition popup, then opens a reason popup and passes
 * that length on to ProhibitionSubmitListener, which sends the ban.
 */
package com.telnenix.master.activity;

import com.telnenix.master.popwondow.ProhibitionPopWindow;
import com.telnenix.master.popwondow.ReportPopWindow;
import com.lxj.xpopup.XPopup;

class ProhibitionListener implements ProhibitionPopWindow.OnProhibitionSelectListener {
    final CommentMenuListener listener;

    ProhibitionListener(CommentMenuListener commentMenuListener) {
        listener = commentMenuListener;
    }

    @Override
    public void onSelected(String day) {
        ReportPopWindow pop = new ReportPopWindow(listener.activity);
        new XPopup.Builder(listener.activity).moveUpToKeyboard(false).asCustom(pop).show();
        pop.setmReportListener(new ProhibitionSubmitListener(this, day));
    }
}
