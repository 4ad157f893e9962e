/*
 * Holds one comment's fields, captured when its action popup opens, and runs the option the user
 * picks by number. Options 1 and 5 open the composer to reply or edit, 2 copies the text, and 3
 * and 6 call back into CommentListActivity. Options 4 and 7 open a second popup whose chained
 * listener later reads id, toUserId and activity from this object.
 */
package com.telnenix.master.activity;

import android.content.Intent;

import com.telnenix.master.popwondow.CommentManagerPopWindow;
import com.telnenix.master.popwondow.ProhibitionPopWindow;
import com.telnenix.master.popwondow.ReportPopWindow;
import com.telnenix.master.utils.ClickUtils;
import com.lxj.xpopup.XPopup;

class CommentMenuListener implements CommentManagerPopWindow.CommentOptionListener {
    private final String objId;
    private final String moduleType;
    /**
     * id, toUserId and activity are package-private because ReportReasonListener,
     * ProhibitionListener and ProhibitionSubmitListener read them.
     */
    final String id;
    private final String replyPrimaryId;
    final String toUserId;
    private final String nickname;
    private final String sid;
    private final String content;
    private final String smallImg;
    private final String bigImg;
    private final String times;
    private final String praiseNum;
    private final String opposeNum;
    final CommentListActivity activity;

    CommentMenuListener(CommentListActivity activity, String obj_id, String module_type, String id, String reply_primary_id, String user_id, String nickname, String sid, String content, String s_img, String b_img, String times, String praiseNum, String opposeNum) {
        this.activity = activity;
        this.objId = obj_id;
        this.moduleType = module_type;
        this.id = id;
        this.replyPrimaryId = reply_primary_id;
        this.toUserId = user_id;
        this.nickname = nickname;
        this.sid = sid;
        this.content = content;
        this.smallImg = s_img;
        this.bigImg = b_img;
        this.times = times;
        this.praiseNum = praiseNum;
        this.opposeNum = opposeNum;
    }

    @Override
    public void onOptionSelected(int option) {
        switch (option) {
            case 1:
                // 回复
                Intent replyIntent = new Intent(activity, PublicCommentActivity.class);
                replyIntent.putExtra("obj_id", "" + objId);
                replyIntent.putExtra("module_type", "" + moduleType);
                // The selected comment becomes the parent_id of the reply.
                replyIntent.putExtra("parent_id", "" + id);
                replyIntent.putExtra("reply_primary_id", "" + replyPrimaryId);
                replyIntent.putExtra("to_user_id", "" + toUserId);
                replyIntent.putExtra("nickName", "回复" + nickname);
                replyIntent.putExtra("isReply", true);
                replyIntent.putExtra("sid", sid);
                activity.startActivity(replyIntent);
                break;

            case 2:
                // 复制
                if (!content.isEmpty()) {
                    ClickUtils.copyText(activity.appContext, content);
                }
                break;

            case 3:
                // Block passes only the author id; see blockUser.
                activity.blockUser(toUserId);
                break;

            case 4:
                // 举报
                ReportPopWindow reportPopWindow = new ReportPopWindow(activity);
                new XPopup.Builder(activity)
                        .moveUpToKeyboard(false)
                        .asCustom(reportPopWindow)
                        .show();
                // Attached after show; the chosen reason is reported against this comment's id and
                // author.
                reportPopWindow.setmReportListener(new ReportReasonListener(this));
                break;

            case 5:
                // 编辑
                Intent editIntent = new Intent(activity, PublicCommentActivity.class);
                // Edit passes the comment's current text, image URLs, time and counts with
                // isEditing set to true.
                editIntent.putExtra("module_type", "" + moduleType);
                editIntent.putExtra("nickName", "正在编辑" + nickname + "的评论");
                editIntent.putExtra("id", "" + id);
                editIntent.putExtra("s_img", "" + smallImg);
                editIntent.putExtra("b_img", "" + bigImg);
                editIntent.putExtra("content", "" + content);
                editIntent.putExtra("times", "" + times);
                editIntent.putExtra("support", "" + praiseNum);
                editIntent.putExtra("oppose", "" + opposeNum);
                editIntent.putExtra("isEditing", true);
                editIntent.putExtra("sid", sid);
                activity.startActivity(editIntent);
                break;

            case 6:
                // Option 6 goes to praiseComment with the comment's ids.
                activity.praiseComment(id, replyPrimaryId, objId, sid, moduleType);
                break;

            case 7:
                // 点击“封禁”
                ProhibitionPopWindow prohibitionPopWindow = new ProhibitionPopWindow(activity);
                new XPopup.Builder(activity)
                        .moveUpToKeyboard(false)
                        .asCustom(prohibitionPopWindow)
                        .show();
                // Choosing a ban length opens a reason popup next; see ProhibitionListener.
                prohibitionPopWindow.setmProhibitionListener(new ProhibitionListener(this));
                break;
        }
    }
}
