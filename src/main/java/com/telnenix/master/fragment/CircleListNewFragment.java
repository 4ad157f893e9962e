/*
 * Lists circle posts 20 at a time, filtered by the category, user and keyword passed in the
 * fragment's arguments. The base class's refresh and load-more callbacks set pageNo and call
 * requestData, which builds the query and hands it to the presenter. Results come back to
 * showCollectResult, which fills or extends the list and ends the refresh or load. The first page
 * also stores the server's time as a cursor that every later page sends. A Refreshcircle
 * LiveEventBus message or a tap on the empty image starts a new refresh.
 */
package com.telnenix.master.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.CirclePushActivity;
import com.telnenix.master.adapter2.CircleListProvider;
import com.telnenix.master.bean.CircleListBean;
import com.telnenix.master.contract.CollectContract;
import com.telnenix.master.presenter.CirclePresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

public class CircleListNewFragment extends BaseHeaderFragment<CirclePresenter> implements CollectContract.CollectView<CircleListBean> {

    /**
     * Mirrors the base class's page: loadMore sets it from that page and refreshData resets it. On
     * failure only the base page steps back, and the next loadMore copies it again.
     */
    private int pageNo=1;
    /**
     * Empty until a first page returns data, and cleared on every refresh.
     */
    private String timeCursor;
    private String toUserId;
    private String keyword;
    private String categoryId;
    private CirclePresenter circlePresenter;

    /**
     * Call this with a Bundle, because initAdapter reads the arguments without a null check.
     */
    public static CircleListNewFragment newInstance(Bundle args) {
        CircleListNewFragment fragmet = new CircleListNewFragment();
        fragmet.setArguments(args);
        return fragmet;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        setEnableLoadMore(true);
        setEnableRefresh(true);
        // This runs inside bindViews before registerItemTypes, so keyword is already set when the
        // item provider is created.
        categoryId = getArguments().getString("id");
        toUserId = getArguments().getString("toUserId");
        keyword = getArguments().getString("keyword");
        // The post button appears only on the unfiltered list, when neither a user nor a keyword
        // is given.
        if(TextUtils.isEmpty(toUserId)&&TextUtils.isEmpty(keyword)){
            floatButton.setVisibility(View.VISIBLE);
        }else{
            floatButton.setVisibility(View.GONE);
        }
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.backgroupcolor));
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickUtils.checkLogin(getActivity())) {
                    Intent intent = new Intent(context, CirclePushActivity.class);
                    intent.putExtra("htmlContent", "");
                    intent.putExtra("htmlTitle", "");
                    startActivity(intent);
                }
            }
        });
        startLayoutAnimation(false);
        observeRefreshEvent();
        emptyDataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.autoRefresh();
            }
        });
    }
    @Override
    protected void loadMore(int page) {
        pageNo =page;
        requestData();
    }

    @Override
    protected void refreshData() {
        pageNo=1;
        timeCursor="";
        requestData();
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        adapter.register(CircleListBean.DataBean.class, new CircleListProvider(this.context, keyword));
    }

    @Override
    protected CirclePresenter createPresenter() {
        // requestData uses this field, so it must have been set through this method before any
        // request.
        circlePresenter = new CirclePresenter();
        return circlePresenter;
    }

    public void requestData() {
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("cid", categoryId + "");
        }else{
            // When no category is given, the request sends cid 0.
            params.put("cid", "0");
        }
        if (!TextUtils.isEmpty(toUserId)) {
            params.put("to_user_id", toUserId + "");
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword + "");
        }
        params.put("page", pageNo + "");
        params.put("limit", "20");
        params.put("theme_id", PrefsUtil.get(context, "cThemeId", "") + "");
        // first page uses the current time in seconds, later pages reuse the server's time
        if(TextUtils.isEmpty(timeCursor)) {
            // Integer division drops the milliseconds, e.g. 12,345 ms gives 12.
            params.put("time", System.currentTimeMillis()/1000 + "");
        }else{
            params.put("time", timeCursor+"");
        }
        circlePresenter.loadCircleList(params);
    }

    @Override
    public void showCollectResult(CircleListBean circleListBean) {
        // When pageNo is 1 the list is replaced; any other page appends to it.
        if(pageNo==1) {
            refreshLayout.finishRefresh();
            adapter.clearItems();
            if(circleListBean.getData()!=null&&circleListBean.getData().size()>0) {
                emptyDataImage.setVisibility(View.GONE);
                adapter.addAll(circleListBean.getData());
                // Only a non-empty first page sets the cursor, and getTime must be non-null at
                // this point.
                timeCursor=circleListBean.getTime().toString();
            }else{
                adapter.notifyDataSetChanged();
                // A keyword search gets its own empty image.
                if(!TextUtils.isEmpty(keyword)) {
                    emptyDataImage.setImageResource(R.drawable.seachemptyimg);
                }else{
                    emptyDataImage.setImageResource(R.drawable.emptydataimg);
                }
                emptyDataImage.setVisibility(View.VISIBLE);
            }
            recyclerView.scheduleLayoutAnimation();
        }else{
            if(circleListBean.getData()!=null&&circleListBean.getData().size()>0) {
                refreshLayout.finishLoadMore();
                // The old item count is where the new items start, e.g. 20 after one page, so
                // clearItemAnimations keeps items 0 to 19 still while the new ones animate in.
                int position = adapter.getItems().size();
                adapter.addAll(circleListBean.getData());
                recyclerView.scheduleLayoutAnimation();
                clearItemAnimations(position);
            }else{
                // An empty later page stops further loading; neither page nor pageNo is stepped
                // back.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    public void observeRefreshEvent() {
        // The observer is tied to this fragment's lifecycle, and each message starts the same
        // refresh as a pull-down.
        LiveEventBus.get("Refreshcircle",String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                refreshLayout.autoRefresh();
            }
        });
    }
}
