/*
 * Binds a list of TeacherInfoBean rows, each showing an avatar loaded through GlideImageLoader, a
 * name and an identity tag, and opens the teacher detail screen when a row is tapped. The string
 * stored by setSource is handed to CourseNavigator together with the teacher id on each tap, so it
 * has to be set before taps happen for it to be passed along.
 */
package com.telnenix.master.activity.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.TeacherInfoBean;
import com.telnenix.master.utils.glideUtil.progress.GlideImageLoader;
import com.telnenix.master.utils.CourseNavigator;
import com.telnenix.master.widget.CircleImageView;

public class CourseDetailTeacherIntroduceAdapter extends BaseQuickAdapter<TeacherInfoBean,BaseViewHolder> {

    /**
     * Passed unchanged to CourseNavigator.openTeacherDetail on every tap; it stays null until
     * setSource is called.
     */
    private String source;

    public CourseDetailTeacherIntroduceAdapter() {
        super(R.layout.item_course_detail_teacher_introduce);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TeacherInfoBean o) {
        CircleImageView item_imgTeacher = holder.getView(R.id.imgTeacher);
        TextView item_tvTeacherName = holder.getView(R.id.tvTeacherName);
        TextView item_tvTeacherTag = holder.getView(R.id.tvTeacherTag);
        View view = holder.getView(R.id.viewSplit);
        ImageView ivStudentGoToDetail = holder.getView(R.id.teacherGoToDetail);
        RelativeLayout parent = holder.getView(R.id.layoutRoot);
        GlideImageLoader.with(getContext()).load(o.getImg()).into(item_imgTeacher);
        item_tvTeacherTag.setText(o.getIdentity());
        item_tvTeacherName.setText(o.getName());
        // The split line is hidden only under the last row: with three teachers, position 2 equals
        // getItemCount() - 1 and gets GONE, while rows 0 and 1 keep it visible.
        view.setVisibility( (getItemPosition(o) == getItemCount() - 1) ? View.GONE : View.VISIBLE);
        // The lambda captures the bean bound in this call, so a recycled row always opens the
        // teacher it was most recently bound to.
        parent.setOnClickListener(v -> onTeacherClick(o, v));

    }

    private void onTeacherClick(TeacherInfoBean bean, View v) {
        // The numeric id is turned into a string by concatenation, so an id of 42 is passed as
        // "42".
        CourseNavigator.openTeacherDetail(getContext(), bean.getId() + "", source);
    }

    public void setSource(String source) {
        this.source = source;
    }
    /**
     * Both placeholder and error are given the same placeholder drawable, and they become default options for
     * this one load.
     */
    public void loadImage(ImageView imageView, String imageURL){
        RequestOptions requestOptions=new RequestOptions();
        requestOptions.placeholder(R.drawable.imgplacehodel_image);
        requestOptions.error(R.drawable.imgplacehodel_image);
        GlideImageLoader.with(imageView.getContext()).applyDefaultRequestOptions(requestOptions).load(imageURL).into(imageView);
    }
}
