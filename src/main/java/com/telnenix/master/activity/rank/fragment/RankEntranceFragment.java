/*
 * Shows a ranking list for one activity: rank rows fill a RecyclerView and a header built by
 * RankHeaderAdapter sits on top. initAdapter reads the arguments from newInstance and registers
 * the fragment as the host RankEntranceActivity's share listener, so the fragment must live in
 * that activity. A refresh calls requestData, which asks the EntranceInputPresenter in model for
 * the stat ranking or the normal one. The answer comes back as a JSON string in showActivityData.
 * That method replaces the shared data field, which both the header and showShareDialog read.
 */
package com.telnenix.master.activity.rank.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.activity.rank.Entrance2ResultActivity;
import com.telnenix.master.activity.rank.RankEntranceActivity;
import com.telnenix.master.activity.rank.adapter.RankHeaderAdapter;
import com.telnenix.master.activity.rank.adapter.RankItemAdapter;
import com.telnenix.master.activity.rank.bean.RankEntranceBean;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.ActivityBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.presenter.EntranceInputPresenter;
import com.telnenix.master.fragment.BaseHeaderFragment;
import com.telnenix.master.popwondow.SharePopWindow;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 排名数据页面
 */
public class RankEntranceFragment extends BaseHeaderFragment<CompositePresenter> implements DataContract.ActivityView<String>, RankEntranceActivity.ShareListener {
    private String type, activityName;
    public EntranceInputPresenter model;
    /**
     * Starts as an empty DataBean so the header can be bound and sharing checked before any
     * response; each successful response replaces it.
     */
    public RankEntranceBean.DataBean data = new RankEntranceBean.DataBean();
    /**
     * The keys "type" and "activity" must match the ones initAdapter reads back; a missing key
     * becomes an empty string there.
     */
    public static RankEntranceFragment newInstance(String type, String activitySlug) {
        final Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("activity", activitySlug);
        final RankEntranceFragment fragment = new RankEntranceFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(getContext());
    }
    /**
     * type picks the request and goes to both the row and header adapters; activityName is only
     * forwarded when the server answers 403. Tapping the empty-data image starts a pull refresh,
     * which ends in requestData.
     */
    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        type = getArguments().getString("type", "");
        activityName = getArguments().getString("activity", "");
        setEnableLoadMore(true);
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.hor_view_color));
        ((RankEntranceActivity) getActivity()).setListener(this);
        emptyDataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Binds the header to whatever data holds now; showActivityData calls this again after each
     * successful response, so the header follows the new object.
     */
    @Override
    protected void initExtra() {
        adapter.setHeader(data
                , new RankHeaderAdapter(context, type));
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        // Only RanksBean rows are registered, so showActivityData must add a list of that type.
        this.adapter.register(RankEntranceBean.DataBean.RanksBean.class, new RankItemAdapter(this.context, type));
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    protected void loadMore(int page) {
        // The whole list comes in one page, so a push ends at once with nothing more to load.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onShareClick() {
        showShareDialog();
    }

    @Override
    protected CompositePresenter createPresenter() {
        CompositePresenter compositePresenter = new CompositePresenter(this);
        // model is assigned here, and requestData relies on it, so requests only work after the
        // presenter is created.
        compositePresenter.addPresenters(model = new EntranceInputPresenter());
        return compositePresenter;
    }

    /**
     * Params go out empty. Only the exact string "stat" selects the stat ranking; any other type,
     * empty included, gets the normal ranking.
     */
    public void requestData() {
        HttpParams params = new HttpParams();
        if (type.equals("stat"))
            model.requestStatRank(params);
        else
            model.requestRank(params);
    }

    /**
     * Until a response has supplied a share object, a toast is shown instead of the popup.
     */
    public void showShareDialog() {
        if (data != null && data.getShare() != null) {
            ActivityBean.DataBean.ShareInfoBean shareInfo = new ActivityBean.DataBean.ShareInfoBean();
            shareInfo.setShare_url( data.getShare().getShare_url() + "");
            shareInfo.setShare_title(data.getShare().getShare_title() + "");
            shareInfo.setShare_content(data.getShare().getShare_content() + "");
            shareInfo.setShare_img(data.getShare().getShare_img());
            final SharePopWindow shareView = new SharePopWindow(getActivity(), shareInfo);
            new com.lxj.xpopup.XPopup.Builder(getActivity())
                    .moveUpToKeyboard(false)
                    .asCustom(shareView)
                    .show();
        } else
            ToastUtils.show("数据加载中请稍后");
    }


    /**
     * Expects a JSON object whose "name" is "rank" and whose "value" holds the bean JSON; any
     * other name is ignored once the refresh is finished.
     */
    @Override
    public void showActivityData(String result) {
        try {
            emptyDataImage.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            JSONObject json = new JSONObject(result);
            if (json.optString("name").equals("rank")) {
                RankEntranceBean bean = new Gson().fromJson(json.optString("value"), RankEntranceBean.class);
                // Code 200 replaces data, rebuilds the header and swaps in the rank rows; code 403
                // opens Entrance2ResultActivity with the same type and activity and closes this
                // screen; other codes leave the list as it was.
                if (bean.getCode() == 200) {
                    data = bean.getData();
                    initExtra();
                    adapter.clearData();
                    adapter.addAll(bean.getData().getRanks());
                } else if (bean.getCode() == 403) {
                    Intent intent = new Intent(getActivity(), Entrance2ResultActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("activity", activityName);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            // Parse errors land here after the refresh has already been finished and the empty
            // image hidden.
            e.printStackTrace();
        }
    }

}
