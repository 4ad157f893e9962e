/*
 * Shows the learning-center items of one category in a list filled by CourseDetailPresenter, and
 * opens a video, article or certificate course screen when an item is tapped. loadList builds the
 * request from a stored theme id, the fragment's "id" argument and the stored user id. The
 * presenter answers through onCommentPublished with a JSON envelope whose "name" picks the
 * handling. A "courseName" reply fills the list, posts today's study time and streak days on the
 * event bus, and turns pull-to-refresh off. The presenter field is set only in createPresenter, so
 * every request relies on that having run first.
 */
package com.telnenix.master.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.bean.LearnCenterListBean;
import com.telnenix.master.bean.LiveListBean;
import com.telnenix.master.binder.LearnCenterItemBinder;
import com.telnenix.master.contract.CommentContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.event.ThemeEvent;
import com.telnenix.master.presenter.CourseDetailPresenter;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.CourseNavigator;
import com.telnenix.master.utils.PageEdgeHelper;
import com.telnenix.master.utils.SpUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

/**
 * Learning-center list for one category. One request fills the whole list, and loadMore is
 * empty, so load-more sends nothing.
 */
public class LearnCenterListFragment extends BaseHeaderFragment<CourseDetailPresenter>
        implements
        CommentContract.Callback<String>,
        PageEdgeHelper.ClickCallback, LearnCenterItemBinder.ItemClickListener {
    String activityId; // 活动ID（作为activity_id传给后端）
    String categoryId; // 分类ID
    private int selectedPosition; // 选中项位置
    private CourseDetailPresenter presenter; // 课程详情Presenter
    private final int pageSize = 20; // 每页加载数量

    private void loadActivity() {
        HttpParams params = new HttpParams();
        // Concatenating with "" sends a null activityId as the text "null" instead of throwing.
        params.put("activity_id", activityId + "", new boolean[0]);
        presenter.requestActivity(params);
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    @Override
    public void refreshActivity(String id) {
        HttpParams params = new HttpParams();
        params.put("activity_id", activityId + "", new boolean[0]);
        presenter.requestRefresh(params);
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        // getArguments() is used without a check, so the fragment must be created with an
        // arguments bundle.
        categoryId = getArguments().getString("id");
        setEnableLoadMore(true);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
        startLayoutAnimation(false);
        // With no item animator, notifyItemChanged redraws a row in place without the default
        // change fade.
        recyclerView.setItemAnimator(null);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.bg_color, null));
        // Tapping the empty placeholder is the retry hook here, since pull-to-refresh is turned
        // off once the list has loaded.
        emptyDataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });

    }

    @Override
    public void onPlayVideo(LearnCenterListBean.LearnCenterData.ReturnData bean, int position) {
        // The video opened is the one the item reports as last watched, not the item's own id.
        CourseNavigator.openVideo(getActivity(),bean.getLast_video_id());
    }

    @Override
    public void onItemClick(LearnCenterListBean.LearnCenterData.ReturnData myItemBean) {
        // Type 1 opens a video course, 2 an article course and 3 a certificate course; any other
        // type is ignored, so the tap does nothing.
        switch (myItemBean.getType()) {
            case 1:
                CourseNavigator.openVideoCourse(getActivity(),""+myItemBean.getId());
                break;
            case 2:
                CourseNavigator.openArticleCourse(getActivity(),""+myItemBean.getId());
                break;
            case 3:
                CourseNavigator.openCertificateCourse(getActivity(),""+myItemBean.getId());
                break;
        }
    }

    @Override
    protected void loadMore(int page) {
        // The whole list comes in one page, so a push ends at once with nothing more to load.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected void refreshData() {
        loadList();
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        // Each ReturnData row is drawn by LearnCenterItemBinder, which reports taps back to this
        // fragment through onItemClick and onPlayVideo.
        adapter.bindType(LearnCenterListBean.LearnCenterData.ReturnData.class,new LearnCenterItemBinder(adapter, this.context, this));
    }

    public void loadList() {
        HttpParams httpParams = new HttpParams();
        // The theme id is the stored "cCourseId" value, and it defaults to an empty string when
        // nothing is saved.
        httpParams.put("theme_id", "" + SpUtils.get(getActivity(), "cCourseId", ""), new boolean[0]);
        httpParams.put("cid", ""+ getArguments().getString("id"), new boolean[0]);
        httpParams.put("type", "1", new boolean[0]);
        // A missing user id sends uid -1; when an id is stored, no uid parameter is added here.
        if (TextUtils.equals("" + SpUtils.get(context, AppConstants.UID_KEY, ""), "")) {
            httpParams.put("uid", "-1", new boolean[0]);
        }
        // The reply arrives later in onCommentPublished, not as a return value.
        presenter.requestList(httpParams);

    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected CourseDetailPresenter createPresenter() {

        // The presenter is kept in a field as well as returned, so the load methods can call it
        // directly.
        return presenter = new CourseDetailPresenter();
    }

    // Presenter 响应处理
    @Override
    public void onCommentPublished(String msg) {
        try {
            // Each branch parses msg again and reads "name"; if "name" is absent, equals throws
            // and the catch below ends the call.
            if (com.alibaba.fastjson.JSON.parseObject(msg).getString("name").equals("courseName")) {
                emptyDataImage.setVisibility(View.GONE);
                refreshLayout.finishRefresh(true);
                LearnCenterListBean myCourseTableBean = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(msg).getString("value"), LearnCenterListBean.class);
                if (myCourseTableBean != null && myCourseTableBean.getData() != null ) {
                    int continue_learn_day = myCourseTableBean.getData().getContinue_learn_day();
                    int today_time = myCourseTableBean.getData().getToday_time();
                    // The stats are sent as strings in the order time, then days; for example
                    // today_time 30 and continue_learn_day 5 give ThemeEvent("30", "5").
                    com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.LEARN_STATS_UPDATED).post(new ThemeEvent("" + today_time, "" + continue_learn_day));
                }
                // Only the first page clears old rows, so a later page's items are appended after
                // them.
                if (page == 1) {
                    adapter.clearItems();
                }
                if (myCourseTableBean != null && myCourseTableBean.getData() != null
                        && myCourseTableBean.getData().getData() != null
                        && myCourseTableBean.getData().getData().size() > 0) {
                    adapter.addItems(myCourseTableBean.getData().getData());
                }else if(page==1){
                    adapter.notifyDataSetChanged();
                    emptyDataImage.setImageResource(R.drawable.emptydataimg);
                    emptyDataImage.setVisibility(View.VISIBLE);
                }
                if (page == 1) {
                    // The entry animation runs only when the list was rebuilt from page 1.
                    recyclerView.scheduleLayoutAnimation();
                }
                // Refresh is disabled after every courseName reply, including an empty one.
                refreshLayout.setEnableRefresh(false);

            } else if (com.alibaba.fastjson.JSON.parseObject(msg).getString("name").equals("coursepression")) {

                String coursepression = com.alibaba.fastjson.JSON.parseObject(msg).getString("value");
                // The permission payload goes to ClickUtils with this fragment as the callback.
                ClickUtils.handleCoursePression(getActivity(), coursepression, this, "");

            } else if (com.alibaba.fastjson.JSON.parseObject(msg).getString("name").equals("coursesharesuccess")) {
                ((LiveListBean.DataBean) adapter.getItems().get(selectedPosition)).setPass(1);
                // Passing a payload lets the row's binder receive "coursesharesuccess" in its
                // payload list for a partial rebind.
                adapter.notifyItemChanged(selectedPosition, "coursesharesuccess");
            }
        } catch (Exception e) {
            // An exception only prints a stack trace; if it is thrown before finishRefresh, the
            // refresh indicator keeps running.
            e.printStackTrace();
        }
    }

}
