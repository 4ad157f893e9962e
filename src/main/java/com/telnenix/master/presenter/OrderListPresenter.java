/*
 * Issues the order screen's four requests through one send helper. send requests in the background
 * through HttpManagerService on RxSchedulers' schedulers, bound to the view's lifecycle, and hands
 * each result to onResult or onError. No loading callbacks are made. The view is checked again in
 * each callback, because it may detach between sending and the answer.
 */
package com.telnenix.master.presenter;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.OrderListContract;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The user's orders: list, cancel, delete and pay. Each successful answer reaches the view as
 * {"name": tag, "value": answer}, with tags orderlist, cancelOrder, delOrder and teamOrder.
 */
public class OrderListPresenter extends BasePresenter<OrderListContract.JsMessageListener<String>> {

    /**
     * Package-private shop endpoints on ApiUrls.apiBase. The order list itself comes from
     * ApiUrls.shopUserOrders.
     */
    static final String CANCEL_ORDER = ApiUrls.apiBase + "/api/shop/cancelOrder";
    static final String DELETE_ORDER = ApiUrls.apiBase + "/api/shop/delOrder";
    static final String PAY_ORDER = ApiUrls.apiBase + "/api/shop/payOrder";

    public void getOrderList(HttpParams params) {
        send(HttpMethod.GET, ApiUrls.shopUserOrders, params, "orderlist");
    }

    public void cancelOrder(HttpParams params) {
        send(HttpMethod.POST, CANCEL_ORDER, params, "cancelOrder");
    }

    public void deleteOrder(HttpParams params) {
        send(HttpMethod.POST, DELETE_ORDER, params, "delOrder");
    }

    /** Checks that the order can be paid with pay_type; the view then opens the payment. */
    public void payOrder(HttpParams params) {
        send(HttpMethod.POST, PAY_ORDER, params, "teamOrder");
    }

    private void send(HttpMethod method, String url, HttpParams params, String tag) {
        // With no view attached, the request is not sent.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, method, url, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        // The view may have detached while the request was in flight. If so, the
                        // answer is dropped.
                        if (!isViewAttached()) {
                            return;
                        }
                        try {
                            JSONObject answer = new JSONObject(s);
                            // The code is compared as text. optString turns a numeric 200 into
                            // "200", so both forms match. A missing code gives "" and goes to
                            // onError.
                            if ("200".equals(answer.optString("code"))) {
                                JSONObject result = new JSONObject();
                                result.put("name", tag);
                                result.put("value", s);
                                // "value" is the raw answer string, not a nested object.
                                view.onResult(result.toString());
                            } else {
                                view.onError(answer.optString("message"));
                            }
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures after the view detaches are dropped silently.
                        if (isViewAttached()) {
                            view.onError("请求失败！");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
