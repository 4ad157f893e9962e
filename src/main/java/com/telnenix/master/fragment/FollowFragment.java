/*
 * Shows a paged list of users for a target user, chosen by an "is_follow" argument, in a
 * header/footer list whose rows are drawn by FollowUserProvider, which also gets the presenter.
 * Refresh and load-more both call loadFollowList, which sends both arguments and the current page.
 * showComments replaces the items on page 1 and appends them on later pages. A "follow" reply from
 * the same presenter resets to page 1 and reloads. A failed later page steps the page back by one.
 */
package com.telnenix.master.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.master.R;
import com.telnenix.master.adapter2.FollowUserProvider;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.AnswerDataBean;
import com.telnenix.master.bean.FollowUserBean;
import com.telnenix.master.contract.CommentContract;
import com.telnenix.master.presenter.UserPresenter;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowFragment extends BaseHeaderFragment<UserPresenter> implements CommentContract.CommentView<String> {
    /**
     * Kept so that loadFollowList and the row provider can use the presenter directly.
     */
    private UserPresenter userPresenter;

    @Override
    protected void initExtra() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerDataBean messageEvent) {

    }

    @Override
    protected BasePresenter createPresenter() {
        userPresenter = new UserPresenter();
        return userPresenter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        // Refresh and load-more are both turned on here, and a tap on the empty image calls
        // autoRefresh to reload.
        setEnableLoadMore(true);
        setEnableRefresh(true);
        emptyDataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void loadMore(int page) {
        loadFollowList();
    }

    @Override
    protected void refreshData() {
        loadFollowList();
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        adapter.register(FollowUserBean.DataBean.class, new FollowUserProvider(getActivity(), userPresenter));
    }

    public void loadFollowList() {
        HttpParams params = new HttpParams();
        // Both values come from the fragment arguments, so the fragment must be created with
        // "is_follow" and "target_user_id" set.
        params.put("is_follow", "" + getArguments().getString("is_follow"));
        params.put("target_uid", "" + getArguments().getString("target_user_id"));
        // page is the base class's counter; page 1 means a fresh load in showComments.
        params.put("page", "" + page);

        userPresenter.loadFollowList(params);
    }

    @Override
    public void showComments(String result) {
        // The reply envelope names the request in "name" and carries the server JSON as a string
        // in "value", which is parsed a second time.
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
        if (jsonObject.getString("name").equals("followlist")) {
            FollowUserBean followUserBean = com.alibaba.fastjson.JSON.parseObject(jsonObject.getString("value"), FollowUserBean.class);
            if (followUserBean.getData() != null) {
                // Page 1 replaces all items, or shows the empty image when none came back. Later
                // pages append, and an empty later page marks the end: page 3 with zero items
                // calls finishLoadMoreWithNoMoreData.
                if (page == 1) {
                    if (followUserBean.getData() != null && followUserBean.getData().size() > 0) {
                        adapter.clearItems();
                        adapter.addAll(followUserBean.getData());
                        emptyDataImage.setVisibility(View.GONE);
                    } else {
                        emptyDataImage.setImageResource(R.drawable.emptydataimg);
                        emptyDataImage.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh(true);
                } else {
                    adapter.addAll(followUserBean.getData());
                    if (followUserBean.getData().size() > 0) {
                        refreshLayout.finishLoadMore(true);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } else if (jsonObject.getString("name").equals("follow")) {
            // A "follow" reply reloads from page 1 through refreshData.
            page = 1;
            refreshData();
        }
    }

    @Override
    public void onError(String error) {
        ToastUtils.show(error);
        // A failed first page ends the refresh as failed. A failed later page steps page back, for
        // example from 3 to 2, and ends load-more as failed.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }


}
