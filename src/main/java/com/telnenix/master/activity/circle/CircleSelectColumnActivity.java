/*
 * Shows a screen that lists two fixed column headings, "my columns" and "all columns", in a
 * vertical RecyclerView through CircleColumnMainAdapter. initView builds the heading list,
 * attaches the adapter while it is still empty, and then hands it the list. initData and the
 * main-thread String event handler do nothing.
 */
package com.telnenix.master.activity.circle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telnenix.master.R;
import com.telnenix.master.activity.circle.adapter.CircleColumnMainAdapter;
import com.telnenix.master.base.BaseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleSelectColumnActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_select_column;
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> list = new ArrayList<>();
        list.add("我的栏目");
        list.add("全部栏目");
        // The adapter starts with an empty list and gets the two headings only through setNewData
        // below.
        CircleColumnMainAdapter recyclerViewMainAdapter = new CircleColumnMainAdapter(new ArrayList<>());
        recyclerView.setAdapter(recyclerViewMainAdapter);
        recyclerViewMainAdapter.setNewData(list);
    }

    @Override
    public void initData() {

    }

    /**
     * Receives String events on the main thread but ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {

    }
}
