/*
 * Shows a fixed list of learning records that arrives as a JSON string argument, draws each one
 * with CourseRecordBinder and handles that binder's callbacks. initAdapter reads "list" and
 * "course_id" from the arguments, parses the list with Gson and hands it to the adapter.
 * registerItemTypes connects ReturnData rows to the binder, with this fragment as the listener.
 * Item clicks open a chapter or a sub-chapter screen depending on the item's type, and each one
 * passes the stored courseId along.
 */
package com.telnenix.master.activity.course.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnenix.master.R;
import com.telnenix.master.activity.course.binder.CourseRecordBinder;
import com.telnenix.master.bean.LearnCenterListBean.LearnCenterData.ReturnData;
import com.telnenix.master.fragment.BaseHeaderFragment;
import com.telnenix.master.utils.CourseNavigator;
import com.telnenix.master.utils.LiveRoomManager;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 组合分解系统学习
 */
public class CombineSystemFragment extends BaseHeaderFragment implements CourseRecordBinder.CombineItemListener {
    /**
     * Public and never assigned in this class; onDestroy releases it only if other code has set
     * it.
     */
    public LiveRoomManager liveRoomManager;
    private String courseListJson;
    private String courseId;
 
    private List<ReturnData> returnDataList;

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(mContext);
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        // courseId must be read here, before any row can be clicked, because onItemClick passes it
        // to every screen it opens.
        courseListJson = getArguments().getString("list");
        courseId = getArguments().getString("course_id");
        recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ReturnData objects instead of generic maps.
        Type type = new TypeToken<List<ReturnData>>() {
        }.getType();
        returnDataList = gson.fromJson(courseListJson, type);
        adapter.addItems(returnDataList);
    }

    @Override
    public void onPlayLastVideo(ReturnData item, int position) {
        CourseNavigator.openVideo(getActivity(), item.getLast_video_id());
    }

    @Override
    public void onItemClick(ReturnData item) {
        // Type 1 opens a chapter and type 2 opens a sub-chapter; any other value does nothing. For
        // example, an item with id 35 and type 2 calls openSubChapter with "35" and the stored
        // courseId.
        int type = item.getType();
        switch (type) {
            case 1:
                CourseNavigator.openChapter(getActivity(), item.getId() + "", courseId);
                break;
            case 2:
                CourseNavigator.openSubChapter(getActivity(), item.getId() + "", courseId);
                break;
        }
    }

    @Override
    protected void initExtra() {
        // The courses come with the screen's arguments; no refresh reloads or finishes them.
        setEnableRefresh(false);
    }

    /**
     * Left empty because refresh is off and the argument list is complete, so there is nothing to
     * page in.
     */
    @Override
    protected void loadMore(int page) {
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onDestroy() {
        if (liveRoomManager != null) {
            liveRoomManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String errMsg) {
        ToastUtils.show(errMsg);
    }
    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        // The binder is given this fragment as its listener, so row clicks come back to
        // onItemClick and onPlayLastVideo.
        adapter.register(ReturnData.class, new CourseRecordBinder(adapter, mContext, this));
    }
}
