/*
 * Shows one goods order in detail. init() binds the views and click listeners, then calls
 * loadOrderDetail, which sends the Intent's order_no through ShopPresenter. The presenter answers
 * through showCourseDetail or onError. showCourseDetail writes the order fields into text views,
 * keeps the result in orderDetail, and rebuilds rl_views with one inflated goods row. The kefu
 * click handler reads orderDetail to open the customer service screen.
 */
package com.telnenix.master.activity.purchase.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.GoodsOrderDetail;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.CourseDetailCallbacks;
import com.telnenix.master.presenter.ShopPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order detail screen. It reads "order_no" from the launching Intent and asks ShopPresenter for
 * that order. The views are filled when the presenter calls showCourseDetail back.
 */
public class ZhangDanXiangQingActivity extends BaseMvpActivity<ShopPresenter> implements CourseDetailCallbacks.Callback<GoodsOrderDetail> {

    LinearLayout rl;
    LinearLayout r2;

    TextView r2_txt;
    TextView tv_minus;
    TextView num;
    TextView tv_add;
    TextView qxdd;


    TextView kefu;
    TextView textView25;
    TextView tv_view;



    TextView textView3;
    TextView textView7;
    TextView textView8;
    TextView textView6;
    TextView textView23;
    RelativeLayout shouhuo_rl;


    TextView t;

    TextView tv_kuaidi;
    TextView tv_dingdanshijian;

    TextView tv_tmoney;
    TextView tv_tmoney2;

    TextView textView1;
    TextView textView2;


    TextView shijian_time;
    LinearLayout rl_views;

    TextView kuaidiming;

    TextView data_song;
    /**
     * Holds the latest result from showCourseDetail. It is null until the first result arrives,
     * and the kefu handler checks for that.
     */
    GoodsOrderDetail orderDetail;
    public ShopPresenter shopPresenter;


    /**
     * Called from initView(). Every view field is bound here before loadOrderDetail runs, so they
     * are all set before any result can reach showCourseDetail.
     */
    private void init() {
        // The back control ends this screen with finish() and sets no result for the caller.
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl = findViewById(R.id.rl);
        r2 = findViewById(R.id.r2);
        r2_txt = findViewById(R.id.r2_txt);
        kefu = findViewById(R.id.kefu);
        kuaidiming = findViewById(R.id.kuaidiming);
        textView25 = findViewById(R.id.textView25);
        textView3 = findViewById(R.id.textView3);
        textView7 = findViewById(R.id.textView7);
        textView8 = findViewById(R.id.textView8);
        textView6 = findViewById(R.id.textView6);
        textView23 = findViewById(R.id.textView23);
        shouhuo_rl = findViewById(R.id.shouhuo_rl);
        tv_view = findViewById(R.id.tv_view);

        t = findViewById(R.id.t);
        tv_kuaidi = findViewById(R.id.tv_kuaidi);
        tv_dingdanshijian = findViewById(R.id.tv_dingdanshijian);
        tv_tmoney = findViewById(R.id.tv_tmoney);
        tv_tmoney2 = findViewById(R.id.tv_tmoney2);
        data_song = findViewById(R.id.data_song);
        textView2 = findViewById(R.id.textView2);
        textView1 = findViewById(R.id.textView1);
        // Both views are forced visible here, whatever the layout file sets.
        textView2.setVisibility(View.VISIBLE);
        textView1.setVisibility(View.VISIBLE);

        shijian_time = findViewById(R.id.shijian_time);
        qxdd = findViewById(R.id.quit_tv);
        tv_add = findViewById(R.id.tv_jia);
        tv_minus = findViewById(R.id.tv_jian);
        num = findViewById(R.id.tv_num);

        // All of these views share clickListener, but its handler acts on the kefu id alone. Taps
        // on the other views pass the fast-click check and then do nothing.
        qxdd.setOnClickListener(clickListener);
        tv_add.setOnClickListener(clickListener);
        tv_minus.setOnClickListener(clickListener);
        num.setOnClickListener(clickListener);

        textView25.setOnClickListener(clickListener);
        shouhuo_rl.setOnClickListener(clickListener);
        r2.setOnClickListener(clickListener);
        r2_txt.setOnClickListener(clickListener);
        kefu.setOnClickListener(clickListener);

        rl_views = findViewById(R.id.rl_views);

        // Relies on createPresenter() having already assigned shopPresenter. If it has not, this
        // call throws a NullPointerException.
        loadOrderDetail();

    }

    @Override
    protected ShopPresenter createPresenter() {
        // Kept in a field as well as returned, because loadOrderDetail calls the presenter through
        // shopPresenter.
        shopPresenter = new ShopPresenter();
        return shopPresenter;
    }

    //商品订单详情
    public void loadOrderDetail() {
        HttpParams params = new HttpParams();
        // Precondition: the launching Intent must carry extras. getExtras() returns null when
        // there are none, and this line then throws. If only the order_no key is missing,
        // getString returns null and that null is passed to put.
        params.put("order_no", getIntent().getExtras().getString("order_no"));
        shopPresenter.loadGoodsOrderDetail(params);
    }

    @Override
    public void showCourseDetail(GoodsOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        // Each line assumes getData() is non-null, and the delivery lines also assume
        // getExpress_detail() is non-null. A null in either throws here and leaves the later views
        // unset.
        textView7.setText("订单号：" + orderDetail.getData().getOrder_no());
        textView8.setText(orderDetail.getData().getStatus_label());
        textView3.setText(orderDetail.getData().getExpress_detail().getExpress_address());
        textView6.setText(orderDetail.getData().getExpress_detail().getExpress_receiver());
        textView23.setText(orderDetail.getData().getExpress_detail().getExpress_mobile());
        tv_kuaidi.setText("费用：" + orderDetail.getData().getExpress_detail().getExpress_fee());
        data_song.setText("配送：" + orderDetail.getData().getExpress_detail().getExpress());
        t.setText(orderDetail.getData().getLeave_message());
        tv_tmoney2.setText(orderDetail.getData().getTotal_amount_yuan());
        tv_dingdanshijian.setText(orderDetail.getData().getCreated_at());


        // Clearing first means a second result replaces the goods row instead of adding another
        // one below it.
        rl_views.removeAllViews();
        // getGoods() returns one bean, not a list, so exactly one row is built.
        GoodsOrderDetail.DataBean.GoodsBean order = orderDetail.getData().getGoods();

        // The row is inflated without a parent. It stays off screen until addView at the end of
        // this method attaches it.
        View v1 = LayoutInflater.from(appContext).inflate(R.layout.item_sure_order_item, null);
        ImageView img_xiaohongshu = v1.findViewById(R.id.img_xiaohongshu);
        TextView tv_contents = v1.findViewById(R.id.tv_contents);
        TextView tv_taocan = v1.findViewById(R.id.tv_taocan);
        TextView tv_goods_num = v1.findViewById(R.id.tv_goods_num);
        TextView tv_totalprice = v1.findViewById(R.id.tv_totalprice);

        Glide.with(appContext).load(order.getGoods_thumbnail()).into(img_xiaohongshu);
        tv_contents.setText(order.getGoods_name());
        tv_taocan.setText(order.getGoods_description());
        // The concatenation turns the value into a String, so setText treats it as text and not as
        // a resource id.
        tv_goods_num.setText(order.getQuantity() + "");
        // The price is shown followed by "x"; for example, a price of 12 displays as "12x".
        tv_totalprice.setText(order.getPrice() + "x");
        rl_views.addView(v1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhangdanxiangqing;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String requestMsg) {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // All view setup, and the first request, happen through init().
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onError(String msg) {
        // A presenter failure is shown as a toast, and the views keep whatever they held before.
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Created along with the activity object, before init() binds any views. It reads appContext
     * and orderDetail only when a click arrives.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // ClickUtils drops rapid repeated taps here, before the view id is examined.
            if (ClickUtils.isFastClick()) return;
            if (v.getId() == R.id.kefu) {
                Intent intent = new Intent(appContext, MyCustomerServiceActivity.class);
                // Before any result has arrived, orderDetail is null and the extra is null. Once a
                // result is set, the chain also expects getData() and getGoods() to be non-null.
                intent.putExtra("attr_data", orderDetail == null ? null : orderDetail.getData().getGoods().getSales_customer());
                startActivity(intent);
            }
        }
    };
}
