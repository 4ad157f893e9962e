/*
 * Binds a list of teacher avatars and names into layout_review_item rows. Each row loads its
 * avatar with Glide and colors the name by the type given to the constructor. That type applies to
 * every row alike.
 */
package com.telnenix.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.widget.CircleImageView;

import java.util.List;

/**
 * 这个用来头像列表
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.TeacherViewHolder> {
    private List<LiveListBean.DataBean.TeacherBean> teachers;
    private Context context;
    private String type;

    public ImageAdapter(Context context, List<LiveListBean.DataBean.TeacherBean> teachers, String type) {
        this.context = context;
        this.teachers = teachers;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherViewHolder holder, int position) {
        final LiveListBean.DataBean.TeacherBean item = teachers.get(position);
        // Each image is cropped to fill the avatar view.
        Glide.with(context).load(item.getImg()).centerCrop().into(holder.avatarView);
        holder.nameView.setText(item.getName());
        // Only the exact string "1" uses hintcoursecolor; any other type uses font_gray.
        if (type.equals("1")) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.hintcoursecolor));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.font_gray));
        }
    }

    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches rows itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_review_item, parent, false);
        return new TeacherViewHolder(rootView);
    }

    /**
     * Keeps the avatar and name views found once per inflated row.
     */
    static class TeacherViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nameView;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.header);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
