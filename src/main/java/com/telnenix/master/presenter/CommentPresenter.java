/*
 * Sends comment and order requests for an attached view and turns each JSON reply into a view
 * callback. Every public method first checks that a view is attached. It then builds a request
 * through HttpManagerService, applies the shared scheduler transform and binds the stream to the
 * view's lifecycle before subscribing. The comment methods treat a reply whose code field reads
 * 200 as success and pass the raw body to onPublishSuccess; otherwise the server message or a
 * fixed error text goes to onError. The order and mini-comment methods go through send instead,
 * which wraps the body with a tag and routes it through deliver to whichever result listener the
 * view implements.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.OnPublishListener;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Keeps no per-call fields: each call starts an independent request, so overlapping calls may
 * reach the view in any order.
 */
public class CommentPresenter extends BasePresenter<OnPublishListener.CommentView> {



    /**
     * Loads comments from a fixed endpoint using the caller's query params. A code-200 reply goes
     * to onPublishSuccess unchanged, so the view parses the body itself.
     */
    public void loadComments(HttpParams params) {

        // Without an attached view nothing is sent, because every callback below calls view
        // directly.
        if (!isViewAttached()) {
            return;
        }
        // The lifecycle converter comes from the view, so the subscription is tied to whatever
        // scope that view provides.
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.app.example/index.php/api/comment/list", String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String response) {

                        try{
                            // optString turns a numeric code into text, so both 200 and "200"
                            // match. A missing code gives empty text and falls to the else branch,
                            // where the message is also empty if absent.
                            if(new JSONObject(response).optString("code").equals("200")){
                                view.onPublishSuccess(response);
                            }else{
                                view.onError(new JSONObject(response).optString("message"));
                            }
                        }catch (Exception e){
                            // Reached when the body is not valid JSON, for example an HTML error
                            // page. The view then gets the fixed data-error text instead of a
                            // server message.
                            e.printStackTrace();
                            view.onError("数据异常");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or conversion failures end here. onComplete does not follow
                        // onError, and no loading indicator was started, so none is cleared.
                        view.onError("数据加载失败！");
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    //加载问题的评论
    public void loadCommentsForQuestion(HttpParams params) {

        if (!isViewAttached()) {
            return;
        }



        // Same flow as loadComments, against the per-question endpoint. Replies reach the same
        // onPublishSuccess, so a view using both cannot tell them apart by callback alone.
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.app.example/index.php/api/comment/commentsForOneQuestion", String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String response) {

                        try{
                            if(new JSONObject(response).optString("code").equals("200")){
                                view.onPublishSuccess(response);
                            }else{
                                view.onError(new JSONObject(response).optString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            view.onError("数据异常");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据加载失败！");
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    //加载评论列表
    public void loadCommentList(HttpParams params) {

        if (!isViewAttached()) {
            return;
        }
        // Endpoint comes from ApiUrls.userComment. The handling matches the first two loads,
        // except that the failure text has no exclamation mark.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userComment, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String response) {

                        try{
                            if(new JSONObject(response).optString("code").equals("200")){
                                view.onPublishSuccess(response);
                            }else{
                                view.onError(new JSONObject(response).optString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            view.onError("数据异常");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    //加载用户的评论列表
    public void loadUserComments(HttpParams params) {

        if (!isViewAttached()) {
            return;
        }
        // Uses ApiUrls.commentReply as the endpoint, with handling identical to loadCommentList.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.commentReply, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String response) {

                        try{
                            if(new JSONObject(response).optString("code").equals("200")){
                                view.onPublishSuccess(response);
                            }else{
                                view.onError(new JSONObject(response).optString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            view.onError("数据异常");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    //单个评论详情接口
    public void loadCommentDetail(HttpParams params) {

        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.app.example/index.php/api/comment/singleCommentDetail", String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String response) {

                        try {
                            if(new JSONObject(response).optString("code").equals("200")){
                                view.onPublishSuccess(response);
                            }else{
                                view.onError(new JSONObject(response).optString("message"));
                            }
                        } catch (Exception e) {
                            // As in the list loads, a parse failure here gets the fixed
                            // data-error text.
                            e.printStackTrace();
                            view.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the list loads, a transport failure here reports the generic
                        // request-failed text.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    //用户发表

    public void publishComment(HttpParams params) {

        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.app.example/index.php/api/comment/comment", String.class, params)
            .compose(RxSchedulers.applyObservableSchedulers())
            .as(view.bindLifecycle())
            .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // This is the only method in this class that starts the loading indicator, and
                    // both terminal paths below clear it so it is not left showing.
                    view.onLoadStart();
                }

                @Override
                public void onNext(String response) {
                    try {
                        // The toast shows for every response that parses, success or not, before
                        // the code is checked. A body that is not JSON shows no toast and reports a data error.
                        ToastUtils.show(new JSONObject(response).optString("message"));
                        // A non-200 reply reaches the view only through the toast above. No error
                        // callback fires, and onComplete still clears loading.
                        if(new JSONObject(response).optString("code").equals("200")){
                            view.onPublishSuccess(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onError("数据异常");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Loading is cleared before the error is reported, because onComplete will not
                    // run after onError.
                    view.onLoadSuccess();
                    view.onError("发表失败");
                }

                @Override
                public void onComplete() {
                    view.onLoadSuccess();
                }
            });
    }

    //修改
    public void edit(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // An edit is sent as a PUT to ApiUrls.commentSubmit with the caller's params.
        HttpManagerService.request(null, HttpMethod.PUT, ApiUrls.commentSubmit, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            // Here the success callback runs before the toast, the reverse of
                            // publishComment, and the toast still appears for every reply that
                            // parses.
                            if(new JSONObject(response).optString("code").equals("200")){
                                view.onPublishSuccess(response);
                            }
                            ToastUtils.show(new JSONObject(response).optString("message"));
                        } catch (Exception e) {
                            // A body that is not JSON is only logged: the view receives neither a
                            // toast nor an error.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // edit never calls onLoadStart itself, so this call and the one in
                        // onComplete only end whatever loading state is already showing.
                        view.onError("修改失败");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * Package-visible endpoint paths, built once from ApiUrls.apiBase when the class loads; used
     * by createCourseOrder and payOrder.
     */
    static final String COURSE_ORDER = ApiUrls.apiBase + "/api/course/order";
    static final String PAY_ORDER = ApiUrls.apiBase + "/api/shop/payOrder";

    /**
     * Each of these five methods only chooses an HTTP method, an endpoint and a result tag; send
     * puts the tag into the name field of the delivered message.
     */
    public void getCommentList(HttpParams params) {
        send(HttpMethod.GET, ApiUrls.miniCommentList, params, "publishComment");
    }

    public void addComment(HttpParams params) {
        send(HttpMethod.POST, ApiUrls.miniCommentPost, params, "playcomment");
    }

    public void createCourseOrder(HttpParams params) {
        send(HttpMethod.POST, COURSE_ORDER, params, "courseOrder");
    }

    public void createGoodsOrder(HttpParams params) {
        // Shares the courseOrder tag with createCourseOrder, so the view receives goods and course
        // order results under the same name.
        send(HttpMethod.POST, ApiUrls.shopOrder, params, "courseOrder");
    }

    public void payOrder(HttpParams params) {
        // Payment results are tagged teamOrder, not payOrder, so receivers must match on that
        // exact name.
        send(HttpMethod.POST, PAY_ORDER, params, "teamOrder");
    }

    /**
     * Hands {"name": tag, "value": body} to whichever result callback the view implements.
     */
    @SuppressWarnings("unchecked")
    private void deliver(String message) {
        Object view = this.view;
        // Checks run in this order and stop at the first match, so a view implementing several
        // listeners is told only once. A view implementing none gets nothing and no error.
        if (view instanceof com.telnenix.master.contract.CommentContract.Callback) {
            ((com.telnenix.master.contract.CommentContract.Callback<String>) view).onCommentPublished(message);
        } else if (view instanceof com.telnenix.master.callback.ApiCallback2.JsMessageListener) {
            ((com.telnenix.master.callback.ApiCallback2.JsMessageListener<String>) view).onSuccess(message);
        } else if (view instanceof com.telnenix.master.callback.JsCallback.JsMessageListener) {
            ((com.telnenix.master.callback.JsCallback.JsMessageListener<String>) view).onResult(message);
        } else if (view instanceof com.telnenix.master.contract.ApiCallback.JsMessageListener) {
            ((com.telnenix.master.contract.ApiCallback.JsMessageListener<String>) view).onCourseMessage(message);
        }
    }

    /**
     * Shared request path for the tagged methods. Unlike the comment methods, it re-checks
     * attachment inside the callbacks and wraps successful bodies, so the view learns which call
     * succeeded from the name field.
     */
    private void send(HttpMethod method, String url, HttpParams params, final String name) {
        if (!isViewAttached()) {
            return;
        }
        // The views served here implement the result callbacks deliver names, not CommentView.
        final com.telnenix.master.base.BaseView view = this.view;
        HttpManagerService.request(null, method, url, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String body) {
                        // The view may have detached while the request was in flight, and the
                        // captured local would otherwise still be called.
                        if (!isViewAttached()) {
                            return;
                        }
                        try {
                            JSONObject response = new JSONObject(body);
                            // Same code test as the comment methods; optString yields text for
                            // numeric codes too, so 200 and "200" both pass.
                            if ("200".equals(response.optString("code"))) {
                                JSONObject message = new JSONObject();
                                message.put("name", name);
                                // value holds the body as an escaped string, not a nested object.
                                // For example, tag teamOrder and body {"code":200} give
                                // {"name":"teamOrder","value":"{\"code\":200}"}, so the receiver
                                // must parse twice.
                                message.put("value", body);
                                deliver(message.toString());
                            } else {
                                view.onError(response.optString("message"));
                            }
                        } catch (Exception e) {
                            // Catches both a body that is not JSON and a failing put; unlike the
                            // comment methods, nothing is logged here.
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Guarded like onNext, so a late failure does not reach a detached view.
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
