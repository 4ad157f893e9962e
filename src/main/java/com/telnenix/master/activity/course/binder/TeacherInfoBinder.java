/*
 * Binds one teacher row: Glide loads the picture into the header image, and the name and identity
 * go into text views. A click listener is set on every bind, so it opens TeacherActivity for
 * whichever bean is bound at that time.
 */
package com.telnenix.master.activity.course.binder;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.activity.TeacherActivity;
import com.telnenix.master.bean.TeacherInfoBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;

/**
 * One teacher: picture, name and identity; a tap opens the teacher page.
 */
public class TeacherInfoBinder extends BaseViewProvider<TeacherInfoBean> {

    public TeacherInfoBinder(Context context) {
        super(context, R.layout.layout_teacher_provider);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final TeacherInfoBean bean, int position) {
        ImageView header = holder.get(R.id.header);
        TextView name = holder.get(R.id.name);
        TextView school = holder.get(R.id.school);
        Glide.with(mContext).load(bean.getImg()).into(header);
        name.setText(bean.getName());
        school.setText(bean.getIdentity());
        holder.getItemView().setOnClickListener(v -> {
            Intent intent = new Intent(mContext, TeacherActivity.class);
            // Concatenating with the empty string turns the id into a String, so the receiving
            // side reads the "teacher_id" extra as a String.
            intent.putExtra("teacher_id", "" + bean.getId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, TeacherInfoBean bean, int position) {
    }
}
