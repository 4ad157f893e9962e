/*
 * Lists comments for one object page by page. Requests go out through CommentPresenter, but the
 * results come back as a JSON message in onResult through the JsCallback listener. initData builds
 * the request from the arguments, the current commentType filter and the base class's page
 * counter, and both refresh and load-more call it. Two LiveEventBus observers restart the list
 * from a refresh when the filter changes or a comment is published. onResult unpacks the
 * "publishComment" message, replaces the rows on page 1 or appends them on later pages, closes the
 * matching loading state and posts the comment count.
 */
package com.telnenix.master.activity.course.fragment;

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
import com.telnenix.master.binder.CommentItemBinder;
import com.telnenix.master.callback.JsCallback;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.fragment.BaseHeaderFragment;
import com.telnenix.master.presenter.CommentPresenter;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentLearnPulibFragment extends BaseHeaderFragment<CommentPresenter> implements JsCallback.JsMessageListener<String> {
    /**
     * Starts empty, so requests send an empty type until a COMMENT_TYPE event sets a filter.
     */
    private String commentType = "";
    /**
     * Kept from createPresenter so that initData can send requests through it.
     */
    private CommentPresenter presenter;
    private CommentPublishBean commentBean;
    private List<CommentPublishBean.DataBean.TimeLineBean> timeLineList=new ArrayList<>();
    public CommentLearnPulibFragment() {
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getActivity());
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        recyclerView.setBackgroundResource(R.color.white);
        setEnableRefresh(true);
        setEnableLoadMore(true);
        // Both observers are bound to this fragment's lifecycle through observe(this, ...), so
        // they stop delivering once it is destroyed.
        observeLiveEvents();
    }

    public void initData() {
        // A "coursedetail" caller gets module_type 7 with no type filter. Any other caller gets
        // module_type 9 plus the current commentType.
        if ("coursedetail".equals(getArguments().getString("type"))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("obj_id", getArguments().getString("obj_id") + "");
            httpParams.put("module_type", 7 + "");
            // page is the base class's counter and not a parameter, so the request asks for
            // whatever page that field holds at the moment of the call.
            httpParams.put("page", page + "");
            presenter.getCommentList(httpParams);
        } else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("obj_id", getArguments().getString("obj_id") + "");
            httpParams.put("type", commentType + "");
            httpParams.put("module_type", 9 + "");
            httpParams.put("page", page + "");
            presenter.getCommentList(httpParams);
        }
    }

    @Override
    protected void loadMore(int page) {
        // The page argument is not read; initData uses the page field instead.
        initData();

    }

    @Override
    public void onError(String errMsg) {
        ToastUtils.show(errMsg);
    }

    @Override
    protected void refreshData() {
        initData();
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        this.adapter.register(CommentPublishBean.DataBean.TimeLineBean.class, new CommentItemBinder(getActivity()));
    }

    @Override
    protected CommentPresenter createPresenter() {
        presenter = new CommentPresenter();
        return presenter;
    }


    public void observeLiveEvents() {
        LiveEventBus.get(EventKeys.COMMENT_TYPE, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String type) {
                commentType = type;
                // A new filter starts a refresh on the layout, so the list reloads with the new
                // type instead of appending to rows from the old filter.
                refreshLayout.autoRefresh();
            }
        });
        LiveEventBus.get(EventKeys.COMMENT_PUBLISH_RESULT, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String isSuccess) {
                // The payload is ignored: any publish result starts a refresh.
                refreshLayout.autoRefresh();
            }
        });
    }


    @Override
    public void onResult(String paramsJson) {
        try {
            // Messages with any other name are ignored and leave the list and the loading state
            // untouched.
            String name = new JSONObject(paramsJson).optString("name");
            if ("publishComment".equals(name)) {
                // The "value" field holds a nested JSON string, which is parsed a second time into
                // the bean.
                String res = new JSONObject(paramsJson).optString("value");
                commentBean = new Gson().fromJson(res, CommentPublishBean.class);
                List<CommentPublishBean.DataBean.TimeLineBean> timeLine = commentBean.getData().getTime_line();
                // Page 1 replaces the whole list. The count is posted only when the page has rows,
                // so an empty result leaves listeners with their last count.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                    if (timeLine != null && timeLine.size() > 0) {
                        emptyDataImage.setVisibility(View.GONE);
                        adapter.clearItems();
                        adapter.addItems(timeLine);
                        CommentPublishBean.DataBean.CountBean count = commentBean.getData().getCount();
                        if (count!=null){
                            LiveEventBus.get(EventKeys.COMMENT_COUNT).post(count);
                        }
                    } else {
                        // An empty first page turns off auto load-more, clears the rows and shows
                        // the empty-data image.
                        refreshLayout.setEnableAutoLoadMore(false);
                        adapter.clearItems();
                        adapter.notifyDataSetChanged();
                        emptyDataImage.setImageResource(R.drawable.emptydataimg);
                        emptyDataImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (timeLine != null && timeLine.size() > 0) {
                        adapter.addItems(timeLine);
                        refreshLayout.finishLoadMore();
                    } else {
                        // An empty later page marks the end of the data, so the footer stops
                        // asking for more.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing data object, closes whichever loading state matches
            // the current page so the indicator does not keep spinning, then shows a toast.
            e.printStackTrace();
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            onError("数据加载失败");
        }
    }

    @Override
    protected void initExtra() {
    }
}
