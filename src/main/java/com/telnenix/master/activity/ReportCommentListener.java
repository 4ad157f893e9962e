/*
 * Forwards the reason picked in the report popup, together with the handler's comment id and
 * author id, to the activity's reportComment call.
 */
package com.telnenix.master.activity;

import com.telnenix.master.popwondow.ReportPopWindow;

class ReportCommentListener implements ReportPopWindow.OnReportSelectListener {

    final CommentOptionHandler handler;

    ReportCommentListener(CommentOptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSelected(String id) {
        handler.activity.reportComment(handler.commentId, id, handler.userId);
    }
}
