/*
 * Turns a choice from the comment-management popup into an action on one comment, using that
 * comment's values captured when the handler is built. Reply and edit choices open
 * PublicCommentActivity with different extras, copy puts the text on the clipboard, and block and
 * praise call straight into the owning CommentListActivity. Report and ban choices open popups
 * whose listeners finish the work later. Those listeners hold a reference back to this handler and
 * read its fields, so the handler stays reachable after onOptionSelected returns.
 */
package com.telnenix.master.activity;

import android.content.Intent;

import com.telnenix.master.popwondow.CommentManagerPopWindow;
import com.telnenix.master.popwondow.ProhibitionPopWindow;
import com.telnenix.master.popwondow.ReportPopWindow;
import com.telnenix.master.utils.ClickUtils;
import com.lxj.xpopup.XPopup;

/**
 * Holds a fixed snapshot of one comment: every field is final and set only in the constructor, and
 * the chained listener classes read the fields directly through package-private access.
 */
class CommentOptionHandler implements CommentManagerPopWindow.CommentOptionListener {

    /**
     * Owning screen, used as the Context for intents and popups and as the target of the block,
     * praise, report and submit calls.
     */
    final CommentListActivity activity;
    final String objId;
    final String moduleType;
    final String commentId;
    final String replyPrimaryId;
    final String userId;
    final String nickName;
    final String sid;
    final String content;
    final String smallImg;
    final String bigImg;
    final String timestamp;
    final String support;
    final String oppose;

    CommentOptionHandler(CommentListActivity activity, String objId, String moduleType, String commentId, String replyPrimaryId, String userId, String nickName, String sid, String content, String smallImg, String bigImg, String timestamp, String support, String oppose) {
        this.activity = activity;
        this.objId = objId;
        this.moduleType = moduleType;
        this.commentId = commentId;
        this.replyPrimaryId = replyPrimaryId;
        this.userId = userId;
        this.nickName = nickName;
        this.sid = sid;
        this.content = content;
        this.smallImg = smallImg;
        this.bigImg = bigImg;
        this.timestamp = timestamp;
        this.support = support;
        this.oppose = oppose;
    }

    @Override
    public void onOptionSelected(int position) {
        switch (position) {
            case 1:
                // In reply mode the comment's id becomes parent_id and its author becomes
                // to_user_id, and isReply marks the screen as a reply. Joining each value with an
                // empty string makes every extra a String.
                Intent intent = new Intent(activity, PublicCommentActivity.class);
                intent.putExtra("obj_id", "" + objId);
                intent.putExtra("module_type", "" + moduleType);
                intent.putExtra("parent_id", "" + commentId);
                intent.putExtra("reply_primary_id", "" + replyPrimaryId);
                intent.putExtra("to_user_id", "" + userId);
                // The nickName extra carries the author's name with a fixed prefix in front of it,
                // not the bare name.
                intent.putExtra("nickName", "回复" + nickName);
                intent.putExtra("isReply", true);
                intent.putExtra("sid", sid);
                activity.startActivity(intent);
                break;
            case 2:
                // Empty text is skipped, so copyText is called only when there is something to
                // copy.
                if (!content.isEmpty()) {
                    ClickUtils.copyText(activity.mContext, content);
                }
                break;
            case 3:
                activity.blockUser(userId);
                break;
            case 4:
                ReportPopWindow mReportPopWindow = new ReportPopWindow(activity);
                new XPopup.Builder(activity)
                        .moveUpToKeyboard(Boolean.FALSE)
                        .asCustom(mReportPopWindow)
                        .show();
                // The listener is attached right after show(), and ReportCommentListener forwards
                // the chosen reason with this comment's id.
                mReportPopWindow.setmReportListener(new ReportCommentListener(this));
                break;
            case 5:
                // Edit mode sends the comment's own id, images, text, time and vote counts so the
                // edit screen can fill them in; no obj_id or parent_id is sent here.
                Intent mIntent = new Intent(activity, PublicCommentActivity.class);
                mIntent.putExtra("module_type", "" + moduleType);
                mIntent.putExtra("nickName", "正在编辑" + nickName + "的评论");
                mIntent.putExtra("id", "" + commentId);
                mIntent.putExtra("s_img", "" + smallImg);
                mIntent.putExtra("b_img", "" + bigImg);
                mIntent.putExtra("content", "" + content);
                mIntent.putExtra("times", "" + timestamp);
                mIntent.putExtra("support", "" + support);
                mIntent.putExtra("oppose", "" + oppose);
                mIntent.putExtra("isEditing", true);
                mIntent.putExtra("sid", sid);
                activity.startActivity(mIntent);
                break;
            case 6:
                // The reply_primary_id is passed as praiseComment's reply_id.
                activity.praiseComment(commentId, replyPrimaryId, objId, sid, moduleType);
                break;
            case 7:
                ProhibitionPopWindow mProhibitionPopWindow = new ProhibitionPopWindow(activity);
                new XPopup.Builder(activity)
                        .moveUpToKeyboard(Boolean.FALSE)
                        .asCustom(mProhibitionPopWindow)
                        .show();
                // Banning takes two steps: this popup picks the ban length, then
                // ProhibitionCallback opens a reason popup before anything is submitted.
                mProhibitionPopWindow.setmProhibitionListener(new ProhibitionCallback(this));
                break;
        }
    }
}
