/*
 * Builds one nested-reply row from a ReplyBean and routes every tap on it to the CommentListenter
 * given at construction. The row shows floor, name, school and time, vote counts and a reply
 * button. Its vote buttons notify the listener and then update the bean and labels in place.
 * Praise and oppose exclude each other: a vote button does nothing while the other vote is active.
 * buildSubHideFloor reuses the same layout with the other section visible, giving a hint row with
 * no data or listeners.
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
import com.telnenix.master.utils.CommonUtil;
import com.telnenix.master.utils.ToastUtil;
import com.telnenix.master.utils.comment.iml.CommentListenter;

public class SubFloorFactory {
    /**
     * Read only when a tap happens, so a null listener fails at click time, not when the row is
     * built.
     */
    private CommentListenter mCommentListenter;


    public SubFloorFactory(CommentListenter commentListenter) {
        mCommentListenter = commentListenter;
    }


    /**
     * 生成楼中楼回复View
     */
    public View buildSubFloor(ViewGroup parent, final CommentBean.DataBean.HotBean.ReplyBean replyBean) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout attributes are not applied and the row is
        // not attached; the caller adds it to its container.
        View v = layoutInflater.inflate(R.layout.layout_comment_reply_item, null);
        final RelativeLayout show_sub_floor_content = (RelativeLayout) v.findViewById(R.id.show_sub_floor_content);
        final RelativeLayout hide_sub_floor_content = (RelativeLayout) v.findViewById(R.id.hide_sub_floor_content);
        final MyExpendView myexptervew = (MyExpendView) v.findViewById(R.id.myexptervew);

        // The layout holds both the full reply and the hidden-replies hint, and exactly one of the
        // two is made visible; here it is the content.
        show_sub_floor_content.setVisibility(View.VISIBLE);
        hide_sub_floor_content.setVisibility(View.GONE);

        final TextView tit_lou = (TextView) v.findViewById(R.id.tit_lou);
        final TextView tit_name = (TextView) v.findViewById(R.id.tit_name);
        final TextView tit_school = (TextView) v.findViewById(R.id.tit_school);

        final TextView tv_support = (TextView) v.findViewById(R.id.tv_support);
        final TextView tv_oppose = (TextView) v.findViewById(R.id.tv_oppose);
        final TextView tv_reply = (TextView) v.findViewById(R.id.tv_reply);

        tit_lou.setText(replyBean.getFloor_num() + "");
        tit_school.setText(replyBean.getSchool() + " " + replyBean.getCtime());
        // Color.parseColor throws IllegalArgumentException on a string it cannot read. Only a null
        // or empty value falls back to the default colour.
        if (replyBean.getIdentity_color() != null && !replyBean.getIdentity_color().equals("")) {
            tit_name.setTextColor(Color.parseColor(replyBean.getIdentity_color()));
        } else {
            tit_name.setTextColor(Color.parseColor("#1460b4"));
        }
        tit_name.setText(replyBean.getNickname() + "");
        tit_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCommentListenter.onClickUserIcon(replyBean.getUser_id());
            }
        });


        //如果 点赞数多 则深色显示 反大也一样
        int praiseNum = CommentReplyViewHelper.parseCount(replyBean.getPraise_num());
        int opposeNum = CommentReplyViewHelper.parseCount(replyBean.getOppose_num());
        // Example: 5 praises and 2 opposes make the support label green and the oppose label
        // gray_light; 2 and 5 give gray_light and question_red_color; equal counts leave both
        // gray_light. Colours are set only here, so later taps that change the counts do not
        // recolour the row.
        if (praiseNum > opposeNum) {
            // The counts above are parsed with no try. Null or empty counts are treated as "0",
            // as in the tap handlers, but non-numeric counts throw here.
            tv_support.setTextColor(v.getContext().getResources().getColor(R.color.green));
            tv_oppose.setTextColor(v.getContext().getResources().getColor(R.color.gray_light));
        } else if (praiseNum < opposeNum) {
            tv_support.setTextColor(v.getContext().getResources().getColor(R.color.gray_light));
            tv_oppose.setTextColor(v.getContext().getResources().getColor(R.color.question_red_color));
        } else {
            tv_support.setTextColor(v.getContext().getResources().getColor(R.color.gray_light));
            tv_oppose.setTextColor(v.getContext().getResources().getColor(R.color.gray_light));
        }


        //点赞赞成状态判断
        String is_praise = replyBean.getIs_praise();
        // Only the exact string "1" counts as set, and the flag must be non-null or equals throws.
        // The label shows the raw count, such as "已赞同(3)".
        if (is_praise.equals("1")) {
            //点赞
            tv_support.setText("已赞同(" + replyBean.getPraise_num() + ")");
        } else {
            //点赞
            tv_support.setText("赞同(" + replyBean.getPraise_num() + ")");
        }

        String is_oppose = replyBean.getIs_oppose();
        if (is_oppose.equals("1")) {
            //反对
            tv_oppose.setText("已反对(" + replyBean.getOppose_num() + ")");
        } else {
            //反对
            tv_oppose.setText("反对(" + replyBean.getOppose_num() + ")");
        }

        // Zero or one reply shows a plain "回复" link. Two or more show the count on a rounded
        // background, such as "4 回复". This matches the tap handler below, which opens the detail
        // view only when the count is above 1.
        if (replyBean.getReply_num().trim().equals("0") || replyBean.getReply_num().trim().equals("1")) {
            tv_reply.setTextColor(v.getContext().getResources().getColor(R.color.loginuserhint));
            tv_reply.setText("回复");
            tv_reply.setBackgroundResource(R.color.transparent);
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // setPadding takes pixels, so the 10 is not scaled for screen density.
            tv_reply.setPadding(0, 10, 0, 10);
            tv_reply.setLayoutParams(lp);
        } else {
            tv_reply.setTextColor(v.getContext().getResources().getColor(R.color.font_back));
            tv_reply.setBackgroundResource(R.drawable.shape_comment_round);
            tv_reply.setText(replyBean.getReply_num() + " 回复");
        }


        // A praise tap is ignored entirely while the reply is opposed, and on a deleted reply it
        // only shows a toast. Otherwise the listener is told first, then is_praise and praise_num
        // in the bean change so the label updates without a reload.
        tv_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                点赞   如果已经反对不允许再赞同
                if (!replyBean.getIs_oppose().equals("1")) {
                    if (replyBean.getIs_del().equals("1")) {
                        ToastUtil.toastShortMessage("评论已删除");
                    } else {
                        //如果是赞同
                        if (replyBean.getIs_praise().equals("1")) {
                            mCommentListenter.agreeithOrcancelAapproval(replyBean.getId(), "0",replyBean.getObj_id(),replyBean.getModule_type());
                            replyBean.setIs_praise("0");

                            // is_praise has already flipped at this point. If the count is not a
                            // number, the exception is swallowed and the label keeps its old text.
                            try {
                                String p_Num = replyBean.getPraise_num();
                                if (TextUtils.isEmpty(p_Num)) {
                                    p_Num = "0";
                                }
                                // The count never drops below zero: "0" stays "0", while "3"
                                // becomes "2" and the label reads "赞同(2)".
                                if (p_Num.trim().equals("0")) {
                                    replyBean.setPraise_num("0");
                                } else {
                                    replyBean.setPraise_num((Integer.parseInt(p_Num) - 1) + "");
                                }
                                tv_support.setText("赞同(" + replyBean.getPraise_num() + ")");
                            } catch (Exception e) {
                            }
                        } else {
                            // The popup runs only when a vote is added, not when it is withdrawn;
                            // the support button passes 0 and the oppose button 1.
                            CommonUtil.Toast_pop(tv_support, 0);
                            mCommentListenter.agreeithOrcancelAapproval(replyBean.getId(), "1",replyBean.getObj_id(),replyBean.getModule_type());
                            replyBean.setIs_praise("1");

                            try {
                                String p_Num = replyBean.getPraise_num();
                                if (TextUtils.isEmpty(p_Num)) {
                                    p_Num = "0";
                                }
                                // Example: an empty count becomes "0" and then "1", and the label
                                // reads "已赞同(1)".
                                replyBean.setPraise_num((Integer.parseInt(p_Num) + 1) + "");
                                tv_support.setText("已赞同(" + replyBean.getPraise_num() + ")");
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        });

        // Mirrors the support handler: ignored while praised, a toast on deleted replies,
        // otherwise notify the listener, then toggle is_oppose and adjust oppose_num, never below
        // zero.
        tv_oppose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                反对
                if (!replyBean.getIs_praise().equals("1")) {
                    if (replyBean.getIs_del().equals("1")) {
                        ToastUtil.toastShortMessage("评论已删除");
                    } else {

                        //如果是反对
                        if (replyBean.getIs_oppose().equals("1")) {
                            mCommentListenter.OppositionAndCancelobjections(replyBean.getId(), "0",replyBean.getObj_id(),replyBean.getModule_type());
                            replyBean.setIs_oppose("0");
                            try {
                                String p_Num = replyBean.getOppose_num();
                                if (TextUtils.isEmpty(p_Num)) {
                                    p_Num = "0";
                                }
                                if (p_Num.trim().equals("0")) {
                                    replyBean.setOppose_num("0");
                                } else {
                                    replyBean.setOppose_num((Integer.parseInt(p_Num) - 1) + "");
                                }
                                tv_oppose.setText("反对(" + replyBean.getOppose_num() + ")");
                            } catch (Exception e) {
                            }
                        } else {
                            CommonUtil.Toast_pop(tv_oppose, 1);
                            mCommentListenter.OppositionAndCancelobjections(replyBean.getId(), "1",replyBean.getObj_id(),replyBean.getModule_type());
                            replyBean.setIs_oppose("1");
                            try {
                                String p_Num = replyBean.getOppose_num();
                                if (TextUtils.isEmpty(p_Num)) {
                                    p_Num = "0";
                                }
                                replyBean.setOppose_num((Integer.parseInt(p_Num) + 1) + "");
                                tv_oppose.setText("已反对(" + replyBean.getOppose_num() + ")");
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        });

        // More than one reply opens the detail view with a ReplyCommentBean copied field by field
        // from this reply; zero or one opens a reply dialog instead.
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //跳转到评论详情
                if (CommentReplyViewHelper.parseCount(replyBean.getReply_num()) > 1) {
                    ReplyCommentBean ress = new ReplyCommentBean();
                    ress.setContent(replyBean.getContent());
                    ress.setFanfuinum(replyBean.getOppose_num());
                    ress.setIs_fandui(replyBean.getIs_oppose());
                    ress.setId(replyBean.getId());
                    ress.setIsparse(replyBean.getIs_praise());
                    ress.setParsenum(replyBean.getPraise_num());
                    ress.setNickname(replyBean.getNickname());
                    ress.setSchool(replyBean.getSchool());
                    ress.setTime(replyBean.getCtime());
                    // When c_imgs is present its big image is taken as non-null. Without images
                    // the URL is an empty string.
                    ress.setImgurl(replyBean.getC_imgs() != null ? replyBean.getC_imgs().getBig_img().getUrl() : "");
                    ress.setReply_primary_id(replyBean.getReply_primary_id());
                    ress.setHeader(replyBean.getAvatar());
                    ress.setUser_identity(replyBean.getUser_identity());
                    ress.setReplynum(replyBean.getReply_num());
                    ress.setUser_id(replyBean.getUser_id());
                    ress.setUser_identity_color(replyBean.getIdentity_color());
                    ress.setSid(replyBean.getSid());

                    // obj_id fills the parameter named replyPrimaryId and sid fills strId.
                    mCommentListenter.onClickReply(ress, replyBean.getId(), replyBean.getObj_id(), replyBean.getSid(), replyBean.getModule_type());
                } else {
                    // Here the reply's own id fills replyPrimaryId, its reply_primary_id fills
                    // parent_id and obj_id fills replyIds.
                    mCommentListenter.onClickReplyDialog(replyBean.getNickname(), replyBean.getId(), replyBean.getReply_primary_id(), replyBean.getUser_id(), replyBean.getObj_id(), replyBean.getSid(), replyBean.getModule_type());
                }

            }
        });

        myexptervew.setIs_del(replyBean.getIs_del());
        // is_showValue seeds the expanded state, and the listener below writes every change back.
        // A row rebuilt from the same bean therefore reopens expanded or collapsed as it was left.
        myexptervew.setText(replyBean.getContent(), replyBean.is_showValue(), replyBean.getC_imgs() != null ? replyBean.getC_imgs().getBig_img().getUrl() : "");
        myexptervew.setListener(new MyExpendView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(boolean isExpanded) {
                replyBean.setIs_showValue(isExpanded);
            }

            @Override
            public void onClickStateChange(View v) {
                // Like the whole-row tap below, this passes only the nested reply, with null for
                // the top-level comment.
                mCommentListenter.onClickContentDialog(null, replyBean);
            }
        });


        //点击子控件回调
        myexptervew.setOnClickListenter(new MyExpendView.OnClickListenter() {
            @Override
            public void OnClickChildListenter(ImageView img) {
                // Hands over the reply's big image URL, or an empty string when the reply has no
                // images.
                mCommentListenter.disImageLoader(replyBean.getC_imgs() != null ? replyBean.getC_imgs().getBig_img().getUrl() : "",img);
            }
        });


        // A tap anywhere on the row not taken by a child with its own listener opens the same
        // content dialog.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击整条回复 弹出内容
                mCommentListenter.onClickContentDialog(null,replyBean);
            }
        });

        return v;
    }


    /**
     * 生成隐藏楼中楼回复提示View
     */
    public View buildSubHideFloor(ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.layout_comment_reply_item, null);
        final RelativeLayout show_sub_floor_content = (RelativeLayout) v.findViewById(R.id.show_sub_floor_content);
        final RelativeLayout hide_sub_floor_content = (RelativeLayout) v.findViewById(R.id.hide_sub_floor_content);
        // This is the reverse of buildSubFloor's visibility, so only the hidden-replies hint
        // shows. No data is bound and no listener is set.
        show_sub_floor_content.setVisibility(View.GONE);
        hide_sub_floor_content.setVisibility(View.VISIBLE);

        return v;
    }

}
