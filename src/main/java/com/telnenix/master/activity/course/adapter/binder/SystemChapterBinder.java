/*
 * Renders one course chapter row as a title, a lesson count and, when the chapter is marked open,
 * a list of its lessons that is rebuilt on each bind. The open state lives on the chapter bean
 * itself, where itemClick 1 means open. Tapping the row flips that value and asks the shared
 * adapter to rebind the position, which runs onBindView again. A lesson tap goes to the listener
 * together with the course id set through setCourseId.
 */
package com.telnenix.master.activity.course.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.bean.CourseChapterBean;
import com.telnenix.master.bean.VideoBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;

/**
 * One chapter of a course's system: title and lesson count; a tap opens or closes its lessons.
 * A tapped lesson goes to the listener, when there is one.
 */
public class SystemChapterBinder extends BaseViewProvider<CourseChapterBean> {

    private final HeaderFooterAdapter adapter;
    private final VideoClickListener listener;
    /**
     * Read when a lesson is tapped, not when the row is bound, so a later setCourseId call also
     * affects rows already on screen. It stays null until it is set.
     */
    private String courseId;

    public SystemChapterBinder(HeaderFooterAdapter adapter, Context context, VideoClickListener listener) {
        super(context, R.layout.layout_system_chapter_item);
        this.adapter = adapter;
        this.listener = listener;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, final CourseChapterBean chapter, final int position) {
        TextView title = holder.get(R.id.title);
        TextView count = holder.get(R.id.count);
        LinearLayout videoList = holder.get(R.id.video_list);
        title.setText(chapter.getTitle());
        // For example, a video count of 12 shows "共12节".
        count.setText("共" + chapter.getVideo_count() + "节");
        // Rows are recycled, so lesson views from the previous bind are removed first; without
        // this, lessons would pile up on every rebind.
        videoList.removeAllViews();
        boolean open = chapter.getItemClick() == 1;
        videoList.setVisibility(open ? View.VISIBLE : View.GONE);
        // An open chapter whose lesson list is null shows an empty but visible list.
        if (open && chapter.getVideo() != null) {
            for (final VideoBean video : chapter.getVideo()) {
                TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_system_chapter_video, videoList, false);
                item.setText(video.getTitle());
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onVideoClick(courseId, chapter, video);
                    }
                });
                videoList.addView(item);
            }
        }
        holder.getItemView().setOnClickListener(v -> {
            // The flipped state is written onto the bean before notifying, so the rebind reads the
            // new value: open (1) becomes 0, and any other value becomes 1.
            chapter.setItemClick(open ? 0 : 1);
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, CourseChapterBean chapter, int position) {
    }

    public interface VideoClickListener {
        void onVideoClick(String courseId, CourseChapterBean chapter, VideoBean video);
    }
}
