/*
 * Wraps one comment's replies so FloorView can count, index and iterate them. A null list becomes
 * empty, so the count reads 0.
 */
package com.telnenix.master.utils.comment.model;

import com.telnenix.master.bean.CommentBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReplyList {
    //评论的回复
    private List<CommentBean.DataBean.HotBean.ReplyBean> replies = new ArrayList<>();



    /**
     * A non-null list is kept by reference, not copied, so later changes to it show up here.
     */
    public ReplyList(List<CommentBean.DataBean.HotBean.ReplyBean> replies) {
        if (replies != null) {
            if (this.replies.size() > 0) {
                this.replies.clear();
            }
            this.replies = replies;
        } else {
            this.replies = new ArrayList<>();
        }
    }

    public CommentBean.DataBean.HotBean.ReplyBean getReply(int index) {
        return replies.get(index);
    }
   /**
    * Reads index size − 1, so an empty list throws.
    */
   public String getLastFloorNum() {
      return replies.get(replies.size()-1).getFloor_num();
   }

    public Iterator<CommentBean.DataBean.HotBean.ReplyBean> replyIterator() {
        return replies == null ? null : replies.iterator();
    }

    public int getReplyCount() {
        return replies == null ? 0 : replies.size();
    }
}
