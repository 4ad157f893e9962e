/*
 * Final step of the ban flow: joins the banned user taken from the originating handler, the chosen
 * reason id and the ban length into one request, and submits it through the activity. The fixed
 * type value 2 is sent with every such request.
 */
package com.telnenix.master.activity;

import com.telnenix.master.popwondow.ReportPopWindow;
import com.lzy.okgo.model.HttpParams;

class ProhibitionReportListener implements ReportPopWindow.OnReportSelectListener {

    final ProhibitionCallback callback;
    final String day;

    ProhibitionReportListener(ProhibitionCallback callback, String day) {
        this.callback = callback;
        this.day = day;
    }

    @Override
    public void onSelected(String id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("target_user_id", callback.owner.userId);
        httpParams.put("season_id", id);
        httpParams.put("day", day);
        httpParams.put("type", "2");
        callback.owner.activity.submitCommentRequest(httpParams);
    }
}
