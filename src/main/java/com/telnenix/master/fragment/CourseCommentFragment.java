/*
 * Fills every BaseHeaderFragment hook with an empty body or a null result. It reads no extras,
 * loads and pages no data, registers no item types and sets up nothing on the adapter.
 */
package com.telnenix.master.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;

public class CourseCommentFragment extends BaseHeaderFragment {
    @Override
    protected void initExtra() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMore(int page) {

    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {

    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {

    }
}
