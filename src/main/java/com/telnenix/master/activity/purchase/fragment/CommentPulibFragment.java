/*
 * Shows a paged list of comments for one object in a RecyclerView, with pull-to-refresh and
 * load-more both routed into initData. initData asks ShopPresenter.publishComment for the current
 * page, using module type 7 when the arguments' type is "coursedetail" and module type 9 plus the
 * commentType filter otherwise. The presenter's answer comes back as a JSON string in
 * showCourseDetail, which replaces the list on page 1 and appends on later pages. Two LiveEventBus
 * keys trigger a refresh, and the shop key also changes the filter; page-1 counts are posted on a
 * third key.
 */
package com.telnenix.master.activity.purchase.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.CommentPublishBean;
import com.telnenix.master.contract.CourseDetailCallbacks;
import com.telnenix.master.presenter.ShopPresenter;
import com.telnenix.master.adapter2.CommentPublishProvider;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.fragment.BaseHeaderFragment;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows one page of comments at a time and takes the presenter's JSON string replies in
 * showCourseDetail.
 */
public class CommentPulibFragment extends BaseHeaderFragment<ShopPresenter>
        implements CourseDetailCallbacks.Callback<String> {
    /**
     * Same instance createPresenter hands to the base class; initData calls it, so initData must
     * not run before createPresenter.
     */
    private ShopPresenter shopPresenter;
    private CommentPublishBean commentBean;
    /**
     * Filter sent as "type" only on the non-course request; it stays empty until a shop-list event
     * supplies one.
     */
    private String commentType = "";
    private List<CommentPublishBean.DataBean.TimeLineBean> timeLines = new ArrayList<>();

    @Override
    protected void initExtra() {
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getActivity());
    }

    /**
     * Turns on both refresh and load-more and subscribes to the bus; the observers are bound to
     * this fragment's lifecycle.
     */
    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        recyclerView.setBackgroundResource(R.color.white);
        setEnableRefresh(true);
        setEnableLoadMore(true);
        observeEvents();
    }

    /**
     * Both paths go through initData, which sends the inherited page counter, not this argument.
     */
    @Override
    protected void loadMore(int page) {
        initData();
    }

    @Override
    protected void refreshData() {
        initData();
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        // Lets addAll take TimeLineBean items straight from a reply and render each with
        // CommentPublishProvider.
        this.adapter.register(CommentPublishBean.DataBean.TimeLineBean.class, new CommentPublishProvider(getActivity()));
    }

    public void initData() {

        // Course details omit the type filter and use module type 7; everything else uses 9 with
        // commentType. Because of the "" + prefix, a missing obj_id is sent as the text "null".
        if ("coursedetail".equals(getArguments().getString("type"))) {
            HttpParams params = new HttpParams();
            params.put("obj_id", "" + getArguments().getString("obj_id"));
            params.put("module_type", "7");
            params.put("page", "" + page);
            shopPresenter.publishComment(params);
        } else {
            HttpParams params = new HttpParams();
            params.put("obj_id", "" + getArguments().getString("obj_id"));
            params.put("type", "" + commentType);
            params.put("module_type", "9");
            params.put("page", "" + page);
            shopPresenter.publishComment(params);
        }
    }

    @Override
    protected ShopPresenter createPresenter() {
        shopPresenter = new ShopPresenter();
        return shopPresenter;
    }

    public void observeEvents() {
        // A shop-list event carries the new filter; it is stored before autoRefresh so the request
        // it triggers already uses it.
        LiveEventBus.get(EventKeys.shopCommentListKey, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String typeString) {
                commentType = typeString;
                refreshLayout.autoRefresh();
            }
        });
        // A course-list event's payload is ignored; it only re-requests with the current filter.
        LiveEventBus.get(EventKeys.courseCommentListKey, String.class).observe(this,
                new Observer<String>() {
                    @Override
                    public void onChanged(
                            @Nullable String typeString) {
                        refreshLayout.autoRefresh();
                    }
                });

    }

    /**
     * Only replies named "publishComment" are handled. Any parse failure, including a missing data
     * section, is printed, ends the pending refresh or load-more and leaves the list as it was.
     */
    @Override
    public void showCourseDetail(String value) {
        try {
            // The reply is an envelope such as {"name":"publishComment","value":"..."} whose value
            // is itself JSON text for Gson; other names fall through without ending any pending
            // refresh.
            String courseName = new JSONObject(value).optString("name");
            if ("publishComment".equals(courseName)) {
                String valuedd = new JSONObject(value).optString("value");
                commentBean = new Gson().fromJson(valuedd, CommentPublishBean.class);
                // A reply without a data section throws a NullPointerException here, which the
                // catch handles.
                List<CommentPublishBean.DataBean.TimeLineBean> dataList = commentBean.getData().getTime_line();

                if (page == 1) {
                    refreshLayout.finishRefresh();
                    if (dataList != null && dataList.size() > 0) {
                        emptyDataImage.setVisibility(View.GONE);
                        adapter.clearItems();
                        adapter.addAll(dataList);
                        // The count is published only from a non-empty first page, and only when
                        // present.
                        CommentPublishBean.DataBean.CountBean countBean = commentBean.getData().getCount();
                        if (countBean != null) {
                            LiveEventBus.get(EventKeys.shopCommentPublicCountKey).post(countBean);
                        }
                    } else {
                        // An empty first page clears the list, shows the empty image and stops
                        // automatic load-more.
                        refreshLayout.setEnableAutoLoadMore(false);
                        adapter.clearItems();
                        adapter.notifyDataSetChanged();
                        emptyDataImage.setImageResource(R.drawable.emptydataimg);
                        emptyDataImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (dataList != null && dataList.size() > 0) {
                        adapter.addAll(dataList);
                        refreshLayout.finishLoadMore();
                    } else {
                        // An empty later page marks the end so load-more stops asking.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }
}
