/*
 * Fetches the list from userVestList on start and, once it arrives, fills an expandable list of
 * groups and their users. A tap on a child reads that user's id and finishes with RESULT_OK,
 * returning the incoming bundle with the id added. A failed request only shows a toast and leaves
 * the list empty.
 */
package com.telnenix.master.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.adapter.CircleExpandableAdapter;
import com.telnenix.master.activity.circle.bean.CropCupBean;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.telnenix.master.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Lets an administrator pick the virtual user to post as, grouped as the server lists them. The
 * choice goes back in the "bundleIntent" bundle as virtual_user_id.
 */
public class CorpCupActivity extends BaseActivity {

    private ExpandableListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_corp_cup;
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.expandable_list);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        // AutoDispose binds the subscription to this activity's lifecycle, so neither callback
        // runs after the matching end event, such as destroy.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userVestList, CropCupBean.class, new HttpParams())
                .compose(RxSchedulers.<CropCupBean>applyObservableSchedulers())
                .as(AutoDispose.<CropCupBean>autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showUsers, e -> ToastUtils.showToast("请求失败，请检查网络"));
    }

    private void showUsers(final CropCupBean bean) {
        // A response without data leaves the list unset instead of building an adapter on null.
        if (bean.getData() == null) {
            return;
        }
        listView.setAdapter(new CircleExpandableAdapter(this, bean));
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // The group and child positions index directly into the data list and that group's
            // user list, both from the same bean the adapter was built from.
            CropCupBean.DataBean.UserBean user = bean.getData().get(groupPosition).getUser().get(childPosition);
            // Reusing the caller's bundle returns its other entries along with the id; a fresh
            // bundle is used when none was passed.
            Bundle bundle = getIntent().getBundleExtra("bundleIntent");
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("virtual_user_id", user.getId());
            Intent result = new Intent();
            result.putExtra("bundleIntent", bundle);
            setResult(RESULT_OK, result);
            finish();
            // Returning true marks the click as handled.
            return true;
        });
    }
}
