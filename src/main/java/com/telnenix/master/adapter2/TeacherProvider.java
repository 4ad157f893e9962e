/*
 * Binds one teacher entry to a row: an avatar loaded with Glide into a circular image view, plus
 * the name, identity and description. It keeps no state of its own and sets no click handling.
 */
package com.telnenix.master.adapter2;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.bean.LiveNewBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;
import com.telnenix.master.widget.CircleImageView;

public class TeacherProvider  extends ItemViewBinder<LiveNewBean.DataBeanX.TeachersBean> {
    public TeacherProvider(@NonNull Context context){
        super(context, R.layout.layout_teacher_provider);

    }
    @Override
    public void updateItem(RecyclerViewHolder viewHolder, LiveNewBean.DataBeanX.TeachersBean item, int position) {

    }
    @Override
    public void bindItem(RecyclerViewHolder viewHolder, LiveNewBean.DataBeanX.TeachersBean bean, int position) {

        CircleImageView header = viewHolder.findView(R.id.header);
        TextView name = viewHolder.findView(R.id.name);
        TextView school = viewHolder.findView(R.id.school);
        TextView detail = viewHolder.findView(R.id.detail);
        // Glide loads the image asynchronously, so the avatar may appear after the text fields are
        // already set.
        Glide.with(context).load(bean.getImg()).into(header);
        name.setText(bean.getName());
        // The view with the school id displays the identity field, not a school value.
        school.setText(bean.getIdentity());
        detail.setText(bean.getDescription());
    }
}
