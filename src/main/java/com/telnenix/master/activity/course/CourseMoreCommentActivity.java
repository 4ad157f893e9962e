/*
 * Shows a paged list of comments for one object, identified by the "goodsId" and "module_type"
 * intent extras. The page counter is shared by every path. Pull-to-refresh sets it to 1, load-more
 * increments it, and loadComments sends whatever value it holds. A "publishComment" reply replaces
 * the list on page 1 and appends to it on later pages. A COMMENT_REFRESH event starts a refresh,
 * and onError rolls the page back after a failed load-more.
 */
package com.telnenix.master.activity.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.CommentPublishBean;
import com.telnenix.master.adapter.CommentOfGoodsAdp;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.ApiCallback;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.CommentPresenter;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import org.json.JSONObject;

public class CourseMoreCommentActivity extends BaseMvpActivity<CommentPresenter> implements ApiCallback.JsMessageListener<String> {
    private CommentPresenter commentPresenter;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView emptyImage;
    private String goodsId;
    private String moduleType;
    /**
     * A 1-based page number, sent as "page". Page 1 means a reply replaces the list, and any other
     * value means it is appended.
     */
    public int page = 1;
    private CommentOfGoodsAdp commentAdapter;
    private TextView titleView;
    private TextView backView;
    /**
     * Holds the payload of the most recent COMMENT_REFRESH event.
     */
    private String lastEventValue = "";

    @Override
    protected CommentPresenter createPresenter() {
        // The presenter is also kept in a field so loadComments can call it.
        return commentPresenter = new CommentPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_more_course_comment;
    }

    @Override
    public void initView() {
        // These keys match the extras that newIntent puts in.
        goodsId = getIntent().getStringExtra("goodsId");
        moduleType = getIntent().getStringExtra("module_type");

        titleView = findViewById(R.id.title);
        titleView.setText("更多评价");
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclelist);
        emptyImage = findViewById(R.id.emptydataimg);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(view -> onBackClick(view));
        loadComments();
    }

    @Override
    public void initData() {
        commentAdapter = new CommentOfGoodsAdp();
        recyclerView.setAdapter(commentAdapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        observeCommentEvents();
    }

    private void onRefresh(RefreshLayout it) {
        // Resetting to 1 makes the reply replace the whole list and hide or show the empty image.
        page = 1;
        loadComments();
    }

    private void onLoadMore(RefreshLayout it) {
        // The page is incremented before the request. If the load fails, onError rolls it back, so
        // the next load-more asks for the same page again: a failure on page 3 returns the counter
        // to 2.
        page += 1;
        loadComments();
    }

    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * Builds an intent carrying the two extras that initView reads.
     */
    public static Intent newIntent(Context context, String goodsId, String moduleType) {
        Intent intent = new Intent(context, CourseMoreCommentActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("module_type", moduleType);
        return intent;
    }

    /**
     * 获取评论
     */
    public void loadComments() {

        HttpParams params = new HttpParams();
        params.put("obj_id", goodsId);
        params.put("type", "all");
        params.put("module_type", moduleType);
        // The current page is read when the request is built, so callers must set it first.
        params.put("page", page);
        this.commentPresenter.getCommentList(params);
    }

    /**
     * 评论成功，刷新列表
     */
    public void observeCommentEvents() {
        // The observer is tied to this activity's lifecycle. autoRefresh fires the refresh
        // listener, which resets to page 1 and reloads.
        LiveEventBus
                .get(EventKeys.COMMENT_REFRESH, String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String value) {
                        lastEventValue = value;
                        refreshLayout.autoRefresh();
                    }
                });
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showToast(msg);
        // An error on page 1 means a refresh failed, and there is nothing to roll back.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            page -= 1;
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onCourseMessage(String message) {
        try {
            // Replies with any other name are ignored.
            if ("publishComment".equals(new JSONObject(message).optString("name"))) {
                String value = new JSONObject(message).optString("value");
                CommentPublishBean commentPublishBean = new Gson().fromJson(value, CommentPublishBean.class);
                List<CommentPublishBean.DataBean.TimeLineBean> timeLineBeans = commentPublishBean.getData().getTime_line();
                if (page == 1) {
                    // Page 1 replaces the list. A non-empty result turns auto load-more back on
                    // and posts the count on COMMENT_COUNT.
                    refreshLayout.finishRefresh();
                    if (timeLineBeans != null && timeLineBeans.size() > 0) {
                        refreshLayout.setEnableAutoLoadMore(true);
                        emptyImage.setVisibility(View.GONE);
                        commentAdapter.setList(timeLineBeans);

                        CommentPublishBean.DataBean.CountBean countBean = commentPublishBean.getData().getCount();
                        if (null != countBean) {
                            LiveEventBus
                                    .get(EventKeys.COMMENT_COUNT)
                                    .post(countBean);

                        }
                    } else {
                        // An empty first page clears the list, shows the empty image and stops
                        // auto load-more.
                        refreshLayout.setEnableAutoLoadMore(false);
                        commentAdapter.getData().clear();
                        commentAdapter.notifyDataSetChanged();
                        emptyImage.setImageResource(R.drawable.emptydataimg);
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A later page appends its items. An empty one marks the list as having no
                    // more data.
                    if (timeLineBeans != null && timeLineBeans.size() > 0) {
                        commentAdapter.addData(timeLineBeans);
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A parse failure ends the indicator as failed, but unlike onError it keeps the page
            // number.
            if (page == 1) {
                refreshLayout.finishRefresh(false);
            } else {
                refreshLayout.finishLoadMore(false);
            }
        }
    }
}
