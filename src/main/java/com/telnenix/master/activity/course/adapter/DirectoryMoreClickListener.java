/*
 * Click listener that captures the adapter, item, context, chapter list, pass value, RecyclerView
 * and arrow image when it is built. On each click it passes all seven, plus the clicked view, to
 * NewCourseDetailAdapter.onChapterToggle, which holds the actual logic.
 */
package com.telnenix.master.activity.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.activity.course.bean.NewCourseDetailBean;
import com.telnenix.master.bean.CourseChapterBean;

import java.util.List;

/**
 * The "more" row of the course directory: a tap expands or collapses the chapter list.
 */
public class DirectoryMoreClickListener implements View.OnClickListener {

    private final NewCourseDetailAdapter adapter;
    private final NewCourseDetailBean item;
    private final Context context;
    private final List<CourseChapterBean> chapterList;
    private final int pass;
    private final RecyclerView recyclerView;
    private final ImageView imgMore;

    public DirectoryMoreClickListener(NewCourseDetailAdapter adapter, NewCourseDetailBean item, Context context,
                                      List<CourseChapterBean> chapterList, int pass, RecyclerView recyclerView, ImageView imgMore) {
        this.adapter = adapter;
        this.item = item;
        this.context = context;
        this.chapterList = chapterList;
        this.pass = pass;
        this.recyclerView = recyclerView;
        this.imgMore = imgMore;
    }

    @Override
    public void onClick(View v) {
        // The values were fixed when the listener was built, so a rebind needs a new listener to
        // pass new ones.
        adapter.onChapterToggle(item, context, chapterList, pass, recyclerView, imgMore, v);
    }
}
