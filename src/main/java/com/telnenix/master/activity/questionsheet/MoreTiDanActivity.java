/*
 * Lists question sets in a three-column grid, fetched from ApiUrls.unitDirectory page by page and
 * merged into one list that the adapter shows. Pull-to-refresh resets page to 1 and load-more
 * raises it; both then call loadPage, whose reply goes to showPage. showPage replaces the list on
 * page 1 and appends to it on later pages. The page counter is the state the listeners, loadPage
 * and showPage share: it changes before each request and is moved back when a load-more fails or
 * gets a non-200 code, so the next try asks for the same page. Tapping a set goes through
 * openUnit, which picks the next screen from the set's type.
 */
package com.telnenix.master.activity.questionsheet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telnenix.master.R;
import com.telnenix.master.activity.questionsheet.estimater.EstimateExplainActivity;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.bean.QuestionSetListBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.telnenix.master.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * All question sets of a category ("c_id", titled "titleLabel"), or the sets matching "keyvalue"
 * when no category is given. Pages of 20; a tap opens the set, a locked set stays closed.
 */
public class MoreTiDanActivity extends BaseActivity {

    /**
     * Sent as "size" on every request, and also the test for more data: a reply shorter than this
     * turns load-more off.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private ImageView emptyView;
    /**
     * Shared with the adapter by reference, so showPage changes it in place and then calls
     * notifyDataSetChanged instead of passing in a new list.
     */
    private final List<QuestionSetListBean.DataBean.UnitBean> units = new ArrayList<>();
    private BaseQuickAdapter<QuestionSetListBean.DataBean.UnitBean, BaseViewHolder> adapter;
    /**
     * 1-based number of the page last requested. The refresh and load-more listeners set it before
     * loadPage reads it.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_tidan;
    }

    @Override
    public void initView() {
        TextView titleView = findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra("titleLabel"));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.emptyimg);
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BaseQuickAdapter<QuestionSetListBean.DataBean.UnitBean, BaseViewHolder>(R.layout.layout_setchilditem, units) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, QuestionSetListBean.DataBean.UnitBean unit) {
                holder.setText(R.id.titleTv, unit.getTitle());
                // Permission 0 marks a locked set: its lock badge shows here, and openUnit will
                // not open it.
                holder.getView(R.id.laybelimg).setVisibility(unit.getPermission() == 0 ? View.VISIBLE : View.GONE);
                Glide.with(MoreTiDanActivity.this).load(unit.getCover_img()).placeholder(R.drawable.qsetdefault)
                        .error(R.drawable.qsetdefault).into((ImageView) holder.getView(R.id.img));
                holder.getView(R.id.relciew).setOnClickListener(v -> openUnit(unit));
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            // Restarting at page 1 makes showPage clear the old items before it adds the new ones.
            page = 1;
            loadPage();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Raised before the request. The error paths in loadPage and showPage undo it, so a
            // failed page 3 leaves the counter at 2.
            page++;
            loadPage();
        });
    }

    @Override
    public void initData() {
        loadPage();
    }

    /**
     * Type 0 opens RecdationActivity with the set's id, cover, title and series. Any other type
     * opens EstimateExplainActivity with the exam id and the set id as collection_id.
     */
    private void openUnit(QuestionSetListBean.DataBean.UnitBean unit) {
        if (unit.getPermission() == 0) {
            ToastUtils.showToast("该题单需解锁后使用");
            return;
        }
        Intent intent;
        if (unit.getType() == 0) {
            intent = new Intent(this, RecdationActivity.class);
            // Prefixing "" turns each value into a string, so a null cover or title arrives as the
            // text "null".
            intent.putExtra("unit_id", "" + unit.getId());
            intent.putExtra("imgurl", "" + unit.getCover_img());
            intent.putExtra("title", "" + unit.getTitle());
            intent.putExtra("series", unit.getSeries());
        } else {
            intent = new Intent(this, EstimateExplainActivity.class);
            intent.putExtra("exam_id", "" + unit.getExam_id());
            intent.putExtra("collection_id", "" + unit.getId());
        }
        startActivity(intent);
    }

    private void loadPage() {
        HttpParams params = new HttpParams();
        // Category and keyword are each optional and may be sent together; an absent or empty
        // extra leaves that filter out of the query.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("c_id"))) {
            params.put("category_id", getIntent().getStringExtra("c_id"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyvalue"))) {
            params.put("keyword", getIntent().getStringExtra("keyvalue"));
        }
        params.put("page", page);
        params.put("size", PAGE_SIZE);
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.unitDirectory, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(AutoDispose.<String>autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showPage, e -> {
                    // Only a failed load-more moves the page back. Page 1 stays 1, so a failed
                    // refresh is retried as page 1.
                    if (page > 1) {
                        page--;
                    }
                    // Both finish calls are needed because either gesture could have started this
                    // request; without them its spinner keeps running.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    ToastUtils.showToast("请求失败，请检查网络");
                });
    }

    private void showPage(String body) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        try {
            JSONObject response = new JSONObject(body);
            // A non-200 reply leaves the shown list as it was and only moves the page counter
            // back.
            if (response.optInt("code") != 200) {
                ToastUtils.showToast(response.optString("message"));
                if (page > 1) {
                    page--;
                }
                return;
            }
            // The "data" field is read as text and parsed as the bare array of sets for this page.
            List<QuestionSetListBean.DataBean.UnitBean> pageUnits = new Gson().fromJson(response.optString("data"),
                    new TypeToken<List<QuestionSetListBean.DataBean.UnitBean>>() {
                    }.getType());
            if (page == 1) {
                units.clear();
            }
            if (pageUnits != null) {
                units.addAll(pageUnits);
            }
            // Load-more stays on only after a full page: 20 items keep it on, while 19 items or a
            // null list turn it off.
            refreshLayout.setEnableLoadMore(pageUnits != null && pageUnits.size() >= PAGE_SIZE);
            adapter.notifyDataSetChanged();
            // The empty image depends on the whole accumulated list, not on this page alone.
            emptyView.setVisibility(units.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            ToastUtils.showToast("数据解析失败！");
        }
    }
}
