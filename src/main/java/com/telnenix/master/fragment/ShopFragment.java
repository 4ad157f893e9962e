/*
 * Shows a shop's goods list under a header of label filters, for the shop id kept in preferences
 * under cShopId. A refresh first checks that id. If none is stored, it asks for the theme list,
 * takes the theme flagged as selected, saves its id and title, and then loads that shop. Otherwise
 * it loads the shop's labels and its goods page at once. Label and sort choices from the header
 * come back through onFilterChanged, which resets paging and reloads. Replies from both presenters
 * are told apart by their name field, and an event on the shop change key reloads everything.
 */
package com.telnenix.master.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.CourseSubjectActivity;
import com.telnenix.master.activity.circle.bean.CircleThemeBean;
import com.telnenix.master.adapter2.GoodsProvider;
import com.telnenix.master.adapter2.ShopLabelItemProvider;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.bean.ShopInfoBean;
import com.telnenix.master.bean.ShopLabelBean;
import com.telnenix.master.contract.CourseDetailCallbacks;
import com.telnenix.master.contract.CourseListContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.CoursePresenter;
import com.telnenix.master.presenter.ShopPresenter;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.telnenix.master.utils.recyclerview.layoutmanager.SpeedyLinearLayoutManager;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseHeaderFragment<CompositePresenter> implements CourseListContract.CourseListCallback<String>, CourseDetailCallbacks.Callback<String>, ShopLabelItemProvider.ShopFilterListener {



    /**
     * Filled from the coursetheme reply. onThemeClick hands the whole list, with the index of the
     * selected theme, to CourseSubjectActivity.
     */
    private List<CircleThemeBean> themeList = new ArrayList<>();
    private CoursePresenter themeModel;
    private ShopPresenter shopModel;
    private int themePosition;
    String categoryId;
    String title;
    private ShopLabelBean labelBean;

    @Override
    public void onThemeClick() {
        // Starts the theme picker with the current list, the selected index and isShop set to
        // true.
        Intent intent2 = new Intent(getActivity(), CourseSubjectActivity.class);
        intent2.putExtra("themePosition", themePosition);
        intent2.putExtra("list", (Serializable) this.themeList);
        intent2.putExtra("isShop", true);

        startActivity(intent2);
    }

    /**
     * Filter state used by loadShopList. When sortParam is empty, loadShopList replaces it with a
     * default JSON object. labelId starts at 0, and it also decides which header label is drawn as
     * selected.
     */
    public String sortParam = "";
    public String labelId = "0";

    @Override
    public void onFilterChanged(String sortParam, String labelId) {
        this.sortParam = sortParam;
        this.labelId = labelId;
        // Setting page back to 1 makes the reply replace the list instead of adding to it.
        this.page = 1;
        loadShopList();
    }

    public static ShopFragment newInstance() {
        Bundle bundle = new Bundle();
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override

    protected RecyclerView.LayoutManager createLayoutManager() {

        return new SpeedyLinearLayoutManager(getContext());

    }

    @Override
    protected void initExtra() {

    }



    @Override
    public void initAdapter(HeaderFooterAdapter adapter) {
        categoryId = getArguments().getString("id");
        title = getArguments().getString("text");
        setEnableLoadMore(true);
        setEnableRefresh(true);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.backgroupcolor));

        // Called here because it needs the fragment's view lifecycle owner, which exists only
        // while the view does.
        observeShopChange();
        emptyDataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.autoRefresh();
            }
        });
    }


    @Override
    protected void loadMore(int i) {
        // Sends the page value as it stands. Within this class, page is only set, back to 1, in
        // onFilterChanged.
        loadShopList();

    }

    @Override
    protected void refreshData() {
        loadShopInfo();

    }

    @Override
    protected void registerItemTypes(Context context, RecyclerView recyclerView, HeaderFooterAdapter adapter) {
        adapter.register(ShopInfoBean.DataBean.class, new GoodsProvider(this.context));

    }


    @Override
    protected CompositePresenter createPresenter() {
        // Both presenters sit in one composite. The fields keep direct handles, so themes are
        // requested from themeModel, and labels and goods from shopModel.
        CompositePresenter presenter = new CompositePresenter<>(this);
        themeModel = new CoursePresenter();
        shopModel = new ShopPresenter();
        presenter.addPresenters(themeModel);
        presenter.addPresenters(shopModel);
        return presenter;
    }


    /**
     * Any event on this key reloads the header and the list, and its value is ignored. The
     * subscription follows the fragment view's lifecycle.
     */
    public void observeShopChange() {

        // Any event on this key reloads the shop, whatever its value. The subscription ends with
        // the fragment's view.
        LiveEventBus.get(EventKeys.shopChangeValueKey, String.class)
                .observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String str) {
                        loadShopInfo();
                    }
                });


    }

    public void loadShopInfo() {
        // An empty or absent cShopId means no shop has been chosen yet, so the themes are fetched
        // and showCourseList picks the shop. Otherwise the header and the list are requested
        // together.
        if (PrefsUtil.get(context, "cShopId", "") == null || "".equals(PrefsUtil.get(context, "cShopId", ""))) {
            themeModel.loadCourseTheme();
        } else {
            loadShopDetail(PrefsUtil.get(context, "cShopId", "") + "");
            loadShopList();
        }
    }

    public void loadShopDetail(String id) {
        HttpParams params = new HttpParams();
        params.put("id", id + "");
        shopModel.loadShopLabels(params);
    }

    public void loadShopList() {
        HttpParams params = new HttpParams();
        params.put("theme_id", PrefsUtil.get(context, "cShopId", "") + "");
        // A reply for page 1 replaces the list, and a reply for any later page adds to it, as
        // showCourseDetail handles it.
        params.put("page", page + "");
        // Only an empty labelId is left out, so the default 0 is still sent.
        if (!TextUtils.isEmpty(labelId)) {
            params.put("label_id", labelId + "");
        }
        // The default sort object has all three keys set to empty strings. It is written back into
        // sortParam, so later requests reuse the same string until a filter change replaces it.
        if (TextUtils.isEmpty(sortParam)) {
            JSONObject sortObject = new JSONObject();
            sortObject.put("sales_volume", "");
            sortObject.put("sort_price", "");
            sortObject.put("good_comment_count", "");
            sortParam = sortObject.toString();
        }
        params.put("sort", "" + sortParam);
        shopModel.loadGoodsList(params);

    }

    @Override
    public void showCourseList(String message) {
        try {
            org.json.JSONObject object = new org.json.JSONObject(message);
            // Only the first theme whose selected flag equals 1 is used, and if no theme is
            // flagged, nothing more is requested. For example, flags 0, 1, 1 pick index 1, store
            // its id and title, and load that shop's labels and goods.
            if (object.optString("name").equals("coursetheme")) {
                themeList = new Gson().fromJson(object.optString("value"), new TypeToken<List<CircleThemeBean>>() {
                }.getType());
                for (int i = 0; i < themeList.size(); i++) {
                    if (1 == (themeList.get(i).getSelected())) {
                        PrefsUtil.put(context, "cShopId", "" + themeList.get(i).getId());
                        PrefsUtil.put(context, "cShopName", "" + themeList.get(i).getTitle());
                        themePosition = i;
                        loadShopDetail("" + themeList.get(i).getId());
                        loadShopList();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showCourseDetail(String message) {
        try {
            org.json.JSONObject object = new org.json.JSONObject(message);
            // Before the header is built, the label whose id text equals labelId is marked
            // selected. For example, a labelId of 5 marks the label with id 5. With the default 0,
            // only a label numbered 0 is marked.
            if (object.optString("name").equals("shoplabel")) {
                labelBean = new Gson().fromJson(object.optString("value"), ShopLabelBean.class);
                if (null != labelBean.getData() && labelBean.getData().size() > 0) {
                    for (int i = 0; i < labelBean.getData().size(); i++) {
                        if (labelId.equals(labelBean.getData().get(i).getLabel_id() + "")) {
                            labelBean.getData().get(i).setIsSelected(1);
                            break;
                        }
                    }
                }
                // The header provider gets this fragment as its listener, so filter choices come
                // back through onFilterChanged.
                adapter.setHeader(labelBean, new ShopLabelItemProvider(getActivity(), this));
            } else if (object.optString("name").equals("shoplist")) {
                ShopInfoBean infoBean = new Gson().fromJson(object.optString("value"), ShopInfoBean.class);
                // A first page clears the rows before adding new ones. With no data, the adapter
                // is notified by hand so the old rows disappear, and then the empty image is
                // shown.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                    adapter.clearItems();
                    if (null != infoBean.getData() && infoBean.getData().size() > 0) {
                        emptyDataImage.setVisibility(View.GONE);
                        adapter.addAll(infoBean.getData());
                    } else {
                        adapter.notifyDataSetChanged();
                        emptyDataImage.setImageResource(R.drawable.emptydataimg);
                        emptyDataImage.setVisibility(View.VISIBLE);
                    }
                    recyclerView.scheduleLayoutAnimation();
                } else {
                    // For a later page, an empty reply ends load more with no more data. Any rows
                    // in the reply are added to the end.
                    if (null != infoBean.getData() && infoBean.getData().size() > 0) {
                        refreshLayout.finishLoadMore();


                        // The row count is taken before adding, so it is the index of the first
                        // new row. That index is what clearItemAnimations receives.
                        int changeCount = adapter.getItems().size();
                        adapter.addAll(infoBean.getData());
                        recyclerView.scheduleLayoutAnimation();
                        clearItemAnimations(changeCount);

                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
