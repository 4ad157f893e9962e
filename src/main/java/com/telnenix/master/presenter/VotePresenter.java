/*
 * Sends comment moderation and vote requests (delete, ban or report submission, oppose, praise)
 * and maps each JSON reply onto the attached BlockView. Every method starts loading when the
 * subscription begins and clears it on completion or error. On code 200, delete, oppose and praise
 * pass a small JSON object naming the action to showBlockData; otherwise they send the server
 * message to showChangeResult. The two submission methods pass the server message to
 * showChangeResult whatever the code.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.BlockContract;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Presenter for comment actions (delete, oppose, praise) and for report and complaint submission.
 * Every method reports through the same BlockView, either via showBlockData or via showChangeResult.
 */
public class VotePresenter extends BasePresenter<BlockContract.BlockView> {



    //删除评论/回复
    public void delete(HttpParams params) {
        // If no view is attached, no request is sent, because the callbacks below call view
        // directly.
        if (!isViewAttached()) {
            return;
        }

        // Deletion is an HTTP DELETE on ApiUrls.commentCreate with the caller's params.
        HttpManagerService.request(null, HttpMethod.DELETE, ApiUrls.commentCreate, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading starts as soon as the subscription is made, before any reply
                        // arrives.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String response) {

                        try {
                            if(new JSONObject(response).optString("code").equals("200")){
                                // The success object carries only the action name,
                                // {"name":"delete"}, so nothing from the reply body reaches the
                                // view on success.
                                JSONObject object = new JSONObject();
                                object.put("name","delete");
                                view.showBlockData(object.toString());
                            }else{
                                // The empty-string prefix only forces a String; optString already
                                // returns empty text when message is absent.
                                view.showChangeResult(""+new JSONObject(response).optString("message"));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON is logged and reported to the view as a parse
                            // failure, and loading still ends in onComplete.
                            e.printStackTrace();
                            view.showChangeResult("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading ends before the failure text, since onComplete does not follow
                        // onError.
                        view.onLoadSuccess();
                        view.showChangeResult("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    //举报/投诉提交
    public void commentChoiceOnUser(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        // Ban or complaint submission is a POST to ApiUrls.userBan.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.userBan, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String response) {

                        try {
                            // The message is shown whatever the code, so success and rejection
                            // both arrive through showChangeResult and cannot be told apart by
                            // callback.
                            view.showChangeResult(""+new JSONObject(response).optString("message"));
                        } catch (Exception e) {
                            // Unlike delete, a parse failure here is not logged.
                            view.showChangeResult("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here the failure text comes before loading ends, the reverse of the
                        // order in delete.
                        view.showChangeResult("请求失败！");
                        view.onLoadSuccess();

                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    //举报/投诉提交
    public void report(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.userReport, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading starts on subscription, and onComplete or onError clears it.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String response) {

                        // Same handling as commentChoiceOnUser, sent to ApiUrls.userReport instead of
                        // ApiUrls.userBan.
                        try {
                            view.showChangeResult(""+new JSONObject(response).optString("message"));
                        } catch (Exception e) {
                            view.showChangeResult("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showChangeResult("请求失败！");
                        view.onLoadSuccess();

                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }
    //评论反对
    public void oppose(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.commentOppose, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String response) {

                        try {
                            if(new JSONObject(response).optString("code").equals("200")){
                                JSONObject object = new JSONObject();
                                // The tag is capitalised as Oppose, while delete and praise are
                                // lower case, so receivers comparing names must match this exact
                                // case.
                                object.put("name","Oppose");
                                view.showBlockData(object.toString());
                            }else{
                                view.showChangeResult(""+new JSONObject(response).optString("message"));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON is only logged: the view gets no result
                            // text, though onComplete still clears loading.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.showChangeResult("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    //评价点赞
     public void praise(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.commentPraise, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String response) {

                        try {
                            if(new JSONObject(response).optString("code").equals("200")){
                                JSONObject object = new JSONObject();
                                // Success is reported as {"name":"praise"}, again without any of
                                // the reply body.
                                object.put("name","praise");
                                view.showBlockData(object.toString());
                            }else{
                                view.showChangeResult(""+new JSONObject(response).optString("message"));
                            }
                        } catch (Exception e) {
                            // As in oppose, a parse failure gives the view no message, and only
                            // the loading state is cleared afterwards.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.showChangeResult("请求失败");

                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }
}
