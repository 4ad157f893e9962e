/*
 * Binds each course child as a card with an icon for its type and its title. The child list given
 * to the constructor is handed on to the base adapter as its data.
 */
package com.telnenix.master.adapter;

import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.LiveListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CourseCombineItemAdapter extends BaseQuickAdapter<LiveListBean.DataBean.CourseChildren, BaseViewHolder> {
    private List<LiveListBean.DataBean.CourseChildren> children;


    public CourseCombineItemAdapter(List<LiveListBean.DataBean.CourseChildren> data) {
        super(R.layout.item_course_combine_card, data);
        this.children = data;
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull LiveListBean.DataBean.CourseChildren item) {
        ImageView mCourseImageType = helper.getView(R.id.courseImageType);
        TextView mTextCourseName = helper.getView(R.id.courseName);
        RelativeLayout mRltChild = helper.getView(R.id.layoutItem);

        // Type 1 shows the live icon and type 2 the recorded icon. Any other value sets no icon,
        // so the image view keeps whatever it already holds.
        int type = item.getType();
        switch (type) {
            case 1:
                mCourseImageType.setImageResource(R.drawable.icon_living_svg);
                break;
            case 2:
                mCourseImageType.setImageResource(R.drawable.icon_record_svg);
                break;
        }

        Log.d("TAG", "convert: " + item.getTitle());
        mTextCourseName.setText(item.getTitle());
    }
}
