/*
 * Turns a JSON array held in the fragment arguments into chapter items in a header/footer list.
 * registerItemTypes maps the chapter class to CourseProvider, which draws each row, and
 * initAdapter parses the "list" argument and fills the adapter.
 */
package com.telnenix.master.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.R;
import com.telnenix.master.adapter2.CourseProvider;
import com.telnenix.master.bean.AnswerDataBean;
import com.telnenix.master.bean.LiveNewBean;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows course chapters supplied as JSON under the "list" argument. A refresh only ends (the chapters are
 * already shown); the paging and event hooks do nothing.
 */
public class CourseDetailFragment extends BaseHeaderFragment {
    /**
     * Replaced by the parsed list in initAdapter; the empty list it starts with is never shown.
     */
    private List<LiveNewBean.DataBeanX.ChapterBean> chapters = new ArrayList<>();
    private String chapterJson;

    /**
     * The bundle is empty here, while initAdapter reads the chapters from a "list" string in it,
     * so that entry has to be added to the arguments by the caller.
     */
    public static CourseDetailFragment newInstance() {
        Bundle args = new Bundle();
        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initExtra() {

    }

    @Override
    protected void refreshData() {
        // The chapters came with the arguments and are shown already: the refresh that starts by itself ends here.
        refreshLayout.finishRefresh();
    }

    @Override
    protected void loadMore(int page) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean messageEvent) {

    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.backgroupcolor));

        chapterJson = getArguments().getString("list");
        // The anonymous TypeToken keeps the element type, so Gson builds ChapterBean objects
        // rather than generic maps.
        chapters = new Gson().fromJson(chapterJson, new TypeToken<List<LiveNewBean.DataBeanX.ChapterBean>>() {
        }.getType());
        // Clearing first means a repeated call replaces the chapters instead of appending a second
        // copy.
        adapter.clearItems();
        adapter.addAll(chapters);
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        adapter.register(LiveNewBean.DataBeanX.ChapterBean.class, new CourseProvider(this.context));
    }
}
