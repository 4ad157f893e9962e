/*
 * Builds the header of a reply page from one ReplyCommentBean given to the constructor, filling
 * avatar, name, school and time, expandable text, an optional image, vote counts and a reply
 * button in bindData. Support and oppose act as mutually exclusive toggles: each tap notifies the
 * CommentListener, flips the flag on the bean, edits the count string locally and recolors both
 * labels through updateVoteColors. Tapping the avatar or name opens the user's page, and the reply
 * button opens the comment composer with the ids it needs. The listener is only read inside click
 * handlers, so it has to be set through setmCommentListenter before the image or vote labels are
 * tapped.
 */
package com.telnenix.master.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnenix.master.R;
import com.telnenix.master.activity.PublicCommentActivity;
import com.telnenix.master.activity.UserCommentInfoActivity;
import com.telnenix.master.bean.ReplyCommentBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.comment.listener.CommentListener;
import com.telnenix.master.utils.comment.view.MyExpendView;

public class ReplyCommentHeader extends RelativeLayout {

    public Activity activity;
    private ReplyCommentBean comment;
    private String objId;
    private String moduleType;
    private CommentListener commentListener;
    private View itemView;
    private TextView supportText;
    private TextView opposeText;
    /**
     * Width budget for the comment image: screen width minus two 120 dp margins; if the screen is
     * 1080 px and dp2px returns 360 for 120 dp, it is 360.
     */
    private int contentWidth;

    public ReplyCommentHeader(Activity mContext, ReplyCommentBean comment, String moduleType, String objId) {
        super(mContext);
        this.activity = mContext;
        this.comment = comment;
        this.objId = objId;
        this.moduleType = moduleType;

        contentWidth = DensityUtils.getScreenWidth(activity) - 2 * DensityUtils.dp2px(activity, 120);
        itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_reply_header_item, this);

        // Binding happens in the constructor, before any listener can be set, which works because
        // the handlers read commentListener only when clicked.
        bindData();
    }

    public CommentListener getmCommentListenter() {
        return commentListener;
    }

    public void setmCommentListenter(CommentListener mCommentListenter) {
        this.commentListener = mCommentListenter;
    }

    /**
     * Counts are numeric strings parsed on each call; support 5 against oppose 2 turns support
     * green and oppose gray, the reverse turns oppose red, and a tie leaves both gray.
     */
    public void updateVoteColors() {
        if (Integer.parseInt(comment.getParsenum()) > Integer.parseInt(comment.getFanfuinum())) {
            //赞比反对高
            supportText.setTextColor(activity.getResources().getColor(R.color.green));
            opposeText.setTextColor(activity.getResources().getColor(R.color.gray_light));
        } else if (Integer.parseInt(comment.getParsenum()) < Integer.parseInt(comment.getFanfuinum())) {
            supportText.setTextColor(activity.getResources().getColor(R.color.gray_light));
            opposeText.setTextColor(activity.getResources().getColor(R.color.question_red_color));
        } else {
            supportText.setTextColor(activity.getResources().getColor(R.color.gray_light));
            opposeText.setTextColor(activity.getResources().getColor(R.color.gray_light));
        }
    }

    public void bindData() {
        final CircleImageView userIcon = (CircleImageView) itemView.findViewById(R.id.commentList_item_userIcon);
        CircleImageView jiav = itemView.findViewById(R.id.jiav);
        final TextView userName = (TextView) itemView.findViewById(R.id.commentList_item_tv_userName);
        TextView school = (TextView) itemView.findViewById(R.id.commentList_item_tv_school);
        MyExpendView myexptervew = (MyExpendView) itemView.findViewById(R.id.myexptervew);

        RatioImageView commentimg = itemView.findViewById(R.id.commentimg);

        supportText = (TextView) itemView.findViewById(R.id.tv_support);
        opposeText = (TextView) itemView.findViewById(R.id.tv_oppose);
        TextView replyNum = (TextView) itemView.findViewById(R.id.tv_reply);

        // An avatar load failure is swallowed, leaving the icon as it was.
        try {
            Glide.with(userIcon.getContext())
                    .load(comment.getHeader())
                    .into(userIcon);
        } catch (Exception e) {

        }

        userIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UserCommentInfoActivity.class);
                // Prefixing with an empty string sends the id as a String extra; a null id becomes
                // "null".
                intent.putExtra("user_id", "" + comment.getUser_id());
                activity.startActivity(intent);
            }
        });

        userName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UserCommentInfoActivity.class);
                intent.putExtra("user_id", "" + comment.getUser_id());
                activity.startActivity(intent);
            }
        });

        userName.setText(comment.getNickname());
        // The identity color is applied only when present and non-empty, and must be a string
        // Color.parseColor accepts, such as #RRGGBB.
        if (comment.getUser_identity_color() != null && !comment.getUser_identity_color().equals("")) {
            userName.setTextColor(Color.parseColor(comment.getUser_identity_color()));
        }
        school.setText(comment.getSchool() + " " + comment.getTime());

        String is_del = myexptervew.getIs_del();
        myexptervew.setIs_del(is_del);
        // The stored open state is passed in and the expand listener writes changes back to the
        // bean, so the expanded state lives on the comment.
        myexptervew.setText(comment.getContent(), comment.isOpen());
        myexptervew.setListener(new MyExpendView.OnExpandListener() {
            @Override
            public void onOpenChanged(boolean is_open) {
                comment.setOpen(is_open);
            }

            @Override
            public void onViewClick(View view) {

            }
        });

        //评论图片
        if (comment.getImgurl() != null && !comment.getImgurl().equals("")) {
            commentimg.setVisibility(View.VISIBLE);
            commentimg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the image URL and its view so the listener can open an enlarged view.
                    commentListener.onImageClick(comment.getImgurl(), commentimg);
                }
            });

            // Loads the picture as a bitmap first to learn its real size, then loads it again at
            // the computed size.
            Glide.with(this.activity)
                    .asBitmap()
                    .load(comment.getImgurl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(
                                @NonNull Bitmap resource,
                                @Nullable Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                float width = resource.getWidth();
                                float height = resource.getHeight();
                                float viewWidth = 0;
                                float viewHeight = 0;
                                // Tall images, at least twice as high as wide, get a third of
                                // contentWidth with double height; contentWidth 360 gives 120 by
                                // 240.
                                if (height >= width * 2) {
                                    //竖图的时候，根据宽度/3设置
                                    viewWidth = contentWidth / 3;
                                    viewHeight = 2 * viewWidth;
                                } else if (height < width) {
                                    //横图的时候
                                    if (width >= 2 * height) {
                                        // Very wide images, at least 2:1, get two thirds of
                                        // contentWidth at half that height: 360 gives 240 by 120.
                                        viewWidth = contentWidth * 2 / 3;
                                        viewHeight = viewWidth / 2;
                                    } else {
                                        // Other landscape images take three fifths of
                                        // contentWidth, where integer division makes 360 into 216;
                                        // above a 1.1 ratio the box is 5:3 (216 by 129), otherwise
                                        // 5:4 (216 by 172).
                                        if (width / height > 1.1) {
                                            viewWidth = contentWidth / 5 * 3;
                                            viewHeight = 3 * viewWidth / 5;
                                        } else {
                                            viewWidth = contentWidth / 5 * 3;
                                            viewHeight = 4 * viewWidth / 5;
                                        }
                                    }
                                } else {

                                    // Upright images less than twice as tall keep their own aspect
                                    // at half the width minus 50; 360 gives 130, so a 300 by 450
                                    // bitmap gets 195 high.
                                    viewWidth = contentWidth / 2 - 50;
                                    viewHeight = height * viewWidth / width;
                                }
                                // fitCenter scales the bitmap into the computed box without
                                // cropping.
                                Glide.with(activity).load(resource).override((int) viewWidth, (int) viewHeight).fitCenter().into(commentimg);
                            }
                        }
                    });
        } else {
            commentimg.setVisibility(View.GONE);
        }

        updateVoteColors();
        // A flag of "1" means the current user has already voted that way, which changes the
        // label's prefix.
        if (comment.getIsparse().equals("1")) {
            supportText.setText("已赞同(" + comment.getParsenum() + ")");
        } else {
            supportText.setText("赞同(" + comment.getParsenum() + ")");
        }
        if (comment.getIs_fandui().equals("1")) {
            opposeText.setText("已反对(" + comment.getFanfuinum() + ")");
        } else {
            opposeText.setText("反对(" + comment.getFanfuinum() + ")");
        }
        if (comment.getUser_identity().equals("1")) {
            jiav.setVisibility(View.VISIBLE);
        } else {
            jiav.setVisibility(View.GONE);
        }

        // Zero replies show a plain "回复" link with a transparent background and 10 px vertical
        // padding; otherwise the count is shown on a gray rounded background.
        if (comment.getReplynum().trim().equals("0")) {
            replyNum.setTextColor(this.activity.getResources().getColor(R.color.loginuserhint));
            replyNum.setText("回复");
            replyNum.setBackgroundResource(R.color.transparent);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            replyNum.setPadding(0, 10, 0, 10);
            replyNum.setLayoutParams(layoutParams);
        } else {
            replyNum.setTextColor(this.activity.getResources().getColor(R.color.font_back));
            replyNum.setBackgroundResource(R.drawable.gray_round_bg);
            replyNum.setText(comment.getReplynum() + " 回复");
        }


        supportText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A support tap is ignored while an oppose vote stands, which keeps the two votes
                // exclusive.
                if (comment.getIs_fandui().equals("1")) {
                    return;
                }
                if (comment.getIsparse().equals("1")) {
                    // Passing "0" tells the listener to withdraw the support before the bean and
                    // label change locally.
                    commentListener.onPraiseChanged(comment.getId(), "0", objId, moduleType);
                    comment.setIsparse("0");
                    try {
                        String parseNum = comment.getParsenum();

                        if (TextUtils.isEmpty(parseNum)) {
                            parseNum = "0";
                        }
                        // An empty count is treated as "0", and a count of "0" is never
                        // decremented, so the shown number cannot go negative; "5" becomes "4".
                        if (parseNum.trim().equals("0")) {
                            comment.setParsenum("0");
                        } else {
                            comment.setParsenum("" + (Integer.parseInt(parseNum) - 1));
                        }

                        supportText.setText("赞同(" + comment.getParsenum() + ")");
                    } catch (Exception e) {

                    }

                } else {
                    // Animation type 0 marks a support tap; the oppose handler passes 1.
                    ClickUtils.playClickAnim(supportText, 0);
                    commentListener.onPraiseChanged(comment.getId(), "1", objId, moduleType);
                    comment.setIsparse("1");
                    try {
                        String parseNum = comment.getParsenum();
                        if (TextUtils.isEmpty(parseNum)) {
                            parseNum = "0";
                        }
                        // Adding a vote from an empty count goes "" to "0" to "1".
                        comment.setParsenum("" + (Integer.parseInt(parseNum) + 1));

                        supportText.setText("已赞同(" + comment.getParsenum() + ")");
                    } catch (Exception e) {

                    }
                }
                // Recoloring after every toggle keeps the label colors in step with the new
                // counts.
                updateVoteColors();

            }
        });

        opposeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the support handler: an oppose tap is ignored while a support vote
                // stands.
                if (comment.getIsparse().equals("1")) {
                    return;
                }
                if (comment.getIs_fandui().equals("1")) {
                    commentListener.onOpposeChanged(comment.getId(), "0", objId, moduleType);
                    comment.setIs_fandui("0");
                    try {
                        String fanFuiNum = comment.getFanfuinum();
                        if (TextUtils.isEmpty(fanFuiNum)) {
                            fanFuiNum = "0";
                        }
                        // Same floor at zero as for support, so withdrawing from "0" keeps "0".
                        if (fanFuiNum.trim().equals("0")) {
                            comment.setFanfuinum("0");
                        } else {
                            comment.setFanfuinum("" + (Integer.parseInt(fanFuiNum) - 1));
                        }

                        opposeText.setText("反对(" + comment.getFanfuinum() + ")");
                    } catch (Exception e) {

                    }

                } else {
                    ClickUtils.playClickAnim(opposeText, 1);
                    commentListener.onOpposeChanged(comment.getId(), "1", objId, moduleType);
                    comment.setIs_fandui("1");
                    try {
                        String fanFuiNum = comment.getFanfuinum();
                        if (TextUtils.isEmpty(fanFuiNum)) {
                            fanFuiNum = "0";
                        }
                        // A failed parse is caught, leaving the label as it was while the flag has
                        // already flipped.
                        comment.setFanfuinum("" + (Integer.parseInt(fanFuiNum) + 1));

                        opposeText.setText("已反对(" + comment.getFanfuinum() + ")");
                    } catch (Exception e) {

                    }

                }
                updateVoteColors();

            }
        });

        replyNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the composer as a reply to this comment, passing the object and module,
                // this comment as parent, its reply chain id, the author as target, a prefilled
                // "回复" plus nickname hint and the sid, all as strings.
                Intent intent = new Intent(activity, PublicCommentActivity.class);
                intent.putExtra("obj_id", "" + objId);
                intent.putExtra("module_type", "" + moduleType);
                intent.putExtra("parent_id", "" + comment.getId());
                intent.putExtra("reply_primary_id", "" + comment.getReply_primary_id());
                intent.putExtra("to_user_id", "" + comment.getUser_id());
                intent.putExtra("nickName", "回复" + comment.getNickname());
                intent.putExtra("isReply", true);
                intent.putExtra("sid", "" + comment.getSid());
                activity.startActivity(intent);
            }
        });

    }
}
