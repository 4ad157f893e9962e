/*
 * Hosts the order screen as five pager tabs, each an OrderListFragment given a different status
 * code. It broadcasts which tab is selected so that the matching fragment reloads. initView reads
 * the "index" extra; initData hides the right-hand icon, builds the tabs and, for "3", jumps to
 * the completed tab. Presenter errors are shown as toasts, and the success and result callbacks do
 * nothing.
 */
package com.telnenix.master.activity.course.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telnenix.master.R;
import com.telnenix.master.activity.BaseComActivity;
import com.telnenix.master.base.BaseViewPagerAdapter;
import com.telnenix.master.base.PresenterHolder;
import com.telnenix.master.bean.QuestionBean;
import com.telnenix.master.contract.OrderListContract;
import com.telnenix.master.contract.OrderScreenContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.OrderListPresenter;
import com.telnenix.master.presenter.OrderScreenPresenter;
import com.telnenix.master.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends BaseComActivity<PresenterHolder> implements OrderListContract.JsMessageListener<String>,OrderScreenContract.Callback<String> {
    private OrderListPresenter orderModel;
    private ImageView rightImage;
    private OrderScreenPresenter orderPresenter;
    private String initialIndex;

    @Override
    public void initView() {
        super.initView();
        titleView.setText("我的订单");
        // Only the value "3" is acted on later; null or any other value leaves the pager on its
        // first tab.
        initialIndex = getIntent().getStringExtra("index");
    }

    /**
     * Tab order matters: onPageChanged posts position i, and OrderListFragment maps positions 0 to
     * 4 back to statuses 1, 0, 6, 30 and 7, the same order as these bundles.
     */
    private void setupTabs() {
        try {
            List<BaseViewPagerAdapter.PageItem> pageItems = new ArrayList<>();
            Bundle args_1 = new Bundle();
            args_1.putInt("status", 1);
            Bundle args_2 = new Bundle();
            args_2.putInt("status",0);
            Bundle args_3 = new Bundle();
            args_3.putInt("status",6);
            Bundle args_4 = new Bundle();
            args_4.putInt("status",30);
            Bundle args_5 = new Bundle();
            args_5.putInt("status",7);
            pageItems.add(new BaseViewPagerAdapter.PageItem("全部",OrderListFragment.class,args_1));
            pageItems.add(new BaseViewPagerAdapter.PageItem("待付款",OrderListFragment.class,args_2));
            pageItems.add(new BaseViewPagerAdapter.PageItem("待成团",OrderListFragment.class,args_3));
            pageItems.add(new BaseViewPagerAdapter.PageItem("已完成",OrderListFragment.class,args_4));
            pageItems.add(new BaseViewPagerAdapter.PageItem("已取消",OrderListFragment.class,args_5));

            // The title array mirrors pageItems index for index before the navigator and adapter
            // are told to redraw.
            titles = new String[pageItems.size()];
            for (int i = 0; i < pageItems.size(); i++) {
                BaseViewPagerAdapter.PageItem pageItem = pageItems.get(i);
                titles[i] = pageItem.getTitle();
            }
            commonNavigator.notifyDataSetChanged();
            // initData switches adjust mode on just before calling this method, so it ends up off
            // once the five tabs are set.
            commonNavigator.setAdjustMode(false);
            pagerAdapter.setPages(pageItems);
            pagerAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        super.initData();
        commonNavigator.setAdjustMode(true);
        rightImage = (ImageView) findViewById(R.id.imgRight);
        rightImage.setVisibility(View.GONE);
        setupTabs();
        // Position 3 is the 已完成 tab, which has status 30.
        if ("3".equals(initialIndex)) {
            viewPager.setCurrentItem(3);
        }
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onResult(String result) {

    }

    @Override
    public void loadData() {
        magicIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageChanged(int position) {
        // The position is sent as a string. Every fragment observing this key compares it with its
        // own status, so picking position 2 reloads only the status-6 fragment.
        com.jeremyliao.liveeventbus.LiveEventBus.get(EventKeys.ORDER_TAB_SELECTED).post(position + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<QuestionBean.DataBean> icons) {

    }

    @Override
    protected OrderScreenPresenter createPresenter() {
        // Both presenters are registered with one PresenterHolder for this activity, and only the
        // screen presenter is returned to the base class.
        PresenterHolder present = new PresenterHolder(this);
        orderPresenter = new OrderScreenPresenter();
        present.addPresenter(orderPresenter);
        orderModel=new OrderListPresenter();
        present.addPresenter(orderModel);
        return orderPresenter;
    }

    public static final String ORDER_LIST_TAG = "orderListActivity";

}
