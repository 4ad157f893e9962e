/*
 * Fetches and changes per-user data and delivers every success to one CommentView through
 * showComments: comment statistics, following a user, two follow lists, praise counts and
 * contacts. Replies read as String are wrapped in a small JSON envelope whose "name" field tells
 * the view which request answered. Bean replies are passed on directly, as the bean or its data.
 * Each method first checks that a view is attached, then runs the request through the shared
 * schedulers and lifecycle binding. Only follow, loadFollowList and loadContacts drive onLoadStart
 * and onLoadSuccess. The statistics methods parse with fastjson, and the follow methods use
 * org.json.
 */
package com.telnenix.master.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.ContactBean;
import com.telnenix.master.bean.PraiseNumberBean;
import com.telnenix.master.contract.CommentContract;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/*****
 * description: 个人用户业务
 *****/
public class UserPresenter extends BasePresenter<CommentContract.CommentView> {


    /**
     * GETs userCommentStat and, on code 200, forwards only the "data" part under the name
     * "userCommentStat". getString turns that data into JSON text, so "value" holds a string that
     * the view must parse again. Example: a reply with data {"a":1} yields an envelope whose value
     * is the text {"a":1}.
     */
    public void getCommentStat(HttpParams params) {

        if (!isViewAttached()) return;

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userCommentStat, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String s) {

                        try {
                        JSONObject object = JSON.parseObject(s);
                        // Like the org.json methods below, this parse is inside a try block,
                        // so a malformed response is reported to the view.
                        if ("200".equals(object.getString("code"))) {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "userCommentStat");
                            jsonObject.put("value", object.getString("data"));

                            view.showComments(jsonObject.toString());

                        } else {

                            // fastjson getString returns null when "message" is absent, and that
                            // null is passed to onError as it is.
                            view.onError(object.getString("message"));
                        }
                        } catch (Exception e) {

                            e.printStackTrace();

                            view.onError("数据异常");
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        // No loading state was started by this method, so only the error is
                        // reported.
                        view.onError("请求失败");
                    }
                });
    }


    /**
     * Delegates unchanged to follow, so both names send the same request and produce the same
     * callbacks.
     */
    public void followUser(HttpParams params) {
        follow(params);
    }

    public void follow(HttpParams params) {

        if (!isViewAttached()) return;

        // POSTs to userFollow. On success the envelope carries only the name "follow" and no
        // value, so the view learns just that the call succeeded.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.userFollow, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {

                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                            // A missing code reads as "" and goes to the else branch, where a
                            // missing message is also reported as "".
                            if (jsonObject.optString("code").equals("200")) {

                                org.json.JSONObject obj = new org.json.JSONObject();
                                obj.put("name", "follow");
                                view.showComments(obj.toString());

                            } else {

                                view.onError(jsonObject.optString("message"));
                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                            view.onError("数据异常");

                        }

                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is ended first so the error is not shown under a still-running
                        // load state.
                        view.onLoadSuccess();
                        view.onError("请求失败");
                    }
                });
    }


    /**
     * GETs userFollowList. On success "value" holds the entire raw reply, including code and
     * message, not just its data as in getCommentStat.
     */
    public void loadFollowList(HttpParams params) {

        if (!isViewAttached()) return;

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userFollowList, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {

                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {

                                org.json.JSONObject obj = new org.json.JSONObject();
                                obj.put("name", "followlist");
                                // Example: the reply {"code":"200","data":[]} is placed as text
                                // under "value", next to the name "followlist".
                                obj.put("value", s);
                                view.showComments(obj.toString());

                            } else {

                                view.onError(jsonObject.optString("message"));
                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                            view.onError("数据异常");

                        }

                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败");
                    }
                });
    }


    /**
     * Works like loadFollowList against userMyFollow under the name "followuserList", but it shows
     * no loading state and uses its own error messages.
     */
    public void loadFollowUserList(HttpParams params) {

        if (!isViewAttached()) return;

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userMyFollow, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String s) {

                        try {

                            org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {

                                org.json.JSONObject obj = new org.json.JSONObject();
                                obj.put("name", "followuserList");
                                obj.put("value", s);

                                view.showComments(obj.toString());

                            } else {

                                view.onError(jsonObject.optString("message"));
                            }

                        } catch (Exception e) {

                            // The exception is dropped without a stack trace. Only this fixed
                            // message reaches the view.
                            view.onError("解析数据失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        view.onError("请求失败");
                    }
                });
    }


    /**
     * Passes the bean's data object itself to showComments rather than a named JSON envelope. The
     * view has to tell this result apart by what it receives.
     */
    public void loadPraiseNumber(HttpParams params) {

        if (!isViewAttached()) return;

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userPraiseNumber, PraiseNumberBean.class, params)
                .compose(RxSchedulers.<PraiseNumberBean>applyObservableSchedulers())
                .as(view.<PraiseNumberBean>bindLifecycle())
                .subscribe(new Observer<PraiseNumberBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(PraiseNumberBean bean) {

                        if (bean.getCode() == 200) {

                            view.showComments(bean.getData());

                        } else {

                            view.onError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        view.onError("数据加载失败");
                    }
                });
    }


    /**
     * Succeeds only when the code is 200 and the data list holds at least two contacts. The whole
     * bean is then passed to showComments.
     */
    public void loadContacts(HttpParams params) {

        if (!isViewAttached()) return;

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userCustomerService, ContactBean.class, params)
                .compose(RxSchedulers.<ContactBean>applyObservableSchedulers())
                .as(view.<ContactBean>bindLifecycle())
                .subscribe(new Observer<ContactBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(ContactBean bean) {

                        if (bean.getCode() == 200) {

                            // Example: a 200 reply with one contact shows "数据加载异常！" even though
                            // the server reported success. A reply with two or more contacts is
                            // shown.
                            if (bean.getData().size() >= 2) {

                                view.showComments(bean);

                            } else {

                                view.onError("数据加载异常！");
                            }

                        } else {

                            view.onError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Loading is closed before the error, matching follow and loadFollowList.
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }
                });
    }


    /*****
     * description: 个人用户统计数据
     *****/
    public void loadUserCommentStat(HttpParams params) {

        // Like every method here, nothing is requested when no view is attached.
        if (!isViewAttached()) return;

        // This uses the same "userCommentStat" name as getCommentStat although it calls a
        // different endpoint. The view cannot tell the two results apart by name.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userStatistics, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String s) {

                        // Parsing and the envelope follow getCommentStat, but this request goes to
                        // userStatistics.
                        JSONObject object = JSON.parseObject(s);
                        // getString turns a numeric code 200 into "200", so numeric and string
                        // codes both match.
                        if (object.getString("code").equals("200")) {

                            JSONObject jsonObject = new JSONObject();
                            // As in getCommentStat, "value" is the data re-serialized as JSON
                            // text, not a nested object.
                            jsonObject.put("name", "userCommentStat");
                            jsonObject.put("value", object.getString("data"));

                            view.showComments(jsonObject.toString());

                        } else {

                            view.onError(object.getString("message"));
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        // This method has no loading state, so only the fixed error message is
                        // sent.
                        view.onError("请求失败");
                    }
                });
    }
}
