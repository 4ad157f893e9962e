/*
 * Sends shop, order, address and comment requests through HttpManagerService and reports every
 * outcome to a view implementing CourseDetailCallbacks.Callback. Each method checks that a view is
 * attached, issues its request, applies the shared schedulers and subscribes through the view's
 * bindLifecycle(). Most replies arrive as raw text and are checked for a "code" of 200. They are
 * then wrapped in a small JSON object whose "name" tells the view which request answered, because
 * nearly all of them end in the same showCourseDetail callback. Failures and non-200 codes go to
 * view.onError, and most methods bracket the request with onLoadStart and onLoadSuccess.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.activity.purchase.beans.GoodsOrderDetail;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.CourseDetailCallbacks;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 商品set
 */

public class ShopPresenter extends BasePresenter<CourseDetailCallbacks.Callback> {

    //获取商品信息
    public void loadShopInfo(HttpParams list) {
        // Returning early when no view is attached means no request is sent, since every callback
        // below dereferences view.
        if (!isViewAttached()) return;
        // The caller's parameters go out unchanged with a GET, and the body comes back as a plain
        // String, so this method parses the JSON itself.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopGoods, String.class, list)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // The loading-start callback fires as soon as the subscription begins,
                        // before any reply.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optString returns an empty string when "code" is absent and turns a
                            // numeric 200 into "200". So both {"code":200} and {"code":"200"}
                            // pass, while a reply without a code goes to the else branch.
                            if (jsonObject.optString("code").equals("200")) {
                                // For example, a reply {"code":"200","data":[...]} becomes
                                // {"name":"shopInfo","value":"{\"code\":\"200\",...}"}. The value
                                // holds the whole reply as an escaped string, so the view must
                                // parse it again after matching on name.
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "shopInfo");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                // The server's message, or an empty string when the reply has
                                // none, is shown as the error; the loading indicator is closed
                                // afterwards in onComplete.
                                view.onError("" + jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            // A body that is not valid JSON lands here. The view is told of the
                            // error, and onComplete still closes the indicator afterwards.
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so the indicator has to
                        // be closed here before the failure message is shown.
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on the normal path, including when onNext reported a
                        // parse or code error, so the indicator closes once for each reply that
                        // arrives.
                        view.onLoadSuccess();
                    }
                });

    }

    /**
     * Sends the form with PUT to the shipping-address endpoint and tags a 200 reply "shopChange".
     * The view tells this reply apart from loadShopInfo's reply only by that name.
     */
    public void updateShop(HttpParams form) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.PUT, ApiUrls.shopShippingAddress, String.class, form)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view
                        .bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The same check as in loadShopInfo: a missing code reads as an empty
                            // string and fails, and a numeric or string 200 passes.
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "shopChange");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                view.onError(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            // Unlike loadShopInfo, this catch does not print the stack trace. The
                            // view still gets the error, and onComplete still closes the
                            // indicator.
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closing the indicator before reporting mirrors loadShopInfo, because a
                        // failed stream ends here and not in onComplete.
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });

    }

    /**
     * Posts to a fixed address instead of an ApiUrls constant and tags a 200 reply "shoplist". No
     * loading indicator is opened or closed for this request.
     */
    public void loadGoodsList(HttpParams list) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.example/index.php/api/shop/goodsList", String.class, list)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    // Left empty, so the view sees no loading start for the goods list, and
                    // onComplete below is empty to match.
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "shoplist");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                view.onError("" + jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            // The stack trace is printed before the view is told, so a malformed
                            // body shows up in the log as well as on screen.
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message is reported here; there is no onLoadSuccess call
                        // because onSubscribe never started an indicator.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Loads the shop labels and tags a successful reply "shoplabel". A body that cannot be parsed
     * is logged and reported to the view as an error.
     */
    public void loadShopLabels(HttpParams list) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopLabels, String.class, list)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Opens the indicator; both onError and onComplete close it, so it closes
                        // whether or not the request succeeds.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                // "shoplabel" is the only name this request produces, so the view
                                // can route label data separately from the goods list tagged
                                // "shoplist".
                                jsonObject1.put("name", "shoplabel");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                view.onError("" + jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });

    }

    /**
     * GETs the goods detail page from a fixed address and passes the raw body straight to
     * showCourseDetail. There is no code check and no name wrapper, so the view receives the text
     * exactly as the server sent it.
     */
    public void loadGoodsDetailWeb(HttpParams list) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.example/index.php/api/shop/goodeDetailWeb", String.class, list)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Because nothing here parses the body, a non-JSON or non-200 reply still
                        // reaches showCourseDetail rather than onError.
                        view.showCourseDetail(s);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only transport failures reach this handler, and since no indicator was
                        // opened, none is closed.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts the parameters to the order-fee endpoint and tags a successful reply "shopfree". A
     * body that cannot be parsed is logged and reported to the view as an error.
     */
    public void loadFreeGoods(HttpParams list) {
        if (!isViewAttached()) return;
        // Unlike most of the loaders around it, this request uses POST to reach the order-fee
        // endpoint.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.shopOrderFeeApi, String.class, list)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "shopfree");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                view.onError("" + jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request ends here without onComplete, so the indicator opened
                        // in onSubscribe is closed before the message is shown.
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });

    }

    /**
     * Fetches the user's orders and tags a 200 reply "orderlist". Like loadGoodsList, it opens no
     * indicator, so onSubscribe and onComplete are empty.
     */
    public void loadOrderList(HttpParams list) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopUserOrders, String.class, list)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "orderlist");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                // The server's message is passed without the "" prefix used
                                // elsewhere; optString still yields an empty string when the key
                                // is absent.
                                view.onError(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Unlike the other loaders, the body is converted to GoodsOrderDetail before it arrives. The
     * code is therefore compared as an int, and the bean itself, not a wrapped string, goes to
     * showCourseDetail.
     */
    public void loadGoodsOrderDetail(HttpParams list) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopOrderInfo, GoodsOrderDetail.class, list)
                .compose(RxSchedulers.<GoodsOrderDetail>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<GoodsOrderDetail>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Opens the indicator before the order detail is requested; onError or
                        // onComplete closes it.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(GoodsOrderDetail s) {

                        // RxJava 2 does not emit null items, so s is non-null here. A reply whose
                        // code is not 200 reports its own message instead of being shown.
                        if (s.getCode() == 200) {
                            view.showCourseDetail(s);
                        } else {
                            view.onError(s.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the indicator first, because onComplete is not called once the
                        // stream has failed.
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });

    }

    /**
     * Loads data from the shop area endpoint and tags a 200 reply "shopAreaAddress".
     */
    public void loadAreaAddress(HttpParams list) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopArea, String.class, list)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Opens the indicator for the area request; it closes in onError or
                        // onComplete, whichever ends the stream.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "shopAreaAddress");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                // Parses the body a second time only to read the message. The
                                // first parse already succeeded, so this yields the same value as
                                // jsonObject.optString("message").
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // This catch also covers a failure inside the else branch, and the
                            // stack trace is not printed.
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });

    }

    /**
     * GETs the user's address list endpoint; a 200 reply reaches the view tagged "shopAllAddress".
     */
    public void loadAllAddresses(HttpParams list) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopUserAddress, String.class, list)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // The indicator opens here and is closed by onError or onComplete,
                        // matching the other address requests.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "shopAllAddress");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });

    }

    /**
     * POSTs the chosen address parameters to the default-address endpoint and tags a 200 reply
     * "shopputDefaultAddress"; the view must match that exact spelling.
     */
    public void setDefaultAddress(HttpParams list) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.shopDefaultAddressSet, String.class, list)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "shopputDefaultAddress");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                // A non-200 reply shows the server's message, read from a second
                                // parse of the same body.
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * Posts the order form to a fixed address. A 200 reply is tagged "shoporder", and a non-200
     * reply shows the server's message, so a rejected order reaches onError rather than
     * showCourseDetail.
     */
    public void submitOrder(HttpParams form) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.example/index.php/api/shop/order", String.class, form)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view
                        .bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Opens the indicator as soon as the order request is subscribed.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "shoporder");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure closes the indicator and shows the generic
                        // request-failed text, so the server's own message is not available on
                        // this path.
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * Posts a new address to the address-list endpoint and tags a 200 reply "shopAddAddress".
     */
    public void addAddress(HttpParams form) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.shopAddressList, String.class, form)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view
                        .bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "shopAddAddress");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON lands here. The generic parse-failure
                            // text is shown, and onComplete then closes the indicator.
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * Loads the default address and tags a successful reply "shopdefaultadress", spelled exactly
     * as written here. A body that cannot be parsed is logged and reported to the view, and the
     * indicator still closes in onComplete.
     */
    public void loadDefaultAddress(HttpParams form) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.shopUserDefaultAddress, String.class, form)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view
                        .bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                // The tag is compared by the view as a literal string, so changing
                                // its spelling here would stop the view from recognising the
                                // reply.
                                jsonObject1.put("name", "shopdefaultadress");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                view.onError("" + jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the data-loading-failed text rather than the request-failed text
                        // used by the address writes above.
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * Sends the form with GET to the comment-list endpoint and tags a 200 reply "publishComment".
     */
    public void publishComment(HttpParams form) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.miniCommentList, String.class, form)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view
                        .bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // The indicator opens here and closes in onError or onComplete.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "publishComment");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                // The server's message is shown as is; if the key is missing,
                                // optString gives an empty string.
                                view.onError(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * Posts the comment form and tags a 200 reply "playcomment", so the view can tell a posted
     * comment from the reply tagged "publishComment".
     */
    public void submitPlayComment(HttpParams form) {
        if (!isViewAttached()) return;
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.miniCommentPost, String.class, form)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view
                        .bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "playcomment");
                                jsonObject1.put("value", s);
                                view.showCourseDetail(jsonObject1.toString());
                            } else {
                                view.onError(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the other handlers, the indicator is closed before the error,
                        // because this is the last callback of a failed stream.
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        // Closes the indicator once the reply has been handled, whether onNext
                        // showed the result or reported an error.
                        view.onLoadSuccess();
                    }
                });
    }
}
