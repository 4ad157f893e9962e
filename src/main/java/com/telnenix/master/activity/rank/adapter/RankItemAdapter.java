/*
 * Binds one ranking entry into a list row with its avatar, nickname and score line; the type
 * string decides what the score line and rank badge show. In "stat" mode the row shows the entry's
 * description and hides both the medal image and the rank number. In other modes it shows the
 * total, picks a medal for positions 1 to 3 or a number for other positions, and opens a
 * ToastPopWindow with grade details when the score is tapped. In every mode a tap on the whole row
 * opens UserCommentInfoActivity for that user.
 */
package com.telnenix.master.activity.rank.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.activity.UserCommentInfoActivity;
import com.telnenix.master.activity.rank.bean.RankEntranceBean;
import com.telnenix.master.activity.rank.pop.ToastPopWindow;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.widget.CircleImageView;
import com.lxj.xpopup.XPopup;

public class RankItemAdapter extends ItemViewBinder<RankEntranceBean.DataBean.RanksBean> {
    String type="";
    public RankItemAdapter(@NonNull Context mContext, String type) {
        super(mContext, R.layout.layout_rankentrance_provider);
        this.type=type;
    }

    @Override
    public void convertItem(RecyclerViewHolder viewHolder, final RankEntranceBean.DataBean.RanksBean item, int position) {
        CircleImageView view = viewHolder.findView(R.id.iv_header_img);
        Glide.with(context).load(item.getAvatar()).into(view);
        TextView textView=  viewHolder.findView(R.id.tv_ranking_name);
        textView.setText(item.getNickname());
        TextView rank = viewHolder.findView(R.id.tv_ranking_grade);
        CircleImageView img = viewHolder.findView(R.id.circleimg);
        TextView num = viewHolder.findView(R.id.tv_ranking_num);
        // type must be non-null, since equals is called on it.
        if(type.equals("stat")){
            rank.setText(item.getDescription());
            img.setVisibility(View.GONE);
            num.setVisibility(View.GONE);
            // Removes the icons beside the score, which this view does not use.
            rank.setCompoundDrawables(null, null, null, null);
        }else{
            rank.setText(item.getTotal());
            // The adapter position is shown as the rank with no offset. Positions 1, 2 and 3 get
            // medal images, and any other position, 0 included, shows its number; position 7, for
            // example, shows "7". Every branch sets the visibility of both views, because a
            // recycled row may still hold the state of another position.
            switch (position){
                case 1:
                    img.setVisibility(View.VISIBLE);
                    num.setVisibility(View.GONE);
                    img.setImageResource(R.drawable.rankone);
                    break;
                case 2:
                    img.setVisibility(View.VISIBLE);
                    num.setVisibility(View.GONE);
                    img.setImageResource(R.drawable.ranktwo);
                    break;
                case 3:
                    img.setVisibility(View.VISIBLE);
                    num.setVisibility(View.GONE);
                    img.setImageResource(R.drawable.rankthree);
                    break;
                default:
                    img.setVisibility(View.GONE);
                    num.setVisibility(View.VISIBLE);
                    num.setText(position+"");
                    break;
            }
            rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup title is the entry's total, followed by its grade info and tip.
                    ToastPopWindow popWindow = new ToastPopWindow(
                            context,
                            item.getTotal(),
                            item.getGrade_info(),
                            item.getGrade_tip(),
                            item.getAuthentication());

                    new XPopup.Builder(context)
                            .hasShadowBg(false)
                            .asCustom(popWindow)
                            .show();
                }
            });

        }
        RelativeLayout itemrel = viewHolder.findView(R.id.itemrel);
        // Set in every mode, so the row opens the profile whether or not the score line is
        // tappable.
        itemrel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入这个人的主页
                Intent intent1 = new Intent(context, UserCommentInfoActivity.class);
                // Prefixing "" makes the extra a String, whatever type getUser_id returns.
                intent1.putExtra("user_id", "" + item.getUser_id());
                // NEW_TASK lets startActivity work when context is not an Activity, such as an
                // application context.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        });
    }

    @Override
    public void onItemIgnored(RecyclerViewHolder viewHolder, RankEntranceBean.DataBean.RanksBean item, int position) {

    }
}
