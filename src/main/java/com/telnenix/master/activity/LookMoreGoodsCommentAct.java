/*
 * Shows a paged list of comments for one goods item: requestComments sends the goods id and
 * pageIndex through CommentPresenter, and the reply comes back as a JSON string in
 * onCourseMessage. Pull-to-refresh resets pageIndex to 1 and load-more raises it, and the reply
 * handler reads the same pageIndex to decide whether to replace or append the adapter's rows. A
 * COMMENT_PUBLISHED event on LiveEventBus triggers a refresh, and the first page's count is
 * re-posted under COMMENT_COUNT.
 */
package com.telnenix.master.activity;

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
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import org.json.JSONObject;

public class LookMoreGoodsCommentAct extends BaseMvpActivity<CommentPresenter> implements ApiCallback.JsMessageListener<String> {

    private CommentPresenter presenter;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView emptyImage;
    private TextView titleView;
    private TextView backView;
    private String goodsId;
    private CommentOfGoodsAdp adapter;

    private String lastEventData = "";
    /**
     * One-based page number sent as "page"; it is shared by the request and the reply handler, so
     * it must still match the page in flight when a reply or error arrives.
     */
    public int pageIndex = 1;

    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        requestComments();
    }

    /**
     * The page is raised before the request, so a load-more from page 2 asks for page 3; onError
     * lowers it again on failure.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        requestComments();
    }

    private void onBackClick(View v) {
        finish();
    }

    public static Intent newIntent(Context context, String goodsId) {
        Intent intent = new Intent(context, LookMoreGoodsCommentAct.class);
        // The "goodsId" key must match the one initView reads back with getStringExtra.
        intent.putExtra("goodsId", goodsId);
        return intent;
    }

    @Override
    protected CommentPresenter createPresenter() {
        presenter = new CommentPresenter();
        return presenter;
    }

    @Override
    public void onCourseMessage(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String name = jsonObject.optString("name");
            if ("publishComment".equals(name)) {
                String jsonstr = new JSONObject(value).optString("value");
                CommentPublishBean commentPublishBean = new Gson().fromJson(jsonstr, CommentPublishBean.class);
                List<CommentPublishBean.DataBean.TimeLineBean> timeLineBeanList = commentPublishBean.getData().getTime_line();
                // Page 1 replaces the adapter's contents and ends the refresh; any later page
                // appends rows and ends the load-more instead.
                if (pageIndex == 1) {
                    refreshLayout.finishRefresh();
                    if (timeLineBeanList != null && timeLineBeanList.size() > 0) {
                        emptyImage.setVisibility(View.GONE);
                        adapter.setList(timeLineBeanList);

                        CommentPublishBean.DataBean.CountBean countBean = commentPublishBean.getData().getCount();
                        if (countBean != null) {
                            // The comment count is posted only from a non-empty first page, so
                            // loading later pages does not repost it.
                            LiveEventBus.get(EventKeys.COMMENT_COUNT).post(countBean);
                        }
                    } else {
                        // An empty first page turns off auto load-more, clears the old rows and
                        // shows the empty-data image.
                        refreshLayout.setEnableAutoLoadMore(false);
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();

                        emptyImage.setImageResource(R.drawable.emptydataimg);
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (timeLineBeanList != null && timeLineBeanList.size() > 0) {
                        adapter.addData(timeLineBeanList);
                        refreshLayout.finishLoadMore();
                    } else {
                        // An empty later page marks the list as having no more data, which stops
                        // further load-more requests.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse or null-data failure reports failure to whichever gesture pageIndex says is
            // active. Unlike onError, pageIndex is not rolled back here.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh(false);
            } else {
                refreshLayout.finishLoadMore(false);
            }
        }

    }

    public void requestComments() {
        HttpParams param = new HttpParams();
        param.put("obj_id", goodsId, new boolean[0]);
        param.put("type", "all", new boolean[0]);
        param.put("module_type", "9", new boolean[0]);
        // The page number is sent as a string, for example "1" for the first page.
        param.put("page", pageIndex + "", new boolean[0]);
        presenter.getCommentList(param);
    }

    public void observePublishEvent() {
        LiveEventBus.get(EventKeys.COMMENT_PUBLISHED, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                lastEventData = value;
                // autoRefresh runs the refresh listener set in initData, so a newly published
                // comment reloads the list from page 1.
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void initData() {
        adapter = new CommentOfGoodsAdp();
        recyclerView.setAdapter(adapter);
        // The listeners are set before autoRefresh so that the first automatic refresh reaches
        // onRefresh and loads page 1.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.autoRefresh();
    }

    @Override
    public void initView() {
        goodsId = getIntent().getStringExtra("goodsId");
        titleView = findViewById(R.id.title);
        titleView.setText("更多评价");
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclelist);
        emptyImage = findViewById(R.id.emptydataimg);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(this::onBackClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_look_more_comment_of_goods;
    }

    @Override
    public void onError(String error) {
        // When a load-more fails, for example going from page 2 to 3, pageIndex returns to 2 so
        // the next load-more asks for page 3 again. A failure on page 1 only ends the refresh as
        // failed.
        if (pageIndex > 1) {
            pageIndex--;
            refreshLayout.finishLoadMore(false);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

}
