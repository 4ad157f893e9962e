/*
 * Reports the menu's comment, by its id and author, with the chosen reason through
 * CommentListActivity.reportComment.
 */
package com.telnenix.master.activity;

import com.telnenix.master.popwondow.ReportPopWindow;

class ReportReasonListener implements ReportPopWindow.OnReportSelectListener {
    private final CommentMenuListener listener;

    ReportReasonListener(CommentMenuListener commentMenuListener) {
        this.listener = commentMenuListener;
    }

    @Override
    public void onSelected(String type) {
        listener.activity.reportComment(listener.id, type, listener.toUserId);
    }
}
