/*
 * Collects order details passed in the launching Intent, submits them as an order through
 * OrderPresenter when the pay row is tapped, and pays with the signature the server returns using
 * the Alipay SDK. initView fills productList, goodsInfo and unitId from the extras and binds
 * payLayout, which initData wires to createOrder. The presenter's reply arrives in
 * showCourseDetail, which calls startAlipay to run payment on a worker thread. The result is
 * posted to payHandler on the main thread and shown by showPayResultDialog. A success status opens
 * GouMaiXiangQingActivity, finishes this screen and posts goodsPaySuccess.
 */
package com.telnenix.master.activity.purchase.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.CreateOrderBean;
import com.telnenix.master.activity.purchase.beans.GoodsBean;
import com.telnenix.master.activity.purchase.beans.SaleGoodsBean;
import com.telnenix.master.activity.purchase.util.PayResult;
import com.telnenix.master.activity.purchase.util.PayResultParser;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.contract.OrderContract;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.OrderPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/***
 * 支付页面
 */
public class PayGoodsNewActivity extends BaseMvpActivity<OrderPresenter> implements OrderContract.View<String> {

    private RelativeLayout payLayout;
    private TextView payMoneyText;
    private CreateOrderBean orderBean;
    private OrderPresenter orderPresenter;
    /**
     * Replaced in initView by the Intent's productData extra, and read by createOrder only when no
     * goods_info string was passed.
     */
    private List<GoodsBean.DataBean.MealBean> productList = new ArrayList<>();
    private String goodsInfo;
    /**
     * An empty value means no unit id is set on any SaleGoodsBean; initView fills it from the
     * unit_id extra.
     */
    private String unitId = "";


    private static final int MSG_PAY_RESULT = 1;// 支付宝支付结果
    /**
     * Created on the main thread while the activity is constructed, so it is bound to the main
     * looper and handleMessage can show a dialog even though startAlipay posts from a worker
     * thread.
     */
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_PAY_RESULT:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    PayResultParser payResultParser = new PayResultParser();
                    // The readable text is only for the dialog; the raw status is passed along
                    // separately so the success check compares the code, not the text.
                    String resultInfo1 = payResultParser.parseMessage(resultStatus);
                    showPayResultDialog(resultInfo1, resultStatus);
                    break;
                default:
                    break;
            }
        }
    };

    //提交订单
    private void createOrder(String pay_type) {
        HttpParams httpParams = new HttpParams();

        // The JSON is built from productList only when the caller passed no ready-made goods_info.
        // Once built it is kept in goodsInfo, so later taps send the same string without
        // rebuilding it.
        if (TextUtils.isEmpty(goodsInfo)) {
            try {
                List<SaleGoodsBean> json = new ArrayList<SaleGoodsBean>();
                for (int i = 0; i < productList.size(); i++) {

                    SaleGoodsBean bean = new SaleGoodsBean();
                    // One SaleGoodsBean per meal: the goods id is sent as a string and the price
                    // in cents.
                    bean.setGoods_id((productList.get(i).getGoods_id()) + "");
                    bean.setPrice(productList.get(i).getPrice_cent());
                    if (!TextUtils.isEmpty(unitId)) {

                        bean.setUnit_id(unitId);
                    }

                    json.add(bean);

                }
                Gson gson = new Gson();
                goodsInfo = gson.toJson(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //支付方式 alipay
        httpParams.put("pay_type", pay_type, new boolean[0]);
        httpParams.put("goods_info", goodsInfo, new boolean[0]);
        // The amount, address id and message are read from the launching Intent on every submit;
        // total_amount is the same string initView divides by 100 for display.
        httpParams.put("total_amount", getIntent().getExtras().getString("total_amount"), new boolean[0]);
        httpParams.put("address", getIntent().getExtras().getString("user_address_id"), new boolean[0]);
        httpParams.put("leave_message", getIntent().getExtras().getString("message"), new boolean[0]);
        // The server's reply comes back through showCourseDetail.
        orderPresenter.submitOrder(httpParams);
    }


    @Override
    public void initData() {
        setPayClickListener();

    }

    @Override
    protected OrderPresenter createPresenter() {
        // The presenter is also kept in orderPresenter so createOrder can call submitOrder directly.
        orderPresenter = new OrderPresenter();
        return orderPresenter;
    }

    private void setPayClickListener() {

        // Each tap submits a new order request with pay type alipay.
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createOrder("alipay");
            }
        });
    }

    /**
     * @param orderInfo 从服务器获取的订单参数串
     */
    public void startAlipay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(PayGoodsNewActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread;
                // true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                // Hands the result Map to the main thread, where handleMessage builds the dialog.
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public void showPayResultDialog(String message, final String payResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // Any status other than the success code only closes the dialog and leaves
                        // this screen open for another attempt.
                        String resultInfo1 = payResult;

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultInfo1, "9000")) {
                            Intent intent = new Intent(PayGoodsNewActivity.this, GouMaiXiangQingActivity.class);
                            startActivity(intent);
                            finish();


                            // Listeners on goodsPaySuccess are notified; the empty string payload
                            // is only a signal.
                            LiveEventBus.get(EventKeys.goodsPaySuccess).post("");

                        }


                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void showCourseDetail(String json) {

        try {
            JSONObject jsObject = new JSONObject(json);
            // The reply is expected as an object with name and value; only the name shoporder
            // starts payment, and any other name is ignored without feedback.
            String messageType = jsObject.optString("name");
            //支付宝支付
            if ("shoporder".equals(messageType)) {
                // value holds CreateOrderBean as a JSON string, and its data sign is the order
                // string passed to Alipay.
                String data = new JSONObject(json).optString("value");
                Gson gson = new Gson();
                orderBean = gson.fromJson(data, CreateOrderBean.class);
                startAlipay(orderBean.getData().getSign());

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON, or a null bean or data object, ends here and is shown to the user as
            // an order-creation failure toast.
            onError("订单创建失败");
        }

    }

    @Override
    public void initView() {
        productList = (List<GoodsBean.DataBean.MealBean>) getIntent().getSerializableExtra("productData");
        // Defaults to an empty string, which makes createOrder build the JSON from productList
        // instead.
        goodsInfo = getIntent().getExtras().getString("goods_info", "");
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payLayout = (RelativeLayout) findViewById(R.id.r3);
        payMoneyText = (TextView) findViewById(R.id.tv_paymonty);
        int PERMISSION_REQUEST_CODE = 1;
        // READ_PHONE_STATE is requested if not yet granted; the screen keeps loading whether or
        // not the user grants it.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE
            );
        }


        try {
            double amount = Double.parseDouble(getIntent().getExtras().getString("total_amount"));


            // total_amount is in cents, so "12345" shows as 123.45元 and "1000" as 10.0元; a missing
            // or non-numeric value is skipped and leaves the text unchanged.
            payMoneyText.setText(amount / 100 + "元");
        } catch (Exception e) {
        }

        unitId = getIntent().getExtras().getString("unit_id", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paygoods;
    }


    @Override
    public void onError(String error) {
        ToastUtils.showToast(error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventBusBean) {

    }
}
