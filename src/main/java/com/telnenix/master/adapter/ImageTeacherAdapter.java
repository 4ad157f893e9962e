/*
 * Binds the same teacher avatar and name rows as ImageAdapter, built on BaseQuickAdapter, which
 * holds the list and inflates layout_review_item.
 */
package com.telnenix.master.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.LiveListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 回看老师头像列表
 */
public class ImageTeacherAdapter extends BaseQuickAdapter<LiveListBean.DataBean.TeacherBean, BaseViewHolder> {
    private List<LiveListBean.DataBean.TeacherBean> teachers;
    private String type;

    public ImageTeacherAdapter(List<LiveListBean.DataBean.TeacherBean> data, String type) {
        super(R.layout.layout_review_item, data);
        teachers = data;
        this.type = type;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull LiveListBean.DataBean.TeacherBean item) {
        TextView textView = helper.getView(R.id.name);
        ImageView imageView = helper.getView(R.id.header);
        // Each avatar is cropped to fill the header view.
        Glide.with(getContext()).load(item.getImg()).centerCrop().into(imageView);
        textView.setText(item.getName());
        // Type "1" uses hintcoursecolor; any other type uses a fixed grey given as ARGB hex.
        if (type.equals("1")) {
            textView.setTextColor(getContext().getResources().getColor(R.color.hintcoursecolor));
        } else {
            textView.setTextColor(Color.parseColor("#FF9D9D9D"));
        }
    }
}
