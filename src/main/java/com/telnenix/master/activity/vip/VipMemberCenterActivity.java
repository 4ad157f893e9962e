/*
 * Runs the VIP member-centre screen: on start it asks the presenter for the member-centre data and
 * an ad popup, and every reply comes back through onSuccess or onError, which branch on the
 * reply's "type" field. The member-centre reply sets the VIP status header, a grid of packages
 * where the item with type 1 counts as selected, and a grid of privileges whose items open a
 * popup. The bottom button turns the selected packages into mealList and asks for the order
 * amount. A 200 reply then opens the payment screen with that list. A pull-to-refresh, or a
 * "BuySuccess" string event, posts a delayed handler message that reloads the member centre.
 * onDestroy drops any such pending message.
 */
package com.telnenix.master.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.garlania.com.jimlib.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.WebLongSaveActivity;
import com.telnenix.master.activity.purchase.activity.PayGoodsNewActivity;
import com.telnenix.master.activity.purchase.beans.GoodsBean;
import com.telnenix.master.activity.purchase.beans.SaleGoodsBean;
import com.telnenix.master.adapter.MemDetailAdapter;
import com.telnenix.master.adapter.MemPurchaseAdapter;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.bean.MemPurchasrBean;
import com.telnenix.master.callback.ApiCallbacks;
import com.telnenix.master.httpManage.ApiConfig;
import com.telnenix.master.presenter.AccountPresenter;
import com.telnenix.master.popwondow.PopVipIntroduce;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.SpUtils;
import com.telnenix.master.widget.CircleImageView;
import com.telnenix.master.widget.dialog.AdMainDialog;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the API result listener itself, so replies to every request made here arrive in one
 * onSuccess/onError pair and are told apart only by their type string.
 */
public class VipMemberCenterActivity extends BaseMvpActivity<AccountPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ApiCallbacks.ResultListener<JSONObject> {
    private ImageView backImage;
    private CircleImageView headerImage;
    private TextView titleView;
    private TextView nicknameView;
    private TextView vipDeadlineView;
    private RecyclerView purchaseRecycler;
    private RecyclerView detailRecycler;
    private TextView vipDetailView;
    private TextView bottomButton;
    public LinearLayout memberLayout;
    /**
     * Rebuilt by each createOrder call and later handed as a Serializable extra to the payment
     * screen, so it must still hold the last order's packages when the amount reply arrives.
     */
    public List<GoodsBean.DataBean.MealBean> mealList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private ImageView kefuImage;
    private TextView memberRuleButton;
    public MemPurchaseAdapter purchaseAdapter;
    public MemDetailAdapter detailAdapter;
    private AccountPresenter presenter;
    /**
     * Null until a member-centre reply succeeds; until then the customer-service icon does
     * nothing.
     */
    private MemPurchasrBean.DataBean.CSBean csBean;

    /**
     * The caller's bundle travels inside the intent under the "bundle" extra key.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VipMemberCenterActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Only packages whose type is 1 become MealBeans, each with quantity "1" and with price and
     * price_cent both set from cent_price. Example: a selected package with goods_id "12" and
     * cent_price 1990 gives MealBean(12, "1990", "1"), then one SaleGoodsBean, then a one-element
     * JSON array under goods_info.
     */
    private void createOrder(List goods, View v) {
        showLoading();
        HttpParams params = new HttpParams();
        try {
            // Cleared first so repeated taps on the button do not pile up packages from earlier
            // orders.
            mealList.clear();
            for (int i = 0; i < goods.size(); i++) {
                if (((MemPurchasrBean.DataBean.GoodsBean) goods.get(i)).getType() == 1) {
                    GoodsBean.DataBean.MealBean bean = new GoodsBean.DataBean.MealBean();
                    bean.setQuantity("1");
                    bean.setPrice("" + ((MemPurchasrBean.DataBean.GoodsBean) goods.get(i)).getCent_price());
                    bean.setPrice_cent("" + ((MemPurchasrBean.DataBean.GoodsBean) goods.get(i)).getCent_price());
                    // parseInt throws on a non-numeric goods_id. The catch then leaves params
                    // without goods_info, yet the amount request below still runs.
                    bean.setGoods_id(Integer.parseInt(((MemPurchasrBean.DataBean.GoodsBean) goods.get(i)).getGoods_id()));
                    mealList.add(bean);
                }
            }

            List<SaleGoodsBean> saleList = new ArrayList<>();
            for (int i = 0; i < mealList.size(); i++) {
                SaleGoodsBean bean = new SaleGoodsBean();
                bean.setGoods_id("" + mealList.get(i).getGoods_id());
                bean.setPrice("" + mealList.get(i).getPrice());
                bean.setQuantity("" + mealList.get(i).getQuantity());
                saleList.add(bean);
            }
            // The empty boolean array only fills the varargs parameter of HttpParams.put.
            params.put("goods_info", new Gson().toJson(saleList), new boolean[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading indicator stays up until the ORDER_AMOUNT branch of onSuccess, or onError,
        // hides it.
        presenter.getOrderAmount(params, goods);

    }


    @Override
    public void onSuccess(JSONObject jsonObject) {

        // The reply body arrives as a string under "value" and is parsed again in each branch.
        String type = jsonObject.optString("type");
        if (type.equals(ApiConfig.AD_POPUP)) {
            try {
                JSONObject dataJson = new JSONObject(jsonObject.optString("value"));
                // If the data object is missing, this line throws and the catch swallows it, so no
                // dialog is shown.
                if (!TextUtils.isEmpty(dataJson.optJSONObject("data").optString("url"))) {
                    AdMainDialog mainDialog = AdMainDialog.newInstance(dataJson.optJSONObject("data").optString("url"));
                    // Flushes pending fragment transactions before the dialog's added and visible
                    // state is checked.
                    getSupportFragmentManager().executePendingTransactions();
                    if (!mainDialog.isAdded() && !mainDialog.isRemoving() && !mainDialog.isVisible()) {
                        mainDialog.show(getSupportFragmentManager(), "VipMemberCenterActivity");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals(ApiConfig.ORDER_AMOUNT)) {
            try {
                JSONObject dataJson = new JSONObject(jsonObject.optString("value"));
                // The code is compared as text; optString turns a numeric 200 into "200", so
                // either form passes.
                if (dataJson.optString("code").equals("200")) {
                    Intent in = new Intent(this, PayGoodsNewActivity.class);
                    // The list sent is the one the latest createOrder built, not a copy taken at
                    // request time.
                    in.putExtra("productData", (Serializable) mealList);
                    in.putExtra("total_amount", "" + dataJson.optJSONObject("data").optString("total_amount"));
                    in.putExtra("message", "");
                    in.putExtra("user_address_id", "");
                    in.putExtra("flag", "");
                    startActivity(in);
                } else {
                    ToastUtils.show(this, dataJson.optString("message"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the success branch, the failure toast and any parse exception alike, so
            // the loading indicator is always cleared here.
            hideLoading();
        } else if (type.equals(ApiConfig.MEMBER_CENTER)) {

            try {
                // A null data object throws inside this block and is caught. The spinner is still
                // stopped below.
                MemPurchasrBean bean = new Gson().fromJson(jsonObject.optString("value"), MemPurchasrBean.class);
                if (bean.getCode() == 200) {

                    csBean = bean.getData().getCs();
                    // When is_vip is 0, the screen shows a join prompt and no badge. Otherwise it
                    // shows the deadline text, turns it red when that text is exactly "1", and
                    // adds the VIP icon to the right of the nickname.
                    if (bean.getData().getIs_vip() == 0) {
                        vipDeadlineView.setText("开通会员，领取专属权益");
                        nicknameView.setCompoundDrawables(null, null, null, null);
                    } else {
                        vipDeadlineView.setText("" + bean.getData().getVip_deadLine());
                        if (bean.getData().getVip_deadLine().equals("1")) {
                            vipDeadlineView.setTextColor(getResources().getColor(R.color.app_theme_red));
                        }
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.vip_member_icon);
                        // setCompoundDrawables draws with the drawable's own bounds, so without
                        // this call the icon would have empty bounds and not appear.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                        nicknameView.setCompoundDrawables(null, null, drawable, null);

                    }
                    titleView.setText(bean.getData().getPage_title());

                    if (bean.getData().getGoods().size() > 0) {

                        List<MemPurchasrBean.DataBean.GoodsBean> goods = bean.getData().getGoods();

                        // Preselects the first package. createOrder picks up every item whose type
                        // is 1.
                        goods.get(0).setType(1);
                        purchaseAdapter.setNewData(goods);
                        // The listener closes over this reply's goods list and bean. A refresh
                        // installs a new listener bound to the new reply.
                        purchaseAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Resets every item to 0 so that only the tapped package has type
                                // 1, and createOrder then orders just that one.
                                for (int i = 0; i < goods.size(); i++) {
                                    goods.get(i).setType(0);
                                }
                                goods.get(position).setType(1);
                                purchaseAdapter.notifyDataSetChanged();
                                // Example: tapping position 2 while is_vip is 1 sets the label to
                                // the join prefix, that package's name and the renewal suffix.
                                updateBottomText("开通" + goods.get(position).getGoods_name(), bean.getData().getIs_vip());


                            }
                        });


                        updateBottomText("开通" + goods.get(0).getGoods_name(), bean.getData().getIs_vip());
                        // The lambda holds the same goods list the grid mutates, so createOrder
                        // reads the selection as it stands at click time.
                        bottomButton.setOnClickListener(v -> {
                            createOrder(goods, v);
                        });
                    }
                    if (bean.getData().getPrivilege().size() > 0) {

                        detailAdapter.setNewInstance(bean.getData().getPrivilege());
                        detailAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The popup receives the full privilege list and the tapped
                                // position.
                                PopVipIntroduce tab2PopWindow = new PopVipIntroduce(VipMemberCenterActivity.this, bean.getData().getPrivilege(), position);
                                new XPopup.Builder(VipMemberCenterActivity.this)
                                        .dismissOnBackPressed(true)
                                        .dismissOnTouchOutside(true)
                                        .asCustom(tab2PopWindow)
                                        .toggle();

                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after success, after a non-200 code and after a parse exception, so a
            // refresh always ends here for this reply type.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }

        }
    }

    @Override
    protected AccountPresenter createPresenter() {
        // Stored in a field because initView, the click handlers and the handler call it directly;
        // it must be set before those run.
        presenter = new AccountPresenter();
        return presenter;
    }

    /**
     * A nonzero isVip appends the renewal suffix to the label.
     */
    public void updateBottomText(String bottomText, int isVip) {
        if (isVip == 0) {
            bottomButton.setText("" + bottomText);
        } else {
            bottomButton.setText(bottomText + "（续费）");
        }

    }

    @Override
    public void initData() {
        purchaseRecycler.setNestedScrollingEnabled(false);
        purchaseRecycler.setHasFixedSize(true);
        // Packages are laid out three per row, and privileges four per row below.
        purchaseRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        purchaseAdapter = new MemPurchaseAdapter();
        purchaseRecycler.setAdapter(purchaseAdapter);


        detailRecycler.setNestedScrollingEnabled(false);
        detailRecycler.setHasFixedSize(true);
        detailRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        detailAdapter = new MemDetailAdapter();
        detailRecycler.setAdapter(detailAdapter);


        // Nickname and avatar come from shared preferences with "" as the default. With no saved
        // avatar, Glide is given an empty string to load.
        nicknameView.setText("" + SpUtils.getString(mContext, AppConstants.NICKNAME, ""));
        Glide.with(this).load("" + SpUtils.getString(mContext, AppConstants.AVATAR, "")).into(headerImage);

    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.backimg);
        bottomButton = (TextView) findViewById(R.id.buttomviewtv);
        headerImage = (CircleImageView) findViewById(R.id.header);
        titleView = (TextView) findViewById(R.id.tv_title);
        nicknameView = (TextView) findViewById(R.id.nikename);
        vipDeadlineView = (TextView) findViewById(R.id.datetime);
        purchaseRecycler = (RecyclerView) findViewById(R.id.recyleview);
        detailRecycler = (RecyclerView) findViewById(R.id.recydetail);
        vipDetailView = (TextView) findViewById(R.id.vipdetail);
        memberLayout = (LinearLayout) findViewById(R.id.linhuiyuan);
        kefuImage = (ImageView) findViewById(R.id.iv_kefu);
        memberRuleButton = (TextView) findViewById(R.id.btn_member_rule);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe1);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setProgressBackgroundColorSchemeColor(mContext.getResources().getColor(R.color.white));
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light,
                android.R.color.holo_red_light,  android.R.color.holo_red_light);
        // Posting defers the spinner and the first load until the view is attached, so the spinner
        // shows during the initial request.
        swipeRefresh.post(new Runnable() {//设置动画执行
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                presenter.getMemberCenter();
            }
        });
        // The ad request runs alongside the member-centre load, and its reply is handled by the
        // AD_POPUP branch.
        presenter.getAdPopup();
        // These three views share onClick, which branches on the view id. The bottom button gets
        // its own listener once packages arrive.
        backImage.setOnClickListener(this::onClick);
        kefuImage.setOnClickListener(this::onClick);
        memberRuleButton.setOnClickListener(this::onClick);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.btn_member_rule:
                //协议界面
                Intent mIntent = new Intent(this, WebLongSaveActivity.class);
                mIntent.putExtra("title", "会员服务协议");
                mIntent.putExtra("web_url", "" + ApiConfig.MEMBER_AGREEMENT_URL);
                startActivity(mIntent);
                break;

            case R.id.iv_kefu:
                // Does nothing before the member centre has loaded. A type other than the three
                // listed is ignored.
                if (csBean != null) {
                    switch (csBean.getType()) {
                        case "wechat": {
                            ClickUtils.openWechatService(this, csBean.getWechat().getCorpid(), csBean.getWechat().getEnterprise_url());
                        }
                        break;
                        case "appChat": {
                            ClickUtils.openAppChat(this, csBean.getAppChat().getUser_uuid(), csBean.getAppChat().getNickname());
                        }
                        break;
                        case "leyu": {
                            Intent in = new Intent(this, WebLongSaveActivity.class);
                            in.putExtra("web_url", "" + csBean.getLeyu().getUrl());
                            in.putExtra("title", "在线客服");
                            startActivity(in);
                        }
                        break;
                    }
                }
                break;

            default:
                break;
        }
    }



    @Override
    protected void onDestroy() {
        // Removes a pending delayed reload so the handler does not touch views or the presenter
        // after the activity is gone.
        handler.removeMessages(REFRESH_WHAT);
        super.onDestroy();
    }

    @Override
    public void onError(String json) {
        try {
            // A string that is not JSON throws here and is caught, so no toast is shown and
            // loading is not hidden.
            JSONObject jsonObject = new JSONObject(json);
            String typeName = jsonObject.optString("type");
            if (typeName.equals(ApiConfig.AD_POPUP)) {
                ToastUtils.show(this, "请求失败，请检查网络");
                hideLoading();
            } else if (typeName.equals(ApiConfig.ORDER_AMOUNT)) {

                ToastUtils.show(this, "请求失败，请检查网络");
                hideLoading();
            } else if (typeName.equals(ApiConfig.MEMBER_CENTER)) {


                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identifies the delayed reload message, both when it is sent and when onDestroy removes it.
     */
    private static final int REFRESH_WHAT = 0x1330;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        if (msg.equals("BuySuccess")) {
            // Waits 500 ms before reloading the member centre after a purchase.
            handler.sendEmptyMessageDelayed(REFRESH_WHAT, 500);
        }

    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner; the reload itself is delayed 500 ms through
        // the handler.
        handler.sendEmptyMessageDelayed(REFRESH_WHAT, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_center;
    }


    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * handleMessage runs on the main thread. It turns the spinner on for reloads that no swipe
     * started, such as after a purchase, and then requests the member centre.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_WHAT) {
                if (!swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(true);
                }
                presenter.getMemberCenter();

            }
        }
    };
}
