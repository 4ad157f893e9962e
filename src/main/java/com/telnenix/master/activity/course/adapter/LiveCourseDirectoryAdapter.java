/*
 * Lists a course's live lessons, one CourseChapterBean per row, showing the title, the live-time
 * text and an animated icon while a lesson is live. A tap is first gated by watchPermission and
 * then routed by live status. Lessons not yet started, or ended with a replay still being
 * generated, open a popup. Lessons with a replay open the video, and live ones go to the
 * registered OnLiveClickListener.
 */
package com.telnenix.master.activity.course.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.CourseChapterBean;
import com.telnenix.master.popwondow.CourePopWindow;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.CourseNavigator;

import java.util.List;

public class LiveCourseDirectoryAdapter extends BaseQuickAdapter<CourseChapterBean,BaseViewHolder> {
    /**
     * The same list reference that is handed to the base adapter.
     */
    private List<CourseChapterBean> chapters;
    public OnLiveClickListener itemClickListener;
    private Context context;
    /**
     * Defaults to 0, which blocks every tap with a toast until setWatchPermission sets a non-zero
     * value.
     */
    private int watchPermission;

    public LiveCourseDirectoryAdapter( List<CourseChapterBean> data,Context context) {
        super(R.layout.item_live_course_directory, data);
        this.chapters = data;
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseChapterBean o) {
        ImageView imgChild = helper.getView(R.id.imgChild);
        TextView item_tvDirectoryItemTitle = helper.getView(R.id.tvDirectoryItemTitle);
        TextView tvTeacherName = helper.getView(R.id.tvTeacherName);
        TextView tvCourseChildLiving = helper.getView(R.id.tvCourseChildLiving);
        RelativeLayout layoutChildItem = helper.getView(R.id.layoutChildItem);
        item_tvDirectoryItemTitle.setText(o.getTitle());
        tvTeacherName.setText(o.getLive_time_str());
        // Only lessons that have not started (status 0) get grey titles; every other status uses
        // the dark colour.
        if(o.getLive_status() == 0){
            item_tvDirectoryItemTitle.setTextColor(context.getColor(R.color.gray_light));
        }else{
            item_tvDirectoryItemTitle.setTextColor(context.getColor(R.color.color_272727));
        }
        // Statuses 0, 2 and 3 stop any running frame animation and show the static icon. Status 1
        // shows the live badge. A status outside 0 to 3 leaves the badge and icon as the recycled
        // view had them.
        switch (o.getLive_status()){
//            直播状态 0-未开始 1-直播中 2-结束(回放生成中) 3-已结束(有回放)
            case 0:
            case 2:
            case 3:
                tvCourseChildLiving.setVisibility(View.GONE);
                AnimationDrawable drawable = (AnimationDrawable) imgChild.getBackground();
                if(drawable != null){
                    drawable.stop();
                    imgChild.clearAnimation();
                }
                imgChild.setImageResource(R.drawable.icon_course_live_dorectory_bg);
                break;
            case 1:
                tvCourseChildLiving.setVisibility(View.VISIBLE);
                // A new three-frame animation at 100 ms per frame is created on every bind of a
                // live row, so one cycle takes about 300 ms.
                AnimationDrawable animationDrawable = new AnimationDrawable();
                animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.svg_course_living_3), 100); //添加第一帧
                animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.svg_course_living_2), 100);
                animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.svg_course_living), 100);
                imgChild.setImageDrawable(animationDrawable);
                animationDrawable.start();
                break;
        }

        // The live status is read from the bound bean when the tap happens, not when the row
        // binds.
        layoutChildItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(watchPermission == 0){
                    ToastUtils.showText("暂无观看权限");
                    return;
                }
//                判断一下是不是未开始的 或者是结束的
                if(o.getLive_status() == 2){
                    CourePopWindow courePopWindow = new CourePopWindow(context,"no_edit",o.getLive_time_str());
                    new com.lxj.xpopup.XPopup.Builder(context).asCustom(courePopWindow).show();
                }else if(o.getLive_status() == 3){
                    CourseNavigator.openVideo(context, o.getVideo_id() + "");
                }else if(o.getLive_status() == 0){
                    try {
                        // The start time is multiplied by 1000L, which makes the product long
                        // arithmetic, before it is formatted as milliseconds. If formatting
                        // throws, the exception is only printed, so no popup appears.
                        CourePopWindow courePopWindow = new CourePopWindow(context,"no_start", ClickUtils.formatDate(o.getStart_live_time() * 1000L,"yyyy-MM-dd HH:mm:ss"));
                        new com.lxj.xpopup.XPopup.Builder(context).asCustom(courePopWindow).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(o.getLive_status() == 1){
                    // Taps on live lessons do nothing when no listener is set.
                    if(itemClickListener != null){
                        itemClickListener.onLiveClick(o);
                    }
                }

            }
        });
    }

    public void setWatchPermission(int watchPermission) {
        this.watchPermission = watchPermission;
    }

    public void setOnLiveClickListener(OnLiveClickListener listener) {
        this.itemClickListener = listener;
    }


    public interface OnLiveClickListener {
        void onLiveClick(CourseChapterBean chapterBean);
    }

}
