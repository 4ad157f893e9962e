/*
 * Builds the goods page from two requests made one after the other. A composite presenter holds a
 * shop presenter and a comment presenter. bindViews creates the adapter, onLazyInitView asks for
 * the shop info, and each answer arrives as a JSON string with a "name" and a "value".
 * showCourseDetail handles only "shopInfo": it replaces the list with one info row and then asks
 * for the reviews. onCourseMessage handles only "publishComment" and appends a review row, so the
 * review row always ends up after the info row.
 */
package com.telnenix.master.activity.purchase;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.CommentPublishBean;
import com.telnenix.master.activity.purchase.beans.GoodsBean;
import com.telnenix.master.activity.purchase.beans.GoodsCominBean;
import com.telnenix.master.adapter.GoodsInfoAdp;
import com.telnenix.master.base.BaseMvpFragment;
import com.telnenix.master.base.CommonViewHolder;
import com.telnenix.master.base.CompositePresenter;
import com.telnenix.master.contract.ApiCallback;
import com.telnenix.master.contract.CourseDetailCallbacks;
import com.telnenix.master.presenter.CommentPresenter;
import com.telnenix.master.presenter.ShopPresenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods tab of a goods page ("goods_id"): pictures, name, price and labels, then the first reviews with their
 * count (查看更多评价 past 10).
 */
public class GoodsFragment extends BaseMvpFragment<CompositePresenter> implements CourseDetailCallbacks.Callback<String>, ApiCallback.JsMessageListener<String> {

    private GoodsInfoAdp adapter;
    private ShopPresenter shopPresenter;
    private CommentPresenter commentPresenter;

    @Override
    protected CompositePresenter createPresenter() {
        CompositePresenter composite = new CompositePresenter<GoodsFragment>(this);
        shopPresenter = new ShopPresenter();
        commentPresenter = new CommentPresenter();
        composite.addPresenters(shopPresenter, commentPresenter);
        return composite;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods;
    }

    @Override
    protected void bindViews(CommonViewHolder holder, View view) {
        RecyclerView recyclerView = holder.findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Requires arguments containing "goods_id"; if there are no arguments, getArguments()
        // returns null and this line throws.
        adapter = new GoodsInfoAdp(getArguments().getString("goods_id"));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        HttpParams params = new HttpParams();
        params.put("goods_id", getArguments().getString("goods_id"));
        shopPresenter.loadShopInfo(params);
    }

    @Override
    public void showCourseDetail(String result) {
        try {
            JSONObject message = new JSONObject(result);
            // Messages with any other name are ignored, so answers meant for other requests leave
            // the list untouched.
            if (!"shopInfo".equals(message.optString("name"))) {
                return;
            }
            GoodsBean bean = new Gson().fromJson(message.optString("value"), GoodsBean.class);
            GoodsCominBean item = new GoodsCominBean();
            // setList replaces whatever was shown, so a repeated shop answer leaves one info row
            // with view type 0, not two.
            item.setViewType(0);
            item.setData(bean.getData());
            List<GoodsCominBean> items = new ArrayList<>();
            items.add(item);
            adapter.setList(items);
            // The reviews row follows the info row, as the review tab asks for them (all, first page).
            HttpParams params = new HttpParams();
            params.put("obj_id", getArguments().getString("goods_id"));
            params.put("type", "all");
            params.put("module_type", "9");
            params.put("page", "1");
            commentPresenter.getCommentList(params);
        } catch (Exception e) {
            // Any exception while parsing or building the rows, such as invalid JSON, is reported
            // through onError with a parse-failure message.
            onError("数据解析失败！");
        }
    }

    @Override
    public void onCourseMessage(String result) {
        try {
            JSONObject message = new JSONObject(result);
            if (!"publishComment".equals(message.optString("name"))) {
                return;
            }
            CommentPublishBean bean = new Gson().fromJson(message.optString("value"), CommentPublishBean.class);
            GoodsCominBean item = new GoodsCominBean();
            item.setViewType(2);
            item.setCommentList(bean.getData().getTime_line());
            item.setCommentAllCount(bean.getData().getCount().getAll());
            // addData appends, so each publishComment answer adds another review row with view
            // type 2, holding the time line and the total count of all reviews.
            adapter.addData(item);
        } catch (Exception e) {
            onError("数据解析失败！");
        }
    }
}
