/*
 * Binds one followed-user row in a recycler list from a FollowUserBean.DataBean, filling the
 * avatar, nickname and both follow counts. The follow button's image is chosen by is_follow, and
 * the VIP badge shows only when is_vip is 1. Tapping the button sends a to_user_id parameter to
 * the UserActionPresenter supplied at construction. The network call and any list update happen in
 * that presenter, not here.
 */
package com.telnenix.master.provider;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.bean.FollowUserBean;
import com.telnenix.master.presenter.UserActionPresenter;
import com.telnenix.master.utils.glideUtil.progress.GlideApp;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.widget.CircleImageView;
import com.lzy.okgo.model.HttpParams;

public class FollowUserProvider extends BaseViewProvider<FollowUserBean.DataBean> {

    /**
     * Presenter supplied by the owner; every follow tap calls getFollow on it, so it must be
     * non-null before any row is tapped.
     */
    private UserActionPresenter mUserActionPresenter;

    public FollowUserProvider(@NonNull Context context,UserActionPresenter mUserActionPresenter) {
        super(context, R.layout.layout_follow_item);
        this.mUserActionPresenter=mUserActionPresenter;
    }

    @Override
    public void onBindView(RecyclerViewHolder vHolder, final FollowUserBean.DataBean dataBean, int position) {
        CircleImageView iv_header_img = vHolder.get(R.id.iv_header_img);
        TextView tv_ranking_name = vHolder.get(R.id.tv_ranking_name);
        TextView tv_ranking_grade = vHolder.get(R.id.tv_ranking_grade);
        ImageView circleimg=vHolder.get(R.id.circleimg);
        ImageView vipimg=vHolder.get(R.id.vipimg);

        GlideApp.with(mContext).load(dataBean.getAvatar()).into(iv_header_img);
        tv_ranking_name.setText(dataBean.getNickname());
        // Shows the follow count and then the followed count, each joined to its fixed text label.
        tv_ranking_grade.setText(dataBean.getFollow_user()+"关注，"+dataBean.getTo_follow_user()+"被关注");
        // Only the value 1 counts as followed; 0 or any other value loads the other drawable.
        if(dataBean.getIs_follow()==1){
            GlideApp.with(mContext).load(R.drawable.yiguanzhuimg).into(circleimg);
        }else{
            GlideApp.with(mContext).load(R.drawable.guanzhuimg).into(circleimg);
        }

        circleimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpParams params = new HttpParams();
                // The user id is turned into a String by concatenating it with an empty string,
                // and it is sent under the to_user_id key.
                params.put("to_user_id", ""+dataBean.getUser_id(), new boolean[0]);
                mUserActionPresenter.getFollow(params);
            }
        });
        // Visibility is set in both branches because holders are recycled; without the GONE
        // branch, a row reused from a VIP user would keep showing the badge.
        if(dataBean.getIs_vip()==1){
            vipimg.setVisibility(View.VISIBLE);
        }else{
            vipimg.setVisibility(View.GONE);
        }
    }

    /**
     * This override does nothing, so a partial refresh changes no views in this row.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, FollowUserBean.DataBean bean, int position) {

    }
}
