/*
 * Declares the callbacks a comment view reports to its host: praise and oppose toggles carrying
 * the new status, taps on a user, an image or a reply item, opening a reply thread, starting a
 * reply and submitting a comment.
 */
package com.telnenix.master.utils.comment.listener;

import android.widget.ImageView;

import com.telnenix.master.bean.CommentBean;
import com.telnenix.master.bean.ReplyCommentBean;

/**
 * 通用评论监听接口
 */
public interface CommentListener {
    // 点赞状态改变
    void onPraiseChanged(String commentId, String status, String objId, String moduleType);
    /**
     * The status is "1" when the user has just set the opposition and "0" when withdrawing it, as
     * the reply helper sends it.
     */
    void onOpposeChanged(String commentId, String status, String objId, String moduleType); // 反对状态改变
    void onCommentAction(String commentId, String objId, String moduleType);
    
    // 用户点击
    void onUserClick(String userId);
    
    // 图片点击
    void onImageClick(String imageUrl, ImageView cardBackgroundImg);
    
    // 回复点击
    void onReplyClick(ReplyCommentBean replyBean, String commentId, String objId, String commentSid, String commentModuleType);
    
    // 回复评论
    void onReplyToComment(String nickname, String commentId, String replyPrimaryId, String userId, String objId, String commentSid, String commentModuleType);
    
    void onCommentSubmit(String objId, String commentSid, String commentModuleType);
    
    // 回复项点击
    void onReplyItemClick(CommentBean.DataBean.HotBean hotBean, CommentBean.DataBean.HotBean.ReplyBean reply);
}
