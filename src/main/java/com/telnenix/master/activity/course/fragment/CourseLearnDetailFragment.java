/*
 * Shows a course's chapter directory in a CourseDirectoryAdapter. The chapters are parsed from the
 * "list" argument and put in order by their sort value. After that it listens for VIDEO_LEARN_RATE
 * events and writes each new learning rate into the matching video of the adapter's chapters, then
 * redraws only that chapter's row. There is no presenter: all the data comes from the arguments
 * and the event bus.
 */
package com.telnenix.master.activity.course.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.course.adapter.CourseDirectoryAdapter;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.bean.CourseChapterBean;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.VideoRateEvent;
import com.telnenix.master.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 课程目录
 */
public class CourseLearnDetailFragment extends BaseMvpFragment {
    private RecyclerView recyclerView;
    private String listJson;
    private String courseId;
    /**
     * The initial empty list is replaced in bindViews by the parsed list.
     */
    private List<CourseChapterBean> chapters = new ArrayList<>();

    /**
     * The Bundle starts empty. Callers must add "list" and "course_id" before bindViews reads them.
     */
    public static CourseLearnDetailFragment newInstance() {
        Bundle args = new Bundle();
        CourseLearnDetailFragment fragment = new CourseLearnDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Sorts in place in ascending order of getSort(). For example, sort values 3, 1, 2 become 1,
     * 2, 3. Collections.sort is stable, so chapters with equal values keep the order they had in
     * the JSON.
     */
    private void sortChapters(List<CourseChapterBean> chapters) {
        // 使用Collections.sort对List进行排序
        Collections.sort(chapters, new Comparator<CourseChapterBean>() {
            @Override
            public int compare(CourseChapterBean chapter1, CourseChapterBean chapter2) {
                return chapter1.getSort() - chapter2.getSort();
            }
        });
    }

    @Override
    protected void bindViews(CommonViewHolder finder, View view) {
        recyclerView = (RecyclerView) finder.findView(R.id.recyclelist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listJson = getArguments().getString("list");
        courseId = getArguments().getString("course_id");
        Gson gson = new Gson();
        Type type = new TypeToken<List<CourseChapterBean>>() {
        }.getType();
        chapters = gson.fromJson(listJson, type);
        //排序
        sortChapters(chapters);
        CourseDirectoryAdapter adapter = new CourseDirectoryAdapter(mContext, chapters);
        adapter.setCourseInfo(courseId,1);
        recyclerView.setAdapter(adapter);

        // The observer is tied to this fragment's lifecycle, so rate events stop once the fragment
        // is destroyed.
        LiveEventBus.get(EventKeys.VIDEO_LEARN_RATE, VideoRateEvent.class).observe(this, new Observer<VideoRateEvent>() {
            @Override
            public void onChanged(@Nullable VideoRateEvent event) {
                if (event != null) {
                    // A two-element result is read as [chapter index, video index]. Any other size
                    // means the video is not in this directory, and the event is dropped.
                    List<Integer> list = adapter.findVideoPosition(event.videoId);
                    if(list.size()!=2){
                        return;
                    }
                    int parentIndex = list.get(0);
                    int childIndex = list.get(1);
                    adapter.getChapters().get(parentIndex).getVideo()
                            .get(childIndex).setLearn_rate(event.learnRate);
                    // Only the parent chapter row is notified, with "rate" as the payload, and not
                    // the whole list.
                    adapter.notifyItemChanged(parentIndex,"rate");
                }
            }
        });

    }

    @Override
    public void onError(String errMsg) {
        ToastUtils.show(errMsg);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, because all the data comes from the arguments.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_course_record_directory;
    }
}
