/*
 * Shows a fixed list of teachers, read as JSON from the "tlist" argument, with TeacherProvider.
 * Nothing is fetched: the list is filled once in initAdapter, refresh is turned off, and loading
 * more and the answer event do nothing.
 */
package com.telnenix.master.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.R;
import com.telnenix.master.adapter2.TeacherProvider;
import com.telnenix.master.bean.AnswerDataBean;
import com.telnenix.master.bean.LiveNewBean;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherIntroductionFragment extends BaseHeaderFragment {

    List<LiveNewBean.DataBeanX.TeachersBean> teachers = new ArrayList<>();
    String teacherListJson;

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(context);
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        teacherListJson = getArguments().getString("tlist");
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Gson maps the argument's JSON array straight into TeachersBean objects, and the list
        // replaces any items already in the adapter.
        teachers = new Gson().fromJson(teacherListJson, new TypeToken<List<LiveNewBean.DataBeanX.TeachersBean>>() {
        }.getType());
        adapter.clearItems();
        adapter.addAll(teachers);
    }


    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        adapter.register(LiveNewBean.DataBeanX.TeachersBean.class, new TeacherProvider(this.context));
    }

    /**
     * Left empty because all the data comes from the arguments.
     */
    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMore(int page) {

    }

    @Override
    protected void initExtra() {
        // The teachers come with the screen's arguments; no refresh reloads or finishes them.
        setEnableRefresh(false);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean event) {

    }

}
