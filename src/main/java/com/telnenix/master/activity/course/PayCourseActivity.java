/*
 * Pays for a course or goods order through Alipay and reports the result. The type, order_no and
 * CreateOrderBean extras read in initView decide what a tap on r3 does: pay a ready signature, pay
 * an existing order, or create a goods order first. Order replies reach onSuccess, which starts
 * Alipay with the returned signature. startAlipay runs the blocking SDK call on a new thread and
 * hands the result to mHandler, which shows a dialog that on success posts PAY_SUCCESS and
 * navigates on.
 */
package com.telnenix.master.activity.course;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.beans.CreateOrderBean;
import com.telnenix.master.activity.purchase.beans.GoodsBean;
import com.telnenix.master.activity.purchase.util.AlipayResult;
import com.telnenix.master.activity.purchase.util.PayResultMessageParser;
import com.telnenix.master.base.BaseMvpActivity;
import com.telnenix.master.callback.ApiCallback2;
import com.telnenix.master.event.EventKeys;
import com.telnenix.master.presenter.CommentPresenter;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.CourseNavigator;
import com.telnenix.master.utils.ToastUtils;
import com.telnenix.master.widget.CommonSingleButtonPop;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PayCourseActivity extends BaseMvpActivity<CommentPresenter> implements ApiCallback2.JsMessageListener<String> {

    /**
     * Read from the unit_id extra in initView; an empty string when absent.
     */
    private String unitId = "";//单位id
    private TextView tv_paymonty;
    private RelativeLayout r3;
    private CommentPresenter presenter;

    private List<GoodsBean.DataBean.MealBean> productData = new ArrayList<>();

    private static final int SDK_PAY_FLAG = 1;


    private String goodsInfo;

    /**
     * Payment mode from the "type" extra, 0 when absent; see setPayClickListener for how each
     * value is handled.
     */
    private int type;

    /**
     * Set from order-creation replies in onSuccess, separate from result, which is supplied by the
     * caller.
     */
    private CreateOrderBean orderResult;
    private String order_no;

    /**
     * Order handed in through the intent; type 2 pays it directly with its sign.
     */
    private CreateOrderBean result;

    @Override
    protected CommentPresenter createPresenter() {
        presenter = new CommentPresenter();
        return presenter;
    }


    /**
     * id is sent only when courseID is non-empty. The reply is expected in onSuccess.
     */
    private void requestCoursePayOrder(String payType, String courseId, String teamId, String courseID) {
        HttpParams params = new HttpParams();
        params.put("pay_type", payType);
        params.put("course_id", courseId);
        params.put("team_id", teamId);
        if (!TextUtils.isEmpty(courseID)) {
            params.put("id", courseID);
        }
        presenter.createCourseOrder(params);
    }


    //支付
    private void requestPayForOrder(String payType, String orderNo) {
        HttpParams params = new HttpParams();
        params.put("pay_type", payType);
        params.put("order_no", orderNo);
        presenter.payOrder(params);
    }

    /**
     * Both goods_info and total_amount are forwarded unchanged from the intent extras.
     */
    private void requestPayByGoods(String payType) {
        HttpParams params = new HttpParams();
        params.put("pay_type", payType);
        params.put("goods_info", getIntent().getStringExtra("goods_info"));
        params.put("total_amount", getIntent().getExtras().getString("total_amount"));
        presenter.createGoodsOrder(params);
    }

    private void setPayClickListener() {
        r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With type 2 and no CreateOrderBean extra, the tap does nothing. With type 1, an
                // existing order number is paid directly, and without one a goods order is
                // created. Every other type creates a goods order.
                if (type == 2) {
                    if (result != null) {
                        startAlipay(result.getData().getSign());
                    }
                } else if (type == 1) {
                    if (!TextUtils.isEmpty(order_no)) {
                        requestPayForOrder("alipay", order_no);
                    } else {
                        requestPayByGoods("alipay");
                    }
                } else {
                    requestPayByGoods("alipay");
                }
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it. As an activity field
     * that is the main thread, so handleMessage can safely show the dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // The SDK result map is wrapped so its status code can be read. The parser
                    // turns that code into the message the dialog shows.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    PayResultMessageParser parser = new PayResultMessageParser();
                    String message = parser.getResultMessage(resultStatus);

                    showPayResult(message, resultStatus);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 调起支付宝支付
     */
    public void startAlipay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs off the main thread. The
        // true argument asks the SDK to show its loading indicator.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayCourseActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The dialog cannot be cancelled, so the user must press the button. Only status "9000"
     * triggers the success event and navigation; any other status just closes the dialog.
     */
    public void showPayResult(String message, final String resultStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Repeated taps within ClickUtils's window are ignored.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (TextUtils.equals(resultStatus, "9000")) {
                    LiveEventBus.get(EventKeys.PAY_SUCCESS).post("");
                    CourseNavigator.navigateAfterPay(PayCourseActivity.this);

                    // The activity is finished after navigation starts, so back does not return to
                    // the paid screen.
                    finish();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onSuccess(String data) {
        try {
            String type = new JSONObject(data).optString("name");
            // These three reply names all carry a new order with a sign. ORDER_CREATED is
            // broadcast before payment starts, and any other name is ignored.
            if ("courseOrder".equals(type) || "teamOrder".equals(type) || "teamCourseStart".equals(type)) {
                LiveEventBus.get(EventKeys.ORDER_CREATED).post("");

                String value = new JSONObject(data).optString("value");
                orderResult = new Gson().fromJson(value, CreateOrderBean.class);
                startAlipay(orderResult.getData().getSign());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        setPayClickListener();
    }

    @Override
    public void onError(String errorMessage) {

        // A message that contains the goToPayCourse marker has the marker removed and is shown in
        // a popup that needs acknowledging. Every other message is shown as a brief tip.
        if (errorMessage.contains("goToPayCourse")) {
            errorMessage = errorMessage.replace("goToPayCourse", "");
            new XPopup.Builder(this)
                    .asCustom(new CommonSingleButtonPop(this, "我知道了", errorMessage, () -> {
                    })).show();
        } else {
            // 提示信息
            ToastUtils.showTip(errorMessage);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_course;
    }


    @Override
    public void initView() {
        Intent intent = getIntent();
        // productData is replaced by whatever list the caller passed, or null if none was passed.
        productData = (List<GoodsBean.DataBean.MealBean>) getIntent().getSerializableExtra("productData");
        goodsInfo = getIntent().getExtras().getString("goods_info", "");
        findViewById(R.id.backview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        r3 = (RelativeLayout) findViewById(R.id.r3);
        tv_paymonty = (TextView) findViewById(R.id.tv_paymonty);

        try {
            // total_amount is divided by 100 before display, so "2990" shows as 29.9元. A missing
            // or non-numeric amount is caught here, and the view keeps its layout text.
            double price = Double.parseDouble(getIntent().getExtras().getString("total_amount")) / 100;
            tv_paymonty.setText(price + "元");  // 设置文本
        } catch (Exception e) {
            e.printStackTrace();
        }


        unitId = getIntent().getExtras().getString("unit_id", "");
        // type defaults to 0, and order_no and result stay null when their extras are absent.
        type = intent.getExtras().getInt("type", 0);
        order_no = intent.getExtras().getString("order_no");
        result = (CreateOrderBean) intent.getExtras().getSerializable("CreateOrderBean");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final String event) {
    }

}
