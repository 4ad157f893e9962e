/*
 * Turns comment rows into list items for a pinned-section list, and passes taps on those items to
 * a CommentListener. The four-argument constructor supplies the rows, and initDatas and
 * addOtherData change them later. For each row, convert picks one of three layouts, sizes any
 * attached picture from its small-image dimensions, and fills a FloorView with the row's replies
 * through ReplyList. Vote taps change the row's praise and oppose fields in place and then redraw
 * the list, so the numbers shown always come from the bean. Most tap handlers call the listener
 * without a null check, so it must be set before the user can tap.
 */
package com.telnenix.master.utils.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.telnenix.master.R;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.bean.CommentBean;
import com.telnenix.master.bean.ReplyCommentBean;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ClickUtil;
import com.telnenix.master.utils.DensityUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.comment.model.ReplyList;
import com.telnenix.master.utils.comment.listener.CommentListener;
import com.telnenix.master.utils.comment.view.CommentReplyViewHelper;
import com.telnenix.master.utils.comment.view.FloorView;
import com.telnenix.master.utils.comment.view.MyExpendView;
import com.telnenix.master.utils.glideUtil.GlideImageView;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.telnenix.master.widget.CircleImageView;
import com.telnenix.master.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows with type 1 are group headers that PinnedSectionListView pins. Other rows are either a
 * comment or, when the id is empty, a placeholder that shows its content as plain text. flag
 * selects layout extras: 2, 13 and 14 have a lineremen view, and 5 and 7 have a tv_question link.
 */
public class CommentAdapter extends CommAdapter<CommentBean.DataBean.HotBean> implements PinnedSectionListView.PinnedSectionListAdapter {
     /**
      * Layout mode given by the owner. convert tests it against 2, 13, 14 and 5, 7. The
      * one-argument constructor leaves it at 0, which matches neither group.
      */
     private  int flag;
    /**
     * Holds the lineremen view of the row being bound when flag is 2, 13 or 14. convert assigns it
     * and reads it within the same call, so only the current bind uses its value.
     */
    private LinearLayout lineremen;
    private Activity mContext;
    /**
     * The four-argument constructor swaps this for the caller's own list, the same object it
     * passes to the base class. The one-argument constructor keeps this empty list.
     */
    private List<CommentBean.DataBean.HotBean> mItems = new ArrayList<>();
    private CommentListener mCommentListenter;
    /**
     * Sets only the context. flag, parentWidth and requestOptions keep their defaults, and only
     * the four-argument constructor computes the picture width budget.
     */
    public  CommentAdapter(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * Appends a page of rows and redraws. A null or empty list is ignored, so no redraw happens.
     */
    public void addOtherData(List<CommentBean.DataBean.HotBean> homeBean) {
        if (homeBean != null && homeBean.size() > 0) {
            mItems.addAll(homeBean);
            notifyDataSetChanged();

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used as the view type. ListView requires it to lie between 0 and
        // getViewTypeCount() − 1, so with a count of 2 every row's type must be 0 or 1.
        return getItem(position).getType();
    }

    public CommentListener getmCommentListenter() {
        return mCommentListenter;
    }

    /**
     * Replaces every row only when the new list has at least one row. A null or empty list keeps
     * the current rows and skips the redraw.
     */
    public void initDatas(List<CommentBean.DataBean.HotBean> homeBean) {
        if (homeBean != null && homeBean.size() > 0) {
            mItems.clear();
            mItems.addAll(homeBean);
            notifyDataSetChanged();

        }
    }


    public void setmCommentListenter(CommentListener mCommentListenter) {
        this.mCommentListenter = mCommentListenter;
    }

    /**
     * Set only by the four-argument constructor. convert divides it to size each picture.
     */
    private int parentWidth;
    private   RequestOptions requestOptions;

    public CommentAdapter(List<CommentBean.DataBean.HotBean> mItems, Activity mContext, int layoutId , int flag) {
        super(mItems, mContext, layoutId);

        this.mItems = mItems;
        this.mContext = mContext;
        this.flag = flag;

        // The picture width budget is the screen width minus 2 × dp2px(120), which takes 240 dp
        // off in total. On a 1080 px screen at 3 px per dp, that is 1080 − 2 × 360 = 360 px.
        parentWidth = DensityUtils.getScreenWidth(mContext) - 2 * DensityUtils.dp2px(mContext, 60 * 2);
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.imgplacehodel_image)
                .fallback(R.drawable.imgplacehodel_image);
    }


    /**
     * Looks up every view first, then takes one of three paths: a type 1 header, a row with a
     * non-empty id, or a placeholder. Each path sets the visibility of group_name, linciew and
     * line_null itself, because a recycled view keeps whatever the previous row left on it.
     */
    @Override
    protected void convert(CommViewHolder viewHolder, final CommentBean.DataBean.HotBean feedBeans, final int position) {
        TextView group_name = (TextView) viewHolder.getView(R.id.group_name);
        RelativeLayout RelImg = (RelativeLayout) viewHolder.getView(R.id.relimg);
         TextView halftext = (TextView) viewHolder.getView(R.id.halftext);
        RelativeLayout linciew = (RelativeLayout) viewHolder.getView(R.id.linciew);
        LinearLayout line_null = (LinearLayout) viewHolder.getView(R.id.line_null);
        GlideImageView commentimg = (GlideImageView) viewHolder.getView(R.id.commentimg);
        TextView tv_null = (TextView) viewHolder.getView(R.id.tv_null);
        TextView isreadtext = (TextView) viewHolder.getView(R.id.isreadtext);
        CircleImageView commentList_item_userIcon = (CircleImageView) viewHolder.getView(R.id.commentList_item_userIcon);
        TextView commentList_item_tv_userName = (TextView) viewHolder.getView(R.id.commentList_item_tv_userName);
        TextView commentList_item_tv_school = (TextView) viewHolder.getView(R.id.commentList_item_tv_school);
        TextView tv_support = (TextView) viewHolder.getView(R.id.tv_support);
        TextView tv_oppose = (TextView) viewHolder.getView(R.id.tv_oppose);
        TextView tv_reply = (TextView) viewHolder.getView(R.id.tv_reply);
        MyExpendView myexpterview = (MyExpendView) viewHolder.getView(R.id.myexptervew);
        CircleImageView jiav = (CircleImageView) viewHolder.getView(R.id.jiav);
        FloorView commentsLayout = (FloorView) viewHolder.getView(R.id.foor);
        // Only the layouts for flags 2, 13 and 14 contain lineremen, so every later use of the
        // field sits behind the same flag test.
        if (flag==2||flag==13||flag==14){
             lineremen = (LinearLayout) viewHolder.getView(R.id.lineremen);
        }else if (flag==5||flag==7){
            // Runs before the row-type check, so under flags 5 and 7 the question link appears on
            // header and placeholder rows too. Its text comes from the target params' getGone
            // value.
            TextView tv_question = (TextView)viewHolder.getView(R.id.tv_question);
            tv_question.setVisibility(View.VISIBLE);
            tv_question.setText(feedBeans.getTarget_params().getGone());
            // Routing depends on module_type. "1" and "15" pass obj_id, "2" and "16" pass
            // question_id. "1" and "2" name the key "sid", while "15" and "16" name it "unit_id".
            // "12" opens the post's page (CommentListActivity, flag 2). Any other value does
            // nothing, and a null module_type throws.
            tv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (feedBeans.getModule_type().equals("1")){
                            mCommentListenter.onCommentAction(
                                    feedBeans.getTarget_params().getObj_id(),"sid",
                                    feedBeans.getTarget_params().getSid()+"");
                    }else if (feedBeans.getModule_type().equals("12")){
                        // This branch starts CommentListActivity itself rather than going through
                        // the listener. obj_id and theme_id are turned into strings by appending
                        // an empty string.
                        Intent intent = new Intent(mContext, CommentListActivity.class);
                        intent.putExtra("obj_id",feedBeans.getTarget_params().getObj_id()+"");
                        intent.putExtra("module_type",feedBeans.getModule_type());
                        intent.putExtra("theme_id",feedBeans.getTarget_params().getTheme_id()+"");
                        intent.putExtra("flag",2);
                        mContext.startActivity(intent);
                    }else if(feedBeans.getModule_type().equals("15")){

                        mCommentListenter.onCommentAction(
                                feedBeans.getTarget_params().getObj_id(),"unit_id",
                                feedBeans.getTarget_params().getUnit_id()+"");
                    }else if(feedBeans.getModule_type().equals("2")){
                        mCommentListenter.onCommentAction(
                                feedBeans.getTarget_params().getQuestion_id(),"sid",
                                feedBeans.getTarget_params().getSid()+"");
                    }else if (feedBeans.getModule_type().equals("16")){
                        mCommentListenter.onCommentAction(
                                feedBeans.getTarget_params().getQuestion_id(),"unit_id",
                                feedBeans.getTarget_params().getUnit_id()+"");
                    }

        }
            });
        }

        // Header row. The group name replaces both the comment body and the placeholder.
        if (feedBeans.getType() == 1) {
            if (flag==2||flag==13||flag==14){
                // lineremen is shown only on header rows. The comment and placeholder paths hide
                // it again, so a recycled view never carries it over.
                lineremen.setVisibility(View.VISIBLE);
            }

            // 组
            group_name.setVisibility(View.VISIBLE);
            linciew.setVisibility(View.GONE);
            line_null.setVisibility(View.GONE);
            group_name.setText(feedBeans.getName());


        } else if (feedBeans.getId() != null && !feedBeans.getId().equals("")) {
            // 内容
            //1.加载头像
            GlideLoader.withActivity(mContext)
                    .load(feedBeans.getAvatar())
                    .into(commentList_item_userIcon);
           //2.加载名字等信息
            commentList_item_userIcon.setOnClickListener(new View.OnClickListener() {            //所有头像可点击事件
                @Override
                public void onClick(View v) {
                    mCommentListenter.onUserClick(feedBeans.getUser_id());
                }
            });
            // The name reports the same user id as the avatar.
            commentList_item_tv_userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCommentListenter.onUserClick(feedBeans.getUser_id());
                }
            });
            commentList_item_tv_userName.setText(feedBeans.getNickname());
            commentList_item_tv_school.setText(feedBeans.getSchool()+" "+feedBeans.getCtime());
            //3.加载内容
            myexpterview.setIs_del(feedBeans.getIs_del());
            // The open state is read from the bean and written back by onExpandChanged, so each
            // row keeps its expanded or collapsed text when its view is recycled.
            myexpterview.setText(feedBeans.getContent(),feedBeans.isOpen());
            myexpterview.setListener(new MyExpendView.OnExpandListener() {
                @Override
                public void onContentClick(View v) {
                    // A tap that ClickUtil.isFastDoubleClick flags for this view within its 1000
                    // ms window is dropped before the listener is called.
                    if (ClickUtil.isFastDoubleClick(v, 1000L))
                        return;
                    mCommentListenter.onReplyItemClick(feedBeans,null);
                }
                @Override
                public void onExpandChanged(boolean isOpen) {
                    feedBeans.setOpen(isOpen);
                }
            });
            // Tapping anywhere on the comment body does the same as tapping the text:
            // onReplyItemClick with a null second argument.
            linciew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick(v, 1000L)) {
                        return;
                    }
                    mCommentListenter.onReplyItemClick(feedBeans,null);

                }
            });
            // ReplyList turns a null reply list into an empty one. With a count of 0 the floor
            // view is hidden.
            ReplyList replyList = new ReplyList(feedBeans.getReply());
            if (replyList.getReplyCount()>0){
                commentsLayout .setVisibility(View.VISIBLE);
            }else{
                commentsLayout .setVisibility(View.GONE);
            }
            commentsLayout.setComments(replyList);
            // A new CommentReplyViewHelper is built on every bind with the listener current at
            // that moment. A listener set later reaches only rows bound after it.
            commentsLayout.setFactory(new CommentReplyViewHelper(mCommentListenter));
            commentsLayout.setBoundDrawer(mContext.getResources().getDrawable(R.drawable.shape_round_bond));
            commentsLayout.init();

            if (feedBeans.getIs_read().equals("0")){
                isreadtext.setVisibility(View.GONE);
            }else{
                isreadtext.setVisibility(View.GONE);
            }


            // 内容
            if (flag==2||flag==13||flag==14){
                lineremen.setVisibility(View.GONE);
            }

            group_name.setVisibility(View.GONE);
            linciew.setVisibility(View.VISIBLE);
            line_null.setVisibility(View.GONE);
            // A row with no c_imgs, or with an empty small-image URL, hides the picture, its frame
            // and the badge text.
            if (feedBeans.getC_imgs() == null || TextUtils.isEmpty(feedBeans.getC_imgs().getSmall_img().getUrl()))
            {
                commentimg.setVisibility(View.GONE);
                RelImg.setVisibility(View.GONE);
                halftext.setVisibility(View.GONE);


            } else {
                commentimg.setVisibility(View.VISIBLE);
                RelImg.setVisibility(View.VISIBLE);
                commentimg.setOnClickListener(new View.OnClickListener() {              //轻触图片浏览大图
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastDoubleClick(v, 1000L)) {
                            return;
                        }
                        // The tap passes the big image's URL, while the thumbnail's size comes
                        // from the small image's dimensions.
                        mCommentListenter.onImageClick(feedBeans.getC_imgs().getBig_img().getUrl(),commentimg);


                    }
                });

                float imgViewWidth;
                float imgViewHeight;

                //调整参数
                float img_small_width = feedBeans.getC_imgs().getSmall_img().getWidth();
                float img_small_height = feedBeans.getC_imgs().getSmall_img().getHeight();

                // Worked sizes with parentWidth 360. Small image 100×300 (tall): 120 × 240.
                // 400×100 (at least 2:1 wide): 240 × 120. 105×100 (ratio ≤ 1.1): 216 × 172.8.
                // 150×100: 216 × 129.6. 100×150 or a square 100×100 (portrait branch): width 130,
                // height scaled to 195 or 130. A 0×0 image passes the first test (0 ≥ 0) and gets
                // 120 × 240.
                if (img_small_height >= 2 * img_small_width) {         //长图
                    // parentWidth is an int, so the division truncates before the float
                    // conversion. For example, 361 / 3 gives 120.
                    imgViewWidth = parentWidth / 3;
                    imgViewHeight = 2 * imgViewWidth;
                } else if (img_small_height < img_small_width) {       //横图

                    if (img_small_width >= 2 * img_small_height) {
                        imgViewWidth = 2 * parentWidth / 3;
                        imgViewHeight = imgViewWidth / 2;
                    } else {
                        if (((img_small_width / img_small_height) <= 1.1)) {
                            imgViewWidth = parentWidth / 5 * 3;
                            imgViewHeight = 4 * imgViewWidth / 5;
                        } else {
                            imgViewWidth = parentWidth / 5 * 3;
                            imgViewHeight = 3 * imgViewWidth / 5;
                        }
                    }
                } else {                                              //竖图
                    imgViewWidth = (parentWidth / 2)-50;
                    imgViewHeight = (img_small_height * imgViewWidth / img_small_width);
                }

                //处理gif和长图
                if (feedBeans.getC_imgs().getBig_img().getUrl().toUpperCase().endsWith(".GIF")) {
                    halftext.setText("GIF");
                    halftext.setVisibility(View.VISIBLE);
                } else if ((imgViewHeight / imgViewWidth) > 3f) {
                    halftext.setText("长图");
                    halftext.setVisibility(View.VISIBLE);
                } else {
                    halftext.setText("");
                    halftext.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams lp = null;
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The float sizes are cast to int, which drops the fraction. For example, 172.8
                // becomes 172.
                lp.width = (int) imgViewWidth;
                lp.height = (int) imgViewHeight;
                commentimg.setLayoutParams(lp);
                // The tag combines the big URL and the row position. For example, "a.jpg" at
                // position 3 gives "a.jpg3". Rebinding the same picture at the same position skips
                // the reload, but the same URL at another position loads again.
                if (commentimg.getTag() == null || !commentimg.getTag().equals(feedBeans.getC_imgs().getBig_img().getUrl() + position)) {
                    commentimg.loadImage(feedBeans.getC_imgs().getBig_img().getUrl(), R.drawable.image_placeholder);
                    

                    commentimg.setTag(feedBeans.getC_imgs().getBig_img().getUrl() + position);
                }
            }

            // More agrees than disagrees colours agree green. Fewer colours disagree red. A tie
            // leaves both gray. An empty count reads as 0.
            int praiseNum = CommentReplyViewHelper.parseCount(feedBeans.getPraise_num());
            int opposeNum = CommentReplyViewHelper.parseCount(feedBeans.getOppose_num());
            if (praiseNum > opposeNum){
                tv_support.setTextColor(mContext.getResources().getColor(R.color.green));
                tv_oppose.setTextColor(mContext.getResources().getColor(R.color.gray_light));
            }else if(praiseNum < opposeNum){
                tv_support.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                tv_oppose.setTextColor(mContext.getResources().getColor(R.color.question_red_color));
            }else{
                tv_support.setTextColor(mContext.getResources().getColor(R.color.gray_light));
                tv_oppose.setTextColor(mContext.getResources().getColor(R.color.gray_light));
            }
            // Labels show the raw praise_num and oppose_num strings, so an empty count shows as
            // "()", even though the colour test reads it as 0.
            if (feedBeans.getIs_praise().equals("1")) {
                tv_support.setText("已赞同("+feedBeans.getPraise_num()+")");

            }else {
                tv_support.setText("赞同" + "("+feedBeans.getPraise_num()+")");
            }
            if (feedBeans.getIs_oppose().equals("1")) {
                tv_oppose.setText("已反对("+feedBeans.getOppose_num()+")");
            }else{
                tv_oppose.setText("反对"+"("+feedBeans.getOppose_num()+")");
            }
            //判断认证
            if (feedBeans.getUser_identity().equals("1")){
                jiav.setVisibility(View.VISIBLE);
                GlideLoader.withContext(jiav.getContext())
                        .load(feedBeans.getUser_identity_object().getIdentity_img())
                        .into(jiav);
            }else{
                jiav.setVisibility(View.GONE);
            }
            //判断认证颜色
            if (feedBeans.getIdentity_color()==null ||
                    feedBeans.getIdentity_color().equals("")){
                commentList_item_tv_userName.setTextColor(Color.parseColor("#1460b4"));
            }else{
                commentList_item_tv_userName.setTextColor(Color.parseColor(feedBeans.getIdentity_color()));
            }

            // Counts "0" and "1" (after trimming) show a plain "回复" with a transparent background.
            // Any other value shows the count, for example "2 回复", on a gray rounded background.
            // This matches the tap rule below, where only counts above 1 open the thread.
            if (feedBeans.getReply_num().trim().equals("0")||feedBeans.getReply_num().trim().equals("1")) {
                tv_reply.setTextColor(mContext.getResources().getColor(R.color.loginuserhint));
                tv_reply.setText("回复");
                tv_reply.setBackgroundResource(R.color.transparent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_reply.setPadding(0, 10, 0, 10);
                tv_reply.setLayoutParams(layoutParams);
            } else {
                tv_reply.setTextColor(mContext.getResources().getColor(R.color.font_back));
                tv_reply.setBackgroundResource(R.drawable.gray_round_bg);
                  tv_reply.setText(feedBeans.getReply_num() + " 回复");
            }


            // The handler below writes to this captured view. The notifyDataSetChanged at its end
            // then rebinds the rows from the bean anyway.
            TextView tv_support一 = tv_support;
            tv_support.setOnClickListener(new View.OnClickListener() {          //赞同
                @Override
                public void onClick(View v) {
                    // Agreeing is ignored while the row is opposed, so this adapter never sets a
                    // comment to both. A comment that is both opposed and deleted gets no toast,
                    // because the oppose check returns first.
                    if (feedBeans.getIs_oppose().equals("1"))return;
                    //假如已经删除
                    if (feedBeans.getIs_del().equals("1"))
                    { ToastUtils.show("评论已删除");
                        return;}


                    // Un-agree. The listener gets "0" before the local count changes. A count of
                    // "0" stays "0", and "5" becomes "4". A count that does not parse throws
                    // inside the try, leaving is_praise already set to "0" and the count
                    // unchanged.
                    if (feedBeans.getIs_praise().equals("1")) {
                        mCommentListenter.onPraiseChanged(feedBeans.getId(), "0",feedBeans.getObj_id(),feedBeans.getModule_type());
                        feedBeans.setIs_praise("0");
                        try {
                            String parsenum = feedBeans.getPraise_num();
                            if (TextUtils.isEmpty(parsenum)) {
                                parsenum = "0";
                            }
                            if (parsenum.trim().equals("0")) {
                                feedBeans.setPraise_num("0");
                            } else {
                                feedBeans.setPraise_num((Integer.parseInt(parsenum) - 1) + "");
                            }

                            tv_support一.setText("赞同" + "(" + feedBeans.getPraise_num() +")");
                        } catch (Exception e) {

                            //解析异常
                        }
                    } else {
                        // Agree. The animation gets 0 here and 1 for oppose. An empty count reads
                        // as "0" and becomes "1".
                        ClickUtils.playVoteAnimation(tv_support一,0);
                        mCommentListenter.onPraiseChanged(feedBeans.getId(), "1",feedBeans.getObj_id(),feedBeans.getModule_type());
                        feedBeans.setIs_praise("1");
                        try {
                            String parsenum = feedBeans.getPraise_num();
                            if (TextUtils.isEmpty(parsenum)) {
                                parsenum = "0";
                            }

                            feedBeans.setPraise_num((Integer.parseInt(parsenum) + 1) + "");
                            tv_support一.setText("已赞同" + "(" + feedBeans.getPraise_num() +")");
                        } catch (Exception e) {
                            //解析异常
                        }
                    }
                    // Redraws the list so convert recomputes both colours and both labels from the
                    // updated bean.
                    notifyDataSetChanged();
                }
            });
            final TextView tv_oppose一 = tv_oppose;
            tv_oppose.setOnClickListener(new View.OnClickListener() {           //反对
                @Override
                public void onClick(View v) {
                    // Mirrors the agree handler: opposing is ignored while the row is agreed, and
                    // deleted comments show a toast.
                    if (feedBeans.getIs_praise().equals("1")) return;
                    //假如已经删除
                    if (feedBeans.getIs_del().equals("1"))
                    { ToastUtils.show("评论已删除");
                    return;}



                    if (feedBeans.getIs_praise().equals("1")) {
                        return;
                    }

                    // Same steps as agreeing, applied to is_oppose and oppose_num. The count never
                    // drops below "0".
                    if (feedBeans.getIs_oppose().equals("1")) {
                        mCommentListenter.onOpposeChanged(feedBeans.getId(), "0",feedBeans.getObj_id(),feedBeans.getModule_type());
                        feedBeans.setIs_oppose("0");
                        try {
                            String parsenum = feedBeans.getOppose_num();
                            if (TextUtils.isEmpty(parsenum)) {
                                parsenum = "0";
                            }
                            if (parsenum.trim().equals("0")) {
                                feedBeans.setOppose_num("0");
                            } else {
                                feedBeans.setOppose_num((Integer.parseInt(parsenum) - 1) + "");
                            }

                            tv_oppose一.setText("反对" + "(" + feedBeans.getOppose_num() +")");
                        } catch (Exception e) {
                            //解析异常
                        }
                    } else {
                        ClickUtils.playVoteAnimation(tv_oppose一,1);
                        mCommentListenter.onOpposeChanged(feedBeans.getId(), "1",feedBeans.getObj_id(),feedBeans.getModule_type());
                        feedBeans.setIs_oppose("1");
                        try {
                            String parsenum = feedBeans.getOppose_num();
                            if (TextUtils.isEmpty(parsenum)) {
                                parsenum = "0";
                            }

                            feedBeans.setOppose_num((Integer.parseInt(parsenum) + 1) + "");
                            tv_oppose一.setText("已反对" + "(" + feedBeans.getOppose_num() +")");
                        } catch (Exception e) {
                            //解析异常
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // 点击回复
            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // More than one reply opens the thread through onReplyClick, with a snapshot
                    // of this comment. Otherwise the user replies straight to the comment. A
                    // an empty reply_num reads as 0.
                    if (CommentReplyViewHelper.parseCount(feedBeans.getReply_num()) > 1) {
                        // Copies this comment's fields into a ReplyCommentBean, which onReplyClick
                        // receives along with the ids.
                        ReplyCommentBean replyCommentBean = new ReplyCommentBean();
                        replyCommentBean.setContent(feedBeans.getContent());
                        replyCommentBean.setFanfuinum(feedBeans.getOppose_num());
                        replyCommentBean.setIs_fandui(feedBeans.getIs_oppose());
                        replyCommentBean.setId(feedBeans.getId());
                        replyCommentBean.setIsparse(feedBeans.getIs_praise());
                        replyCommentBean.setParsenum(feedBeans.getPraise_num());
                        replyCommentBean.setNickname(feedBeans.getNickname());
                        replyCommentBean.setSchool(feedBeans.getSchool());
                        replyCommentBean.setTime(feedBeans.getCtime());

                        // Any exception while reading c_imgs, including a null c_imgs, leaves the
                        // image URL empty instead of aborting the tap.
                        try {
                            replyCommentBean.setImgurl(feedBeans.getC_imgs().getSmall_img().getUrl());
                        }catch(Exception e){
                            replyCommentBean.setImgurl("");//解析异常
                        }

                        replyCommentBean.setReply_primary_id(feedBeans.getReply_primary_id());
                        replyCommentBean.setHeader(feedBeans.getAvatar());
                        replyCommentBean.setUser_identity(feedBeans.getUser_identity());
                        replyCommentBean.setReplynum(feedBeans.getReply_num());
                        replyCommentBean.setUser_id(feedBeans.getUser_id());
                        replyCommentBean.setUser_identity_color(feedBeans.getIdentity_color());
                        replyCommentBean.setSid(feedBeans.getSid());


                        mCommentListenter.onReplyClick(replyCommentBean, feedBeans.getId(),feedBeans.getObj_id(),feedBeans.getSid(),feedBeans.getModule_type());
                    } else {
                        // With zero or one reply, the comment's own nickname and ids become the
                        // reply target.
                        mCommentListenter.onReplyToComment(feedBeans.getNickname(),feedBeans.getId(),feedBeans.getReply_primary_id(),feedBeans.getUser_id(),feedBeans.getObj_id(),
                               feedBeans.getSid(),feedBeans.getModule_type());

                    }

                }
            });

        } else {
            // 空内容
            if (flag==2||flag==13||flag==14){
                lineremen.setVisibility(View.GONE);
            }
            group_name.setVisibility(View.GONE);
            linciew.setVisibility(View.GONE);
            line_null.setVisibility(View.VISIBLE);
            // The placeholder row shows its content as plain text and hides the header and the
            // comment body.
            tv_null.setText(feedBeans.getContent());


        }

    }

    @Override
    public int getViewTypeCount() {
        // Two view types, header (1) and everything else (0), which matches the values
        // getItemViewType must return.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows are pinned.
        return viewType == 1;
    }


}
