/*
 * Builds the view for one reply under a comment and routes its taps to a CommentListener.
 * createReplyView inflates the reply item layout with its expanded section showing, fills floor,
 * name, school and time, and colours the praise and oppose labels by which count is larger. Its
 * click handlers notify the listener and change the reply bean's own flags and counts in place.
 * createCollapsedView inflates the same layout with only the folded section showing, and
 * parseCount turns the string counts into ints for comparisons.
 */
package com.telnenix.master.utils.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.bean.CommentBean;
import com.telnenix.master.bean.ReplyCommentBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.comment.listener.CommentListener;

/**
 * 评论回复视图助手类
 */
public class CommentReplyViewHelper {
    /**
     * Shared by every view this helper builds, so all their taps reach the same host.
     */
    private CommentListener listener;

    public CommentReplyViewHelper(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * 创建回复视图
     */
    public View createReplyView(ViewGroup parent, CommentBean.DataBean.HotBean.ReplyBean reply) {
        // The parent only supplies the context; inflating with a null root leaves the view
        // unattached, so the caller must add it to a container itself.
        View itemView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_comment_reply_item, null);
        RelativeLayout show_sub_floor_content = itemView.findViewById(R.id.show_sub_floor_content);
        RelativeLayout hide_sub_floor_content = itemView.findViewById(R.id.hide_sub_floor_content);
        MyExpendView myexptervew = itemView.findViewById(R.id.myexptervew);
        
        show_sub_floor_content.setVisibility(View.VISIBLE);
        hide_sub_floor_content.setVisibility(View.GONE);
        
        TextView tit_lou = itemView.findViewById(R.id.tit_lou);
        TextView tit_name = itemView.findViewById(R.id.tit_name);
        TextView tit_school = itemView.findViewById(R.id.tit_school);
        TextView tv_support = itemView.findViewById(R.id.tv_support);
        TextView tv_oppose = itemView.findViewById(R.id.tv_oppose);
        TextView tv_reply = itemView.findViewById(R.id.tv_reply);
        
        tit_lou.setText(reply.getFloor_num() + "");
        tit_school.setText(reply.getSchool() + " " + reply.getCtime());
        // A non-empty identity colour from the reply wins; otherwise the name falls back to the
        // fixed blue.
        if (reply.getIdentity_color() != null && !reply.getIdentity_color().equals("")) {
            tit_name.setTextColor(Color.parseColor(reply.getIdentity_color()));
        } else {
            tit_name.setTextColor(Color.parseColor("#1460b4"));
        }
        tit_name.setText(reply.getNickname() + "");
        tit_name.setOnClickListener(v -> listener.onUserClick(reply.getUser_id()));
        
        // 设置点赞/反对颜色
        int praiseNum = parseCount(reply.getPraise_num());
        int opposeNum = parseCount(reply.getOppose_num());
        // Only the larger side is highlighted: praise "3" and oppose "1" turn support green, "1"
        // and "3" turn oppose red, and equal counts leave both gray.
        if (praiseNum > opposeNum) {
            tv_support.setTextColor(itemView.getContext().getResources().getColor(R.color.green));
            tv_oppose.setTextColor(itemView.getContext().getResources().getColor(R.color.gray_light));
        } else if (praiseNum < opposeNum) {
            tv_support.setTextColor(itemView.getContext().getResources().getColor(R.color.gray_light));
            tv_oppose.setTextColor(itemView.getContext().getResources().getColor(R.color.question_red_color));
        } else {
            tv_support.setTextColor(itemView.getContext().getResources().getColor(R.color.gray_light));
            tv_oppose.setTextColor(itemView.getContext().getResources().getColor(R.color.gray_light));
        }
        
        // 设置点赞/反对文本
        if (reply.getIs_praise().equals("1")) {
            tv_support.setText("已赞同(" + reply.getPraise_num() + ")");
        } else {
            tv_support.setText("赞同(" + reply.getPraise_num() + ")");
        }
        if (reply.getIs_oppose().equals("1")) {
            tv_oppose.setText("已反对(" + reply.getOppose_num() + ")");
        } else {
            tv_oppose.setText("反对(" + reply.getOppose_num() + ")");
        }
        
        // 设置回复按钮样式
        if (reply.getReply_num().trim().equals("0") || reply.getReply_num().trim().equals("1")) {
            tv_reply.setTextColor(itemView.getContext().getResources().getColor(R.color.loginuserhint));
            tv_reply.setText("回复");
            tv_reply.setBackgroundResource(R.color.transparent);
            // setPadding takes pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_reply.setPadding(0, 10, 0, 10);
            tv_reply.setLayoutParams(lp);
        } else {
            tv_reply.setTextColor(itemView.getContext().getResources().getColor(R.color.font_back));
            tv_reply.setBackgroundResource(R.drawable.shape_comment_round);
            tv_reply.setText(reply.getReply_num() + " 回复");
        }

        // 点赞点击
        tv_support.setOnClickListener(v -> {
            // Praise and opposition exclude each other: while the user opposes, a tap on support
            // does nothing until the opposition is withdrawn.
            if (reply.getIs_oppose().equals("1")) {
                return;
            }
            // The deletion check comes after the exclusion check, so a blocked tap on a deleted
            // reply shows no toast.
            if (reply.getIs_del().equals("1")) {
                ToastUtils.show("评论已删除");
                return;
            }
            // The listener is told first, then the bean's flag and count change, so the bean and
            // label follow the tap without a reload.
            if (reply.getIs_praise().equals("1")) {
                listener.onPraiseChanged(reply.getId(), "0", reply.getObj_id(), reply.getModule_type());
                reply.setIs_praise("0");
                try {
                    String replyPraiseNum = reply.getPraise_num();
                    if (TextUtils.isEmpty(replyPraiseNum)) replyPraiseNum = "0";
                    // The count never drops below zero: "0" stays "0", while "5" becomes "4".
                    if (replyPraiseNum.trim().equals("0")) {
                        reply.setPraise_num("0");
                    } else {
                        reply.setPraise_num((Integer.parseInt(replyPraiseNum) - 1) + "");
                    }
                    tv_support.setText("赞同(" + reply.getPraise_num() + ")");
                } catch (Exception e) {}
            } else {
                ClickUtils.animate(tv_support, 0);
                listener.onPraiseChanged(reply.getId(), "1", reply.getObj_id(), reply.getModule_type());
                reply.setIs_praise("1");
                try {
                    String replyPraiseNum = reply.getPraise_num();
                    if (TextUtils.isEmpty(replyPraiseNum)) replyPraiseNum = "0";
                    // An empty count is read as "0", so the first praise shows 1; a non-numeric
                    // count throws, is caught, and leaves the label text as it was.
                    reply.setPraise_num((Integer.parseInt(replyPraiseNum) + 1) + "");
                    tv_support.setText("已赞同(" + reply.getPraise_num() + ")");
                } catch (Exception e) {}
            }
        });
        
        // 反对点击
        tv_oppose.setOnClickListener(v -> {
            // Mirrors the support handler: while the user agrees, a tap on oppose does nothing.
            if (reply.getIs_praise().equals("1")) {
                return;
            }
            if (reply.getIs_del().equals("1")) {
                ToastUtils.show("评论已删除");
                return;
            }
            if (reply.getIs_oppose().equals("1")) {
                listener.onOpposeChanged(reply.getId(), "0", reply.getObj_id(), reply.getModule_type());
                reply.setIs_oppose("0");
                try {
                    String replyOpposeNum = reply.getOppose_num();
                    if (TextUtils.isEmpty(replyOpposeNum)) replyOpposeNum = "0";
                    // As with praise, "0" stays "0" and any other count goes down by one.
                    if (replyOpposeNum.trim().equals("0")) {
                        reply.setOppose_num("0");
                    } else {
                        reply.setOppose_num((Integer.parseInt(replyOpposeNum) - 1) + "");
                    }
                    tv_oppose.setText("反对(" + reply.getOppose_num() + ")");
                } catch (Exception e) {}
            } else {
                ClickUtils.animate(tv_oppose, 1);
                listener.onOpposeChanged(reply.getId(), "1", reply.getObj_id(), reply.getModule_type());
                reply.setIs_oppose("1");
                try {
                    String replyOpposeNum = reply.getOppose_num();
                    if (TextUtils.isEmpty(replyOpposeNum)) replyOpposeNum = "0";
                    reply.setOppose_num((Integer.parseInt(replyOpposeNum) + 1) + "");
                    tv_oppose.setText("已反对(" + reply.getOppose_num() + ")");
                } catch (Exception e) {}
            }
        });
        
        // 回复点击
        tv_reply.setOnClickListener(v -> {
            // The same split as the button style: a count such as "2" opens the thread through
            // onReplyClick, while "0" or "1" starts a direct reply to this reply.
            if (parseCount(reply.getReply_num()) > 1) {
                // The reply's fields are copied one by one into the thread bean's own names, such
                // as the oppose count into setFanfuinum and the praise flag into setIsparse.
                ReplyCommentBean replyCommentBean = new ReplyCommentBean();
                replyCommentBean.setContent(reply.getContent());
                replyCommentBean.setFanfuinum(reply.getOppose_num());
                replyCommentBean.setIs_fandui(reply.getIs_oppose());
                replyCommentBean.setId(reply.getId());
                replyCommentBean.setIsparse(reply.getIs_praise());
                replyCommentBean.setParsenum(reply.getPraise_num());
                replyCommentBean.setNickname(reply.getNickname());
                replyCommentBean.setSchool(reply.getSchool());
                replyCommentBean.setTime(reply.getCtime());
                // The large image's URL is passed when the reply has images, otherwise an empty
                // string.
                replyCommentBean.setImgurl(reply.getC_imgs() != null ? reply.getC_imgs().getBig_img().getUrl() : "");
                replyCommentBean.setReply_primary_id(reply.getReply_primary_id());
                replyCommentBean.setHeader(reply.getAvatar());
                replyCommentBean.setUser_identity(reply.getUser_identity());
                replyCommentBean.setReplynum(reply.getReply_num());
                replyCommentBean.setUser_id(reply.getUser_id());
                replyCommentBean.setUser_identity_color(reply.getIdentity_color());
                replyCommentBean.setSid(reply.getSid());
                listener.onReplyClick(replyCommentBean, reply.getId(), reply.getObj_id(), reply.getSid(), reply.getModule_type());
            } else {
                // Carries the target's nickname, ids and user id so the host can address the new
                // reply to this reply.
                listener.onReplyToComment(reply.getNickname(), reply.getId(), reply.getReply_primary_id(), reply.getUser_id(), reply.getObj_id(), reply.getSid(), reply.getModule_type());
            }
        });
        
        // The deletion flag goes in before the text, and is_showValue restores whether this reply
        // was last left expanded.
        myexptervew.setIs_del(reply.getIs_del());
        myexptervew.setText(reply.getContent(),
                reply.is_showValue(),
                reply.getC_imgs() != null ? reply.getC_imgs().getBig_img().getUrl() : "");
        myexptervew.setListener(new MyExpendView.OnExpandListener() {
            @Override
            public void onExpandChanged(boolean isOpen) {
                // Writing the expanded state back to the bean lets a view rebuilt from the same
                // reply open in the same state.
                reply.setIs_showValue(isOpen);
            }

            @Override
            public void onExpandClick(View v) {
                // No parent hot comment is passed for a reply built here, so the listener's first
                // argument is null in this path.
                listener.onReplyItemClick(null, reply);
            }
        });
        
        myexptervew.setOnClickListenter(new MyExpendView.OnImageClickListener() {
            @Override
            public void onImageClick(ImageView cardBackgroundImg) {
                // Gives the host the large image URL, or "" when there are no images, along with
                // the image view that was tapped.
                listener.onImageClick(reply.getC_imgs() != null ? reply.getC_imgs().getBig_img().getUrl() : "", cardBackgroundImg);
            }
        });
        
        // 点击回复项
        itemView.setOnClickListener(v -> {
            // A tap anywhere else on the item reports the same event as tapping the expand area.
            listener.onReplyItemClick(null, reply);
        });
        
        return itemView;
    }
    
    /**
     * 创建收起状态的回复视图
     */
    public View createCollapsedView(ViewGroup parent) {
        // Only the visibility of the two sections is set; no data or click handler is bound to
        // this view.
        View itemView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_comment_reply_item, null);
        RelativeLayout show_sub_floor_content = itemView.findViewById(R.id.show_sub_floor_content);
        RelativeLayout hide_sub_floor_content = itemView.findViewById(R.id.hide_sub_floor_content);
        show_sub_floor_content.setVisibility(View.GONE);
        hide_sub_floor_content.setVisibility(View.VISIBLE);
        return itemView;
    }

    /** A comment's praise, oppose or reply count; an empty one reads as 0. */
    public static int parseCount(String count) {
        // Surrounding spaces are trimmed, so " 4 " gives 4 and null or "" gives 0; any other
        // non-numeric text throws NumberFormatException to the caller.
        return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count.trim());
    }
}
