/*
 * Callback contract between the comment row views and their host: rows report taps on images,
 * nicknames, reply buttons and vote buttons, and the implementer decides what each one does.
 * SubFloorFactory passes votes as "1" to add and "0" to withdraw.
 */
package com.telnenix.master.utils.comment.iml;

import android.widget.ImageView;

import com.telnenix.master.bean.CommentBean;
import com.telnenix.master.bean.ReplyCommentBean;

public interface CommentListenter {
    //点击子控件(图片)回调
    void disImageLoader(String url,ImageView imageView);
    //点击回复
    void onClickReply(ReplyCommentBean replyCommentBean, String id, String replyPrimaryId, String strId, String moduleType);

    /**
     * SubFloorFactory passes null as the first argument when a nested reply is tapped.
     */
    void onClickContentDialog(CommentBean.DataBean.HotBean commentBean,CommentBean.DataBean.HotBean.ReplyBean floorBean);

    //弹出回复dialog
    void onClickReplyDialog(String replyuserName, String replyPrimaryId, String parent_id, String use_id, String replyIds, String strId, String moduleType);

    //objids 内容id 赞成/取消赞成
    void agreeithOrcancelAapproval(String objids, String is_praise, String module_id, String moduleType);

    //赞成/取消赞成
    void agreeithorOpposAnalysis(String objids, String is_praise, String module_id);

    //反对/取消反对
    void OppositionAndCancelobjections(String objids, String is_oppose, String module_id, String moduleType);

    //点击用户昵称
    void onClickUserIcon(String userId);

    void getQuestionOneList(String obj_ids, String p, String sid);
}
