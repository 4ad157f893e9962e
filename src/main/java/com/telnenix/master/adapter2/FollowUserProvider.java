/*
 * Binds one followed-user entry to a list row, showing the avatar, nickname, follow counts, a
 * follow-state icon and a VIP badge. Tapping the follow icon builds request parameters from the
 * item's user id and hands them to the UserPresenter passed in at construction. The click itself
 * does not change the icon, which reflects is_follow only as of the last bind.
 */
package com.telnenix.master.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.bean.FollowUserBean;
import com.telnenix.master.presenter.UserPresenter;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.utils.glideUtil.progress.GlideLoader;
import com.telnenix.master.widget.CircleImageView;
import com.lzy.okgo.model.HttpParams;

public class FollowUserProvider extends ItemViewBinder<FollowUserBean.DataBean> {
    /**
     * Receives every follow request from the rows. It must be non-null, because the click handler
     * calls it without a check.
     */
    private  UserPresenter handler;
    public FollowUserProvider(@NonNull Context context,UserPresenter handler) {
        super(context, R.layout.layout_follow_item);
        this.handler = handler;
    }

    @Override
    public void updateItem(RecyclerViewHolder viewHolder, FollowUserBean.DataBean item, int position) {

    }

    @Override
    public void bindItem(RecyclerViewHolder viewHolder, FollowUserBean.DataBean item, int position) {

        CircleImageView headerimg=viewHolder.findView(R.id.iv_header_img);
        TextView tv_ranking_name=viewHolder.findView(R.id.tv_ranking_name);
        TextView tv_ranking_grade=viewHolder.findView(R.id.tv_ranking_grade);
        ImageView circleimg=viewHolder.findView(R.id.circleimg);
        ImageView vipimg=viewHolder.findView(R.id.vipimg);

        GlideLoader.with(context).load(item.getAvatar()).into(headerimg);
        tv_ranking_name.setText(item.getNickname());
        // Joins both counts with fixed text, so follow_user 12 and to_follow_user 5 display as
        // "12关注，5被关注".
        tv_ranking_grade.setText(item.getFollow_user()+"关注，"+ item.getTo_follow_user() + "被关注");
        // Only an is_follow value of 1 picks the followed image. Every other value, including 0,
        // shows the follow image.
        if(item.getIs_follow() == 1){
            GlideLoader.with(context).load(R.drawable.yiguanzhuimg).into(circleimg);
        }else{
            GlideLoader.with(context).load(R.drawable.guanzhuimg).into(circleimg);
        }


        //关注
        circleimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParams params = new HttpParams();
                // The id is sent as a string under to_user_id, so an id of 42 becomes "42".
                params.put("to_user_id", item.getUser_id()+"");
                handler.follow(params);
            }
        });


        // Both branches set visibility, so a recycled row never keeps the badge from an earlier
        // VIP item.
        if(item.getIs_vip() == 1){
            vipimg.setVisibility(View.VISIBLE);
        }else{
            vipimg.setVisibility(View.GONE);
        }

    }
}
