package com.telnenix.master.activity.course.binder;

import android.content.Context;

import com.telnenix.master.binder.LearnCenterItemBinder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;

/**
 * Same row as LearnCenterItemBinder, used for the courses of a combined course.
 */
public class CourseRecordBinder extends LearnCenterItemBinder {

    public CourseRecordBinder(HeaderFooterAdapter adapter, Context context, CombineItemListener listener) {
        super(adapter, context, listener);
    }

    public interface CombineItemListener extends LearnCenterItemBinder.ItemClickListener {
    }
}
