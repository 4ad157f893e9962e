/*
 * Second step of the ban flow started from the comment options. Once a ban length is chosen, it
 * opens a report-reason popup on the same activity and hands that length to the listener that
 * submits the ban.
 */
package com.telnenix.master.activity;

import com.telnenix.master.popwondow.ProhibitionPopWindow;
import com.telnenix.master.popwondow.ReportPopWindow;
import com.lxj.xpopup.XPopup;

class ProhibitionCallback implements ProhibitionPopWindow.OnProhibitionSelectListener {

    final CommentOptionHandler owner;

    ProhibitionCallback(CommentOptionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String day) {
        ReportPopWindow reportPopWindow = new ReportPopWindow(owner.activity);
        new XPopup.Builder(owner.activity)
                .moveUpToKeyboard(Boolean.FALSE)
                .asCustom(reportPopWindow)
                .show();
        reportPopWindow.setmReportListener(new ProhibitionReportListener(this, day));
    }
}
