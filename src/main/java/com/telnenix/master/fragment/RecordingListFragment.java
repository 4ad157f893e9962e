/*
 * Shows a one-page list of course items and runs a join flow for a single row. A refresh asks for
 * the list using a theme id from preferences and a course id from the arguments, and the reply
 * replaces every row. Tapping join on a row stores that row's activity id and position, then asks
 * for its progress. A permission reply opens a dialog whose callback asks for a share, and the
 * share reply marks the stored row as passed. The stored activityId and position tie these replies
 * together, so the later replies always act on the most recently joined row.
 */
package com.telnenix.master.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenix.master.R;
import com.telnenix.master.adapter2.LiveListItemProvider;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.contract.CourseListContract;
import com.telnenix.master.presenter.CoursePresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.interfaceIml.DataCallback;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

/**
 * Course list filled from server replies. Requests go through coursePresenter, and the JSON results
 * come back in handleJsMessage, routed by their "name" field.
 */
public class RecordingListFragment extends BaseHeaderFragment<CoursePresenter> implements CourseListContract.CourseListCallback<String>, LiveListItemProvider.OnJoinClickListener, DataCallback {


    /**
     * onJoinClick sets activityId, and onData reuses it for the share request. initAdapter sets
     * courseId from the arguments.
     */
    String courseId, activityId;
    private CoursePresenter coursePresenter;
    private int position;

    /**
     * Asks for the progress of the activity last chosen in onJoinClick. A reply named
     * coursepression then leads to the permission dialog in showCourseList.
     */
    private void loadActivityList() {
        HttpParams params = new HttpParams();
        params.put("activity_id", activityId + "");
        coursePresenter.loadCourseProgress(params);
    }

    @Override
    public void onJoinClick(String activityId, int position) {
        this.activityId = activityId;
        this.position = position;
        loadActivityList();
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {

        return new SpeedyLinearLayoutManager(getContext());

    }

    @Override
    protected void initExtra() {


    }


    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        courseId = getArguments().getString("id");
        // Load more is switched on, but loadMore only closes it, because the list has a single
        // page.
        setEnableLoadMore(true);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.backgroupcolor));
        startLayoutAnimation(false);
        // Tapping the empty-state image starts a refresh on the layout, so the user can retry an
        // empty or failed load.
        emptyDataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.autoRefresh();
            }
        });

    }

    /**
     * Called from the permission dialog opened in showCourseList. It shares the activity stored by
     * the last onJoinClick, and the reply named coursesharesuccess then updates that row.
     */
    @Override
    public void onData(String s) {
        HttpParams params = new HttpParams();
        params.put("activity_id", activityId + "");
        coursePresenter.shareCourse(params);
    }

    @Override
    protected void loadMore(int i) {
        // The whole list comes in one page, so a push ends at once with nothing more to load.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected void refreshData() {
        loadRecordingList();

    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        // LiveListItemProvider binds rows of type LiveListBean.DataBean and reports join taps back
        // to this fragment through onJoinClick.
        adapter.register(LiveListBean.DataBean.class, new LiveListItemProvider(adapter, this.context, this));

    }


    /**
     * cCourseId comes from preferences and cid comes from the fragment arguments. Both are sent as
     * strings.
     */
    public void loadRecordingList() {
        HttpParams params = new HttpParams();
        params.put("theme_id", PrefsUtil.get(getActivity(), "cCourseId", "") + "");
        params.put("cid", getArguments().getString("id") + "");
        coursePresenter.loadCourseList(params);
    }


    @Override
    protected CoursePresenter createPresenter() {
        // The instance is also kept in coursePresenter, so the request methods can call it
        // directly.
        coursePresenter = new CoursePresenter();
        return coursePresenter;
    }


    @Override
    public void showCourseList(String message) {
        // A parse failure or a missing name field throws here, and the exception is caught and
        // printed. Any steps done before the failure stay in effect.
        try {
            JSONObject methodObject = JSON.parseObject(message);
            // A courseName reply carries the list as a JSON string under value. That string is
            // parsed a second time into LiveListBean.
            if (methodObject.getString("name").equals("courseName")) {
                emptyDataImage.setVisibility(View.GONE);
                refreshLayout.finishRefresh(true);

                JSONObject jsonObject2 = JSON.parseObject(message);
                String name = jsonObject2.getString("value");
                LiveListBean recordingListBean = JSON.parseObject(name, LiveListBean.class);

                // Clearing first makes each reply replace the whole list. With zero items, the
                // adapter is notified by hand so the cleared rows disappear, and then the empty
                // image is shown.
                adapter.clearItems();

                if (recordingListBean.getData().size() > 0) {
                    adapter.addAll(recordingListBean.getData());

                } else {
                    adapter.notifyDataSetChanged();
                    emptyDataImage.setImageResource(R.drawable.emptydataimg);
                    emptyDataImage.setVisibility(View.VISIBLE);

                }
                recyclerView.scheduleLayoutAnimation();


            } else if (JSON.parseObject(message).getString("name").equals("coursepression")) {
                // The value string goes to the permission dialog unchanged. This fragment is
                // passed as the callback, and its onData sends the share request.
                String informationBean = JSON.parseObject(message).getString("value");
                ClickUtils.showPermissionDialog(getActivity(), informationBean, this, "");


            } else if (JSON.parseObject(message).getString("name").equals("coursesharesuccess")) {
                ((LiveListBean.DataBean) this.adapter.getRawItems().get(this.position)).setPass(1);
                // The line above sets pass to 1 on the row at the position stored by the last
                // onJoinClick. The name string goes to the provider as a change payload. For
                // example, joining at position 3 updates row 3 only.
                this.adapter.notifyItemChanged(this.position, "coursesharesuccess");

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
