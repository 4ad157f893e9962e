/*
 * Shows question sets in a pull-to-refresh list with a search header, in one of three modes picked
 * from the arguments in initAdapter: category list, default list or keyword search. Requests go
 * through the presenter and every reply comes back to showAnalysis, which branches on the reply's
 * "name". Tapping a unit stores its positions and ids and asks for activity info, which ClickUtils
 * handles with this fragment as DataCallback; onData then requests share info, and that reply
 * unlocks the stored unit in place. Searching changes keyword and starts a refresh that reloads
 * with it.
 */
package com.telnenix.master.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.adapter2.QuestionSetProvider;
import com.telnenix.master.adapter2.SearchProvider;
import com.telnenix.master.bean.QuestionSetListBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.QuestionPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.interfaceIml.DataCallback;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.telnenix.master.widget.dialog.AdMainDialog;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionSetListFragment extends BaseHeaderFragment<QuestionPresenter> implements DataCallback, DataContract.AnalysisListener<String>, QuestionSetProvider.OnUnitClickListener, SearchProvider.OnSearchListener {

    private QuestionPresenter questionPresenter;
    private int mode;//0 分类列表，1 默认列表，2 关键字搜索
    private int unitPosition;//被点击条目所在的位置
    private int itemPosition;//被点击单元在条目中的位置
    private String activityId;//被点击的活动id
    private String unitId;//被点击的单元id
    /**
     * Overwritten in initAdapter from the "keyvalue" argument, which may be null; the null case is
     * guarded wherever it is used.
     */
    private String keyword="";

    /**
     * Sets only category_id, so keyword is null for fragments built here; an empty category_id
     * selects the search or default mode.
     */
    public static QuestionSetListFragment newInstance(String category_id) {
        Bundle args = new Bundle();
        args.putString("category_id", category_id);
        QuestionSetListFragment fragment = new QuestionSetListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onUnitClick(int unitPosition, int itemPosition, String activityId, String unitId) {
        this.unitPosition = unitPosition;
        this.itemPosition = itemPosition;
        this.activityId = activityId;
        this.unitId = unitId;
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", "" + activityId);
        httpParams.put("unit_id", "" + unitId);
        questionPresenter.loadActivityInfo(httpParams);
    }


    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new SpeedyLinearLayoutManager(context);
    }

    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        refreshLayout.setDragRate(0.4f);
        setEnableLoadMore(true);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.backgroupcolor));
        keyword = getArguments().getString("keyvalue");
        startLayoutAnimation(true);

        // Example: category_id "" with keyvalue "math" gives mode 2, "" with no keyvalue gives
        // mode 1 and leaves refresh unchanged, and any other id gives mode 0. category_id must be
        // non-null.
        if (getArguments().getString("category_id").equals("")) {  //搜索显示的界面
            if (keyword != null && !"".equals(keyword)) {
                mode = 2;
                setEnableRefresh(true);
            } else {
                mode = 1;
            }
        } else {  //正常模式打开顶部显示的界面
            mode = 0;
            setEnableRefresh(true);
        }
        observeRefreshEvent();


        // Tapping the empty-state image retries by starting a refresh.
        emptyDataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onData(String data) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", activityId);
        questionPresenter.loadQuestionShareInfo(httpParams);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Only the default list asks for the popup ad, whose reply is handled under "qsetpop".
        if (mode == 1) {
            loadSetDetail();
        }
    }

    @Override
    protected void initExtra() {
        // The header item is the keyword string ("" when null); showAnalysis later replaces raw
        // item 0 with the current keyword.
        adapter.addHeader(keyword == null ? "" : keyword,
                new SearchProvider(getActivity(), mode, QuestionSetListFragment.this));
    }

    @Override
    protected void loadMore(int page) {
        // Load-more and refresh share one request; page, from the base class, is what separates
        // them, and showAnalysis treats page 1 as a fresh list.
        loadQuestionSets();
    }

    @Override
    protected void refreshData() {
        loadQuestionSets();
    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        // The provider is told whether this is the default list (mode 1).
        QuestionSetProvider spProvider = new QuestionSetProvider(getActivity(), mode == 1);
        spProvider.setListener(this);
        adapter.register(QuestionSetListBean.DataBean.class, spProvider);
    }

    @Override
    protected QuestionPresenter createPresenter() {
        questionPresenter = new QuestionPresenter();
        return questionPresenter;
    }

    public void loadQuestionSets() {
        // Empty category: mode 2 sends a paged keyword search of 20 per page, other modes fetch
        // the whole list with no parameters. A category sends its id and page, adding keyword only
        // when it is not null, "null" or "".
        if (getArguments().getString("category_id").equals("")) {
            if (mode == 2) {
                HttpParams httpParams = new HttpParams();
                httpParams.put("keyword", keyword);
                httpParams.put("page", page);
                httpParams.put("size", "20");
                questionPresenter.loadSetMoreList(httpParams);
            } else {
                HttpParams httpParams = new HttpParams();
                questionPresenter.loadSetList(httpParams);
            }
        } else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("category_id", getArguments().getString("category_id"));
            httpParams.put("page", page);
            if (keyword != null && !keyword.equals("null") && !keyword.equals("")){
                httpParams.put("keyword", keyword);
            }

            httpParams.put("size", "20");
            questionPresenter.loadSetMoreList(httpParams);
        }
    }

    public void loadSetDetail() {
        HttpParams httpParams = new HttpParams();
        questionPresenter.fetchSetPopup(httpParams);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void observeRefreshEvent() {
        // A collect event reloads the list only in the default mode.
        LiveEventBus.get(EventKeys.queSheetListCollect, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String isSuccess) {
                if (mode == 1) {
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override
    public void showAnalysis(String response) {
        // Hidden first; each empty branch below shows it again.
        emptyDataImage.setVisibility(View.GONE);
        try {
            if (new JSONObject(response).optString("name").equals("qsetlist")) {
                refreshLayout.finishRefresh();
                // The list comes whole, so a push (which asks for it again) ends here too.
                refreshLayout.finishLoadMore();
                String value = new JSONObject(response).optString("value");
                QuestionSetListBean mBaseBean = new Gson().fromJson(value, QuestionSetListBean.class);
                // The whole list replaces the items at once.
                if (mBaseBean.getData() != null && mBaseBean.getData().size() > 0) {
                    adapter.clearItems();
                    adapter.addItems(mBaseBean.getData());
                    recyclerView.scheduleLayoutAnimation();
                } else {
                    emptyDataImage.setVisibility(View.VISIBLE);
                    emptyDataImage.setImageResource(R.drawable.emptydataimg);
                }

            } else if (new JSONObject(response).optString("name").equals("qsetmorelist")) {
                String value = new JSONObject(response).optString("value");
                // A "qsetmorelist" reply carries a bare array of units in "data"; it is wrapped in
                // one DataBean, so the body always has a single item holding all units.
                JSONObject object = new JSONObject(value);
                String data = object.optString("data");

                List<QuestionSetListBean.DataBean> dataBeans = new ArrayList<>();
                QuestionSetListBean.DataBean dataBean = new QuestionSetListBean.DataBean();
                List<QuestionSetListBean.DataBean.UnitBean> unitBeans =
                        new Gson().fromJson(data,
                                new TypeToken<List<QuestionSetListBean.DataBean.UnitBean>>() {
                                }.getType());
                dataBean.setUnit(unitBeans);
                dataBeans.add(dataBean);
                // Raw index 0 is the header, kept in step with the keyword that produced this
                // page.
                adapter.getRawItems().set(0, keyword);           // 第0个是头部，更新为当前关键字

                // Page 1 replaces the list; later pages append units to the first item, and an
                // empty later page marks the end of data.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                    adapter.clearItems();
                    if (dataBeans.get(0).getUnit() != null && dataBeans.get(0).getUnit().size() > 0) {
                        refreshLayout.setEnableRefresh(true);
                        adapter.addItems(dataBeans);
                        recyclerView.scheduleLayoutAnimation();
                    } else {
                        adapter.notifyDataSetChanged();
                        refreshLayout.setEnableRefresh(true);

                        emptyDataImage.setVisibility(View.VISIBLE);
                        // The search mode gets its own empty image; category lists use the general
                        // one.
                        if (mode == 2) {
                            emptyDataImage.setImageResource(R.drawable.seachemptyimg);
                        } else {
                            emptyDataImage.setImageResource(R.drawable.emptydataimg);
                        }

                    }
                } else {
                    if (unitBeans != null && unitBeans.size() > 0) {
                        refreshLayout.finishLoadMore();
                        Log.d("animations", "onQuestionbankSuccess: " + ((QuestionSetListBean.DataBean) adapter.getItems().get(0)).getUnit().size());
                        ((QuestionSetListBean.DataBean) adapter.getItems().get(0)).getUnit().addAll(unitBeans);
                        adapter.notifyDataSetChanged();

                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }


            } else if (new JSONObject(response).optString("name").equals("qactivityinfo")) {
                // The activity info is handed to ClickUtils with the stored unitId; it may lead
                // back to onData.
                String dataBean = new JSONObject(response).optString("value");
                ClickUtils.handleActivityInfo(getActivity(), dataBean, QuestionSetListFragment.this, unitId);
            } else if ("questionShareInfo".equals(new JSONObject(response).optString("name"))) {
                ((QuestionSetListBean.DataBean) adapter.getRawItems().get(unitPosition)).getUnit().get(itemPosition).setPermission(1);
                // The unit at the stored raw-item and unit positions has just been given
                // permission 1; redrawing shows it unlocked.
                adapter.notifyDataSetChanged();
            } else if ("qsetpop".equals(new JSONObject(response).optString("name"))) {
                String dataBean = new JSONObject(response).optString("value");
                JSONObject jsonObject = new JSONObject(dataBean);
                // The popup is shown only when data.url is non-empty; pending transactions run
                // first so the added and visible checks see the current fragment state.
                if (!"".equals(jsonObject.optJSONObject("data").optString("url"))) {
                    AdMainDialog adMainDialog;
                    adMainDialog = AdMainDialog.newInstance(jsonObject.optJSONObject("data").optString("url"));
                    getFragmentManager().executePendingTransactions();
                    if (!adMainDialog.isAdded() && !adMainDialog.isRemoving() && !adMainDialog.isVisible()) {
                        adMainDialog.show(getFragmentManager(), "QuestionSetListFragment");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSearch(String keyword) {
        // The new keyword is read by loadQuestionSets on the refresh started here, and shown in
        // the header once the reply arrives.
        this.keyword = keyword;
        refreshLayout.autoRefresh();
    }
}
