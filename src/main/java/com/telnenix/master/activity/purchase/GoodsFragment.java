package com.telnenix.master.activity.purchase;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.GoodsBean;
import com.telnenix.master.activity.purchase.beans.GoodsCominBean;
import com.telnenix.master.adapter.GoodsInfoAdp;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.contract.CourseDetailCallbacks;
import com.telnenix.master.presenter.ShopPresenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods tab of a goods page ("goods_id"): pictures, name, price and labels.
 */
public class GoodsFragment extends BaseMvpFragment<ShopPresenter> implements CourseDetailCallbacks.Callback<String> {

    private GoodsInfoAdp adapter;

    @Override
    protected ShopPresenter createPresenter() {
        return new ShopPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        RecyclerView recyclerView = holder.findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GoodsInfoAdp(getArguments().getString("goods_id"));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        HttpParams params = new HttpParams();
        params.put("goods_id", getArguments().getString("goods_id"));
        presenter.loadShopInfo(params);
    }

    @Override
    public void showCourseDetail(String result) {
        try {
            JSONObject message = new JSONObject(result);
            if (!"shopInfo".equals(message.optString("name"))) {
                return;
            }
            GoodsBean bean = new Gson().fromJson(message.optString("value"), GoodsBean.class);
            GoodsCominBean item = new GoodsCominBean();
            item.setViewType(0);
            item.setData(bean.getData());
            List<GoodsCominBean> items = new ArrayList<>();
            items.add(item);
            adapter.setList(items);
        } catch (Exception e) {
            onError("数据解析失败！");
        }
    }
}
