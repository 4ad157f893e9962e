/*
 * Each public method sends one HTTP request through HttpManagerService to an ApiUrls endpoint and
 * reports the outcome to the CollectView that BasePresenter holds in view. Every method that sends
 * a request first returns early when isViewAttached() is false. All but sendSilently pass the
 * stream through the RxSchedulers transformer and view.bindLifecycle() before subscribing;
 * sendSilently sets its own schedulers. Every reported result, whether a tagged JSON string, a raw
 * response or a parsed bean, goes to showCollectResult, and most failures go to onError. Methods
 * that show progress call onLoadStart on subscribe and onLoadSuccess when the stream ends. The
 * methods do not depend on one another or on any call order.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.activity.circle.bean.CircleChildColumnBean;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.CircleListBean;
import com.telnenix.master.contract.CollectContract;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The raw CollectView type erases T to Object, so showCollectResult accepts any object; this lets
 * the same callback take both JSON strings and CircleListBean or CircleChildColumnBean instances.
 */
public class CirclePresenter extends BasePresenter<CollectContract.CollectView> {


    /**
     * POSTs params to bbsCollection. When "code" is "200" the view gets only the tag
     * {"name":"collect"}, with none of the response body; otherwise it gets the server's
     * "message".
     */
    public void collect(HttpParams params) {
        // Without an attached view the request is not sent at all, because the callbacks below
        // dereference view.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsCollection, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Starts the loading state before any response arrives; onComplete or
                        // onError ends it through onLoadSuccess.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // optString returns the value as text, so both a numeric 200 and the
                            // string "200" pass. A missing code yields "" and falls to the else
                            // branch. A body that is not JSON throws here and lands in the catch.
                            if (new JSONObject(s).optString("code").equals("200")) {
                                // This is a fresh object, not the response. The payload carries
                                // only the "name" tag, which separates this result from the other
                                // string results that share showCollectResult.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "collect");
                                view.showCollectResult(jsonObject.toString());
                            } else {
                                // A non-200 reply forwards the server's message text; onComplete
                                // still ends loading if the stream completes afterwards.
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {

                            // Reached when the body cannot be parsed as JSON; the view gets the
                            // fixed parse-failure text.
                            view.onError("数据解析失败");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Rx delivers onError or onComplete, never both, so loading must also be
                        // ended here. This method shows the error before ending loading, while the
                        // other methods end loading first.
                        view.onError("请求失败");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        // Normal end of the stream after onNext; this closes the loading state
                        // opened in onSubscribe.
                        view.onLoadSuccess();
                    }

                });
    }
    /**
     * Sends params with the HTTP DELETE method to bbsDeleted. Success yields the tag
     * {"name":"deleteCircleData"}; other codes and errors use the same texts as collect.
     */
    public void deleteCircleData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.DELETE, ApiUrls.bbsDeleted, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "deleteCircleData");
                                view.showCollectResult(jsonObject.toString());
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
                        view.onLoadSuccess();
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }




    /**
     * GETs bbsBlock for one theme_id and, on success, forwards the response's "data" as text under
     * the tag "themelist". Every failure path (server code, parse error or stream error) sends the
     * literal "2" instead of a message.
     */
    public void loadThemeList(String theme_id) {
        if (!isViewAttached()) {
            return;
        }
        // The params are built here, so theme_id is the only parameter passed.
        HttpParams params = new HttpParams();
        params.put("theme_id", theme_id);
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsBlock, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "themelist");
                                // optString turns the "data" value into its JSON text, so an array
                                // or object arrives as a string nested in the tag object. For
                                // example, {"code":200,"data":[{"id":1}]} becomes
                                // {"name":"themelist","value":"[{\"id\":1}]"}. A missing "data"
                                // gives an empty value.
                                jsonObject.put("value", new JSONObject(s).optString("data").toString());
                                view.showCollectResult(jsonObject.toString());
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
                        view.onError("2");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 板块列表
     */
    public void getBlockList(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // GETs bbsCustomBlock with the caller's params. Unlike loadThemeList, it forwards the
        // whole raw response, code and message included, under the tag "blockList".
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsCustomBlock, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "blockList");
                                // Here "value" is a string holding the full response, so "data"
                                // sits two JSON levels below the tag object.
                                jsonObject.put("value", s);
                                view.showCollectResult(jsonObject.toString());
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
                        view.onLoadSuccess();
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * GETs bbsChildrenBlock as a CircleChildColumnBean and passes the bean to the view unchanged
     * when getCode() is 200. This method never calls onLoadStart or onLoadSuccess, so it shows no
     * loading state of its own.
     */
    public void loadCircleChildColumns(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsChildrenBlock, CircleChildColumnBean.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<CircleChildColumnBean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(CircleChildColumnBean circleChildColumnBean) {
                        if (circleChildColumnBean.getCode() == 200) {
                            view.showCollectResult(circleChildColumnBean);
                        } else {
                            // A non-200 bean forwards its own message text.
                            view.onError(circleChildColumnBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error signalled by the stream produces the fixed request-failure
                        // text.
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * GETs bbsArticle as a CircleListBean, with no loading callbacks, and treats a 401 reply as an
     * empty successful list rather than an error.
     */
    public void loadCircleList(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsArticle, CircleListBean.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<CircleListBean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(CircleListBean circleListBean) {
                        if (circleListBean.getCode() == 200) {
                            view.showCollectResult(circleListBean);
                        } else if (circleListBean.getCode() == 401) {
                            // A 401 is rewritten into a success: code becomes 200 and data becomes
                            // an empty list, so the view gets an empty list and no error. For
                            // example, {code:401, data:null} reaches showCollectResult as
                            // {code:200, data:[]}. Other fields, such as message, stay as
                            // received.
                            circleListBean.setCode(200);
                            circleListBean.setData(new ArrayList());
                            view.showCollectResult(circleListBean);
                        } else {
                            view.onError(circleListBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a stream error the view receives an empty message string, not the
                        // request-failure text that the other methods use.
                        view.onError("");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadCircleDetail(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // GETs bbsParentBlock and, when "code" is "200", passes the untouched response string to
        // the view without a "name" tag, unlike the other string results.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsParentBlock, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                view.showCollectResult(s);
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
                        view.onLoadSuccess();
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    public void changeBlockSort(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // POSTs the caller's params to bbsCustom; success yields only the tag
        // {"name":"changeBlock"}. changeTheme posts to the same endpoint, so the two results
        // differ only by their tags.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsCustom, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "changeBlock");
                                view.showCollectResult(jsonObject.toString());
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
                        view.onLoadSuccess();
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * POSTs just theme_id to bbsCustom and echoes that id back on success; for example, theme_id
     * "7" gives {"name":"chageTheme","value":"7"}. theme_id is final so the anonymous observer can
     * read it.
     */
    public void changeTheme(final String theme_id) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("theme_id", theme_id);
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsCustom, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "chageTheme");
                                // Concatenating with "" keeps the value a string; a null theme_id
                                // becomes the text "null".
                                jsonObject.put("value", theme_id + "");
                                view.showCollectResult(jsonObject.toString());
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
                        view.onLoadSuccess();
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    public void loadExpDetail(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // GETs expDetail and forwards every response unchecked, with the raw text under "value"
        // and the tag "getExpDetailData". The "code" field is never inspected, so server-side
        // failures also reach showCollectResult. There are no loading callbacks.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.expDetail, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "getExpDetailData");
                            jsonObject.put("value", s);
                            view.showCollectResult(jsonObject.toString());
                        } catch (Exception e) {
                            // A failure while building the wrapper is only logged; the view is not
                            // told.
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

    public void loadHeaderData(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // Follows the loadExpDetail pattern against bbsDetail: no code check, no loading
        // callbacks, and the raw response under "value" with the tag "headerData".
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsDetail, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "headerData");
                            jsonObject.put("value", s);
                            view.showCollectResult(jsonObject.toString());
                        } catch (Exception e) {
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

    public void getThemeList() {
        // Delegates to loadThemes, so both names send the same request.
        loadThemes();
    }

    public void loadThemes() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // GETs bbsThemeList with an empty parameter set. On success it adds "name":"theme" and a
        // "value" copy of "data" to the parsed response itself, and every failure reports the
        // literal "1".
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsThemeList, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                // This starts from the parsed response, not an empty object. For
                                // example, {"code":200,"data":[1]} becomes
                                // {"code":200,"data":[1],"name":"theme","value":"[1]"}. put
                                // replaces existing keys, so any "name" or "value" already in the
                                // response is overwritten.
                                JSONObject jsonObject = new JSONObject(s);
                                jsonObject.put("name", "theme");
                                jsonObject.put("value", jsonObject.optString("data") + "");
                                view.showCollectResult(jsonObject.toString());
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
                        view.onLoadSuccess();
                        view.onError("1");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * POSTs params to bbsVote and ignores the outcome: every callback is empty, so the view sees
     * no loading state, result or error. It is the only method that sets schedulers itself,
     * subscribing on Schedulers.io() and observing on the Android main thread, and it is not
     * wrapped in view.bindLifecycle().
     */
    public void sendSilently(HttpParams params) {
        // The attached-view check still applies, even though no callback here touches view.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsVote, String.class, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {


                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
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

    public void postQuietly(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // POSTs params to bbsInterAction with the usual schedulers and lifecycle binding, but the
        // observer ignores every callback, so neither success nor failure reaches the view.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsInterAction, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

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

    public void loadPushView(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // GETs bbsView and, when "code" is "200", forwards the response's "data" under the tag
        // "pushview". Other codes pass the server message, and parse failures pass the fixed
        // parse-failure text.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.bbsView, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "pushview");
                                // optString yields "data" as JSON text, or "" when the field is
                                // missing.
                                jsonObject.put("value", new JSONObject(s).optString("data"));
                                view.showCollectResult(jsonObject.toString());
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
                        view.onLoadSuccess();
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    public void submitPush(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        // POSTs params to bbsPush; success reports only the tag {"name":"push"}, carrying none of
        // the response body.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.bbsPush, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "push");
                                view.showCollectResult(jsonObject.toString());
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
                        // Loading is ended here as well, because onComplete does not follow an
                        // error.
                        view.onLoadSuccess();
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

}
