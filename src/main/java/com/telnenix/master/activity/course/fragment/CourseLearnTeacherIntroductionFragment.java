/*
 * Shows teacher introduction cards, one TeacherInfoBinder row for each entry in the JSON list
 * passed as the "tlist" argument. When the argument is empty or holds no teachers, the list is
 * hidden and the empty-data image is shown instead. Refresh is turned off, and load-more, refresh
 * and the event handler do nothing.
 */
package com.telnenix.master.activity.course.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.R;
import com.telnenix.master.activity.course.binder.TeacherInfoBinder;
import com.telnenix.master.bean.AnswerDataBean;
import com.telnenix.master.bean.TeacherInfoBean;
import com.telnenix.master.fragment.BaseHeaderFragment;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 讲师介绍
 */
public class CourseLearnTeacherIntroductionFragment extends BaseHeaderFragment {
    String teacherJson;
    List<TeacherInfoBean> teachers = new ArrayList<>();

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(mContext);
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        teacherJson = getArguments().getString("tlist");
        Gson gson = new Gson();
        Type type = new TypeToken<List<TeacherInfoBean>>() {
        }.getType();
        teachers = gson.fromJson(teacherJson, type);
        // Covers each way of having no data: a null or empty argument string, a null parse result,
        // or a JSON array with no entries. For example, "[]" parses to a list of size 0 and shows
        // the empty image.
        if (TextUtils.isEmpty(teacherJson) || teachers == null || teachers.size() == 0) {
            emptyDataImage.setVisibility(View.VISIBLE);
            emptyDataImage.setImageResource(R.drawable.emptydataimg);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // Clearing first means that calling initAdapter again replaces the cards instead of
            // duplicating them.
            adapter.clearItems();
            adapter.addItems(teachers);
        }
    }

    @Override
    public void onError(String errMsg) {
        ToastUtils.show(errMsg);
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        adapter.register(TeacherInfoBean.class, new TeacherInfoBinder(mContext));
    }

    @Override
    protected void initExtra() {
        // The teachers come with the screen's arguments; no refresh reloads or finishes them.
        setEnableRefresh(false);
    }

    @Override
    protected void loadMore(int page) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean dataBean) {

    }

    @Override
    protected void refreshData() {
    }
}
