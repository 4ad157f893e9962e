/*
 * Sends the ban once a reason is chosen: the menu comment's author, the reason as season_id, the
 * length chosen before and type "2", all through submitCommentRequest.
 */
package com.telnenix.master.activity;

import com.telnenix.master.popwondow.ReportPopWindow;
import com.lzy.okgo.model.HttpParams;

class ProhibitionSubmitListener implements ReportPopWindow.OnReportSelectListener {
    private final String day;
    private final ProhibitionListener listener;

    ProhibitionSubmitListener(ProhibitionListener prohibitionListener, String day) {
        this.listener = prohibitionListener;
        this.day = day;
    }

    @Override
    public void onSelected(String type) {
        HttpParams params = new HttpParams();
        params.put("target_user_id", listener.listener.toUserId);
        params.put("season_id", type);
        params.put("day", day);
        params.put("type", "2");
        listener.listener.activity.submitCommentRequest(params);
    }
}
