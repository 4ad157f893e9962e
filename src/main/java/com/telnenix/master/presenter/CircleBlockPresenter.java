/*
 * Presenter that sends the circle screen's HTTP requests and passes each result to a
 * CircleBlockContract.CircleBlockView. Each public method first checks isViewAttached, then builds
 * a request through HttpManagerService.request with an HTTP method, endpoint, response type and
 * params, and subscribes an anonymous Observer to it. All methods except getTopicData compose
 * RxScheduler.Obs_io_main() and bind the stream with view.bindLifecycle(). Nearly every success
 * goes to the single view.onCircleBlockSuccess callback, so the view tells results apart by
 * argument type or by the "name" field of a small JSON string built here. Failures go to
 * view.onError, and calls that show loading in onSubscribe dismiss it in onError or onComplete.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.activity.circle.bean.CircleChildColumnBean;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.CircleListBean;
import com.telnenix.master.contract.CircleBlockContract;
import com.telnenix.master.httpManage.HttpManageApi;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * The class declares no fields, so each call is independent. Two requests in flight can each call
 * showLoading and dismissLoading on the same view.
 */
public class CircleBlockPresenter extends BasePresenter<CircleBlockContract.CircleBlockView> {

    /**
     * Loads the custom block list and wraps the whole raw body as a string under value, with name
     * blockList. The view must parse value a second time to reach the response fields.
     */
    public void getCircleBlockData(HttpParams params) {
        // With no view attached the method returns without sending anything, and nothing is queued
        // for later.
        if (isViewAttached()) {
            // String.class makes onNext receive the unparsed body, which is checked by hand below.
            HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.customBlockApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Loading shown here is closed by exactly one of onError or onComplete,
                    // because an RxJava stream ends with only one of them.
                    view.showLoading();
                }

                @Override
                public void onNext(String s) {
                    try {
                        // optString turns a numeric 200 into "200", so both a number and a string
                        // pass. A missing code gives an empty string and takes the else branch. A
                        // body that is not a JSON object makes the constructor throw, which lands
                        // in the catch.
                        if (new JSONObject(s).optString("code").equals("200")) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "blockList");
                            // value holds the body as a string, so toString escapes it. For
                            // example, {"code":200} ends up as "{\"code\":200}" inside the
                            // wrapper.
                            jsonObject.put("value", s);
                            view.onCircleBlockSuccess(jsonObject.toString());
                        } else {
                            // The body is parsed a second time here, and message falls back to an
                            // empty string when it is absent.
                            view.onError(new JSONObject(s).optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // JSON errors are logged and reported with a fixed text. The stream itself
                        // has not failed, so onComplete still follows.
                        view.onError("数据解析失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissLoading();
                    // Transport and conversion errors arrive here and are reported with a fixed
                    // text. The Throwable's detail is not passed on.
                    view.onError("请求失败");
                }

                @Override
                public void onComplete() {
                    view.dismissLoading();
                }
            });

        }
    }

    /**
     * Same flow as getCircleBlockData against the parent block endpoint, but the raw body is
     * passed on unwrapped. The view therefore receives a string with no name tag.
     */
    public void getCircleParentBlockData(HttpParams params) {
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.parentBlockApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    view.showLoading();
                }

                @Override
                public void onNext(String s) {
                    try {
                        if (new JSONObject(s).optString("code").equals("200")) {
                            // The unwrapped body still contains code, which the view can use to
                            // tell it apart from the wrapped results.
                            view.onCircleBlockSuccess(s);
                        } else {
                            view.onError(new JSONObject(s).optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onError("数据解析失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissLoading();
                    view.onError("请求失败");
                }

                @Override
                public void onComplete() {
                    view.dismissLoading();
                }
            });

        }
    }

    /**
     * Typed variant: the response is converted to CircleChildColumnBean, code is compared as an
     * int, and no loading state is shown or dismissed.
     */
    public void getCircleChildtBlockData(HttpParams params) {
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.childrenBlockApi, CircleChildColumnBean.class, params).compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle()).subscribe(new Observer<CircleChildColumnBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CircleChildColumnBean s) {
                    // Any code other than 200 forwards the bean's own message to the view.
                    if (s.getCode() == 200) {
                        // The bean itself goes to onCircleBlockSuccess, so the view must tell it
                        // apart from the JSON-string results by type.
                        view.onCircleBlockSuccess(s);
                    } else {
                        view.onError(s.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.onError("请求失败");
                }

                @Override
                public void onComplete() {

                }
            });

        }
    }

    /**
     * Loads the article list as a CircleListBean. Like the child-block call, it shows no loading.
     */
    public void getCircleListData(HttpParams params) {

        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getArticleList, CircleListBean.class, params).compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle()).subscribe(new Observer<CircleListBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CircleListBean circleListBean) {
                    // Same int comparison as the child-block call, with the list bean passed whole
                    // on success.
                    if (circleListBean.getCode() == 200) {
                        view.onCircleBlockSuccess(circleListBean);
                    } else {
                        view.onError(circleListBean.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request here reports an empty message, which the view receives as
                    // it is.
                    view.onError("");
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Fetches article info and wraps the body under name headerData without checking code. Error
     * responses therefore reach the view through the success callback.
     */
    public void getHeaderData(HttpParams params) {

        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getArticleInfo, String.class, params).compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String mCircleInfoBeanw) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("name", "headerData");
                        jsonObject.put("value", mCircleInfoBeanw);
                        view.onCircleBlockSuccess(jsonObject.toString());
                    } catch (Exception e) {
                        // If building the wrapper fails, the error is only logged and the view
                        // gets no callback.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.onError("请求失败");
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Posts a collect action. On code 200 the view gets {"name":"collect"} with no value field.
     */
    public void collectData(HttpParams params) {
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.mcollectionApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    view.showLoading();
                }

                @Override
                public void onNext(String s) {

                    try {
                        // Code check and parse-failure rules are the same as in
                        // getCircleBlockData.
                        if (new JSONObject(s).optString("code").equals("200")) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "collect");
                            view.onCircleBlockSuccess(jsonObject.toString());
                        } else {
                            view.onError(new JSONObject(s).optString("message"));
                        }
                    } catch (Exception e) {
                        view.onError("数据解析失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // This method reports the error first and then dismisses loading; the other
                    // loading calls dismiss first.
                    view.onError("请求失败");
                    view.dismissLoading();
                }

                @Override
                public void onComplete() {
                    view.dismissLoading();
                }
            });
        }
    }

    /**
     * Sends a POST to the interaction endpoint with no loading state and no view callback,
     * whatever the response.
     */
    public void mOpporSuport(HttpParams params) {
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.interAction, String.class, params)
                    .compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Posts to the vote endpoint with its own scheduling instead of Obs_io_main: it subscribes on
     * Schedulers.io() and observes on the Android main thread.
     */
    public void getTopicData(HttpParams params) {
        if (isViewAttached()) {
            // No bindLifecycle is applied, so this subscription is not tied to the view's
            // lifecycle.
            HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.voteApi, String.class, params)
                    .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Submits a new article by POST. Success is signalled as {"name":"push"} with no value.
     */
    public void pushData(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.addArticle, String.class, httpParams)
                    .compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    view.showLoading();
                }

                @Override
                public void onNext(String s) {
                    try {
                        // A non-200 code forwards the server message, which may be empty if the
                        // body has none.
                        if (new JSONObject(s).optString("code").equals("200")) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "push");
                            view.onCircleBlockSuccess(jsonObject.toString());
                        } else {
                            view.onError(new JSONObject(s).optString("message"));
                        }
                    } catch (Exception e) {
                        // A parse failure is reported to the view; onComplete still dismisses
                        // the loading state.
                        e.printStackTrace();
                        view.onError("数据解析失败");

                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissLoading();
                    view.onError("请求失败");
                }

                @Override
                public void onComplete() {
                    view.dismissLoading();
                }
            });
        }

    }

    /**
     * Sends a GET to the article view endpoint. On success, value carries only the data field of
     * the response.
     */
    public void pushAtMostData(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.viewArticle, String.class, httpParams)
                    .compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    view.showLoading();
                }

                @Override
                public void onNext(String s) {
                    try {

                        if (new JSONObject(s).optString("code").equals("200")) {
                            JSONObject object = new JSONObject();
                            object.put("name", "pushview");
                            // optString returns a nested object or array as its JSON text, and an
                            // empty string when data is missing. For example,
                            // {"code":200,"data":{"id":1}} gives value "{\"id\":1}".
                            object.put("value", new JSONObject(s).optString("data"));
                            view.onCircleBlockSuccess(object.toString());
                        } else {
                            view.onError(new JSONObject(s).optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onError("数据解析失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissLoading();
                    view.onError("请求失败");
                }

                @Override
                public void onComplete() {
                    view.dismissLoading();
                }
            });

        }
    }

    /**
     * Loads the theme list with empty params. Every failure path passes the fixed string "1"
     * rather than a server message.
     */
    public void getThemeList() {
        if (isViewAttached()) {
            HttpParams params = new HttpParams();
            HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.circleThemeListApi, String.class, params).compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    view.showLoading();
                }

                @Override
                public void onNext(String bean) {
                    try {
                        if (new JSONObject(bean).optString("code").equals("200")) {
                            // This wrapper starts from the parsed response itself, so every
                            // original field such as code and data is kept. Any name or value keys
                            // sent by the server are overwritten by the two puts.
                            JSONObject jsonObject = new JSONObject(bean);
                            jsonObject.put("name", "theme");
                            // data is copied as text, so it appears both as the original field and
                            // as a string under value.
                            jsonObject.put("value", "" + jsonObject.optString("data"));
                            view.onCircleBlockSuccess(jsonObject.toString());
                        } else {
                            view.onError("1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onError("1");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissLoading();
                    view.onError("1");
                }

                @Override
                public void onComplete() {
                    view.dismissLoading();
                }
            });

        }
    }

    /**
     * Loads the blocks for one theme, sending the id as the theme_id param. Every failure path
     * reports the fixed string "2".
     */
    public void getBlockList(String theme_id) {
        if (isViewAttached()) {
            HttpParams params = new HttpParams();
            params.put("theme_id", theme_id);
            HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.circleBlockListApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    view.showLoading();
                }

                @Override
                public void onNext(String bean) {
                    try {
                        if (new JSONObject(bean).optString("code").equals("200")) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "themelist");
                            // Only the data field is kept, as text, under value with name
                            // themelist.
                            jsonObject.put("value", new JSONObject(bean).optString("data").toString());
                            view.onCircleBlockSuccess(jsonObject.toString());
                        } else {
                            view.onError("2");
                        }
                    } catch (Exception e) {
                        view.onError("2");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // This method reports the error before dismissing loading, the same order as
                    // collectData.
                    view.onError("2");
                    view.dismissLoading();
                }

                @Override
                public void onComplete() {
                    view.dismissLoading();
                }
            });

        }
    }

    /**
     * Posts to the custom circle endpoint for one theme. On success it echoes the requested
     * themeId under name chageTheme, so the view can tell which theme the result belongs to.
     */
    public void getCustomBlock(final String themeId) {
        if (isViewAttached()) {
            HttpParams params = new HttpParams();
            params.put("theme_id", themeId);
            HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.circleCustomApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    view.showLoading();
                }

                @Override
                public void onNext(String bean) {

                    try {
                        if (new JSONObject(bean).optString("code").equals("200")) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "chageTheme");
                            // themeId is final so the anonymous Observer can read it. "" + themeId
                            // turns a null id into the text "null".
                            jsonObject.put("value", "" + themeId);
                            view.onCircleBlockSuccess(jsonObject.toString());


                        } else {
                            view.onError(new JSONObject(bean).optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onError("数据解析失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissLoading();
                    view.onError("请求失败");
                }

                @Override
                public void onComplete() {
                    view.dismissLoading();
                }
            });

        }
    }


    /**
     * Overload that posts caller-built params to the same endpoint. Success carries only name
     * changeBlock, with no id echoed back.
     */
    public void getCustomBlock(HttpParams params) {
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.circleCustomApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    view.showLoading();
                }

                @Override
                public void onNext(String bean) {

                    try {
                        // The same code check as the themeId overload; only the success tag
                        // differs.
                        if (new JSONObject(bean).optString("code").equals("200")) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "changeBlock");
                            view.onCircleBlockSuccess(jsonObject.toString());
                        } else {
                            view.onError(new JSONObject(bean).optString("message"));
                        }
                    } catch (Exception e) {
                        // A parse failure is reported to the view; onComplete still dismisses
                        // loading.
                        e.printStackTrace();
                        view.onError("数据解析失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissLoading();
                    view.onError("请求失败");
                }

                @Override
                public void onComplete() {
                    view.dismissLoading();
                }
            });
        }
    }

    /**
     * Deletes with HttpMethod.DELETE. Success is reported as {"name":"deleteCircleData"}, and
     * failures follow the same message rules as the other JSON-string calls.
     */
    public void deleteData(HttpParams params) {
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.DELETE, HttpManageApi.deletedate, String.class, params)
                    .compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    view.showLoading();
                }

                @Override
                public void onNext(String bean) {
                    try {
                        if (new JSONObject(bean).optString("code").equals("200")) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "deleteCircleData");
                            view.onCircleBlockSuccess(jsonObject.toString());
                        } else {
                            view.onError(new JSONObject(bean).optString("message"));
                        }
                    } catch (Exception e) {

                        // A parse failure is reported to the view, and onComplete still
                        // dismisses loading.
                        e.printStackTrace();
                        view.onError("数据解析失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Loading is dismissed before the error is reported, matching most other
                    // loading calls.
                    view.dismissLoading();
                    view.onError("请求失败");
                }

                @Override
                public void onComplete() {
                    view.dismissLoading();
                }
            });
        }
    }
}
