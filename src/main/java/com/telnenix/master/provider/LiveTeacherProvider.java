/*
 * Binds one teacher card from a LiveNewBean.DataBeanX.TeachersBean. Glide loads the img URL into
 * the circular header image, and the name, identity and description fill three text views. There
 * is no click handling, and the partial-refresh hook does nothing, so any change needs a full
 * rebind.
 */
package com.telnenix.master.provider;

import android.content.Context;
import androidx.annotation.NonNull;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.bean.LiveNewBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.widget.CircleImageView;

public class LiveTeacherProvider extends BaseViewProvider<LiveNewBean.DataBeanX.TeachersBean> {

    public LiveTeacherProvider(@NonNull Context context) {
        super(context, R.layout.layout_teacher_provider);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, LiveNewBean.DataBeanX.TeachersBean bean, int position) {
        CircleImageView header = holder.get(R.id.header);
        TextView name = holder.get(R.id.name);
        TextView school = holder.get(R.id.school);
        TextView detail = holder.get(R.id.detail);

        Glide.with(mContext).load(bean.getImg()).into(header);
        name.setText(bean.getName());
        // The identity string is shown in the view whose id is school.
        school.setText(bean.getIdentity());
        detail.setText(bean.getDescription());
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, LiveNewBean.DataBeanX.TeachersBean bean, int position) {

    }
}
