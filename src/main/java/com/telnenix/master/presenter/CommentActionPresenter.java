/*
 * Sends comment actions (praise, oppose, delete, report and ban) to the server and reports each
 * outcome back to the attached view. Each public method follows the same path: it checks that a
 * view is attached and builds a request through HttpManagerService with the caller's params. It
 * composes the request with RxScheduler.Obs_io_main() and binds it to the view's lifecycle. It
 * then subscribes an Observer that toggles the loading indicator and routes the response body to
 * onCommentActionSuccess or onCommentActionError. The view field and isViewAttached come from
 * BasePresenter, and all five methods share that one view.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.CommentActionContract;
import com.telnenix.master.httpManage.HttpManageApi;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Every call starts its own request and its own Observer, so overlapping calls each invoke
 * showLoading and later dismissLoading independently.
 */
public class CommentActionPresenter extends BasePresenter<CommentActionContract.CommentActionView> {

    //点赞
    public void putPraise(HttpParams httpParams) {
        // When no view is attached the call returns without sending anything, so no callback and
        // no loading state follow.
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.POST,
                    HttpManageApi.mPutPraseApi, String.class, httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // onSubscribe runs at subscription time, before any response arrives,
                            // so loading is shown for the whole time the request is in flight.
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // optString yields an empty string when "code" is missing, so such
                                // a body falls to the error branch instead of throwing, and a
                                // numeric 200 in the JSON also reads as "200".
                                String code = jsonObject.optString("code");
                                if (code.equals("200")) {
                                    // Success is reported as a small JSON string naming the
                                    // action, e.g. {"name":"praise"}, so one view callback can
                                    // tell which of praise, oppose or delete finished.
                                    JSONObject obj = new JSONObject();
                                    obj.put("name", "praise");
                                    view.onCommentActionSuccess(obj.toString());
                                } else {
                                    // The body is parsed again here, and a missing "message" gives
                                    // an empty string, so the view may receive "" as its error
                                    // text.
                                    view.onCommentActionError(new JSONObject(s).optString("message") + "");
                                }
                            } catch (Exception e) {
                                // A body that is not JSON is logged and reported through
                                // onCommentActionError, and onComplete still dismisses loading.
                                e.printStackTrace();
                                view.onCommentActionError("数据解析失败！");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // RxJava does not call onComplete after onError, so this branch must
                            // dismiss loading itself or the indicator would stay visible.
                            view.dismissLoading();
                            view.onCommentActionError("请求失败");
                        }

                        @Override
                        public void onComplete() {
                            // This runs after onNext has delivered the result, so the view gets
                            // its success or error callback before loading is hidden.
                            view.dismissLoading();
                        }
                    });
        }

    }

    //点踩
    public void putOppose(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.POST,
                    HttpManageApi.mPutOpposeApi, String.class, httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String code = jsonObject.optString("code");
                                if (code.equals("200")) {
                                    JSONObject obj = new JSONObject();
                                    // The action name here is capitalised ("Oppose") while praise
                                    // and delete use lowercase, so a view matching on the name
                                    // must use this exact spelling.
                                    obj.put("name", "Oppose");
                                    view.onCommentActionSuccess(obj.toString());
                                } else {
                                    view.onCommentActionError(new JSONObject(s).optString("message") + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onCommentActionError("数据解析失败！");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            view.onCommentActionError("请求失败");
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();
                        }
                    });
        }

    }

    //删除
    public void deleteComm(HttpParams httpParams) {
        if (isViewAttached()) {
            // Delete is the only action sent with HTTP DELETE, and its params go through the same
            // HttpManagerService.request call as the others.
            HttpManagerService.request(null, HttpMethod.DELETE,
                    HttpManageApi.mDeleteUrl, String.class, httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String code = jsonObject.optString("code");
                                // Only the exact string "200" counts as success, so any other
                                // code, e.g. "500", sends the server's message to
                                // onCommentActionError.
                                if (code.equals("200")) {
                                    JSONObject obj = new JSONObject();
                                    obj.put("name", "delete");
                                    view.onCommentActionSuccess(obj.toString());
                                } else {
                                    view.onCommentActionError(new JSONObject(s).optString("message") + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onCommentActionError("数据解析失败！");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            view.onCommentActionError("请求失败");
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();
                        }
                    });
        }

    }

    //举报
    public void postReportData(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.POST,
                    HttpManageApi.mreportUrl, String.class, httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                // No code check is made here, so whatever the server returns, its
                                // "message" text reaches the view through onCommentActionError,
                                // including for a report the server accepted.
                                view.onCommentActionError(new JSONObject(s).optString("message") + "");

                            } catch (Exception e) {
                                // As with praise, oppose and delete, a parse failure here still
                                // reaches the view with its own message.
                                view.onCommentActionError("数据解析失败！");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error text is shown before loading is dismissed, which is the
                            // reverse of the order used by praise, oppose and delete.
                            view.onCommentActionError("请求失败！");
                            view.dismissLoading();
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();
                        }
                    });
        }

    }

    //屏蔽
    public void postBannedData(HttpParams httpParams) {
        if (isViewAttached()) {
            // Ban follows the report flow with its own endpoint, HttpManageApi.mBanUrl, also sent
            // as POST.
            HttpManagerService.request(null, HttpMethod.POST,
                    HttpManageApi.mBanUrl, String.class, httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                // As with the report request, the "message" field is forwarded
                                // through onCommentActionError whatever the response code, and a
                                // body that is not JSON yields the fixed parse-failure text.
                                view.onCommentActionError(new JSONObject(s).optString("message") + "");
                            } catch (Exception e) {
                                view.onCommentActionError("数据解析失败！");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onCommentActionError("请求失败！");
                            view.dismissLoading();
                        }

                        @Override
                        public void onComplete() {
                            // On the normal path only onComplete hides loading, which covers both
                            // a parsed body and one that could not be parsed.
                            view.dismissLoading();
                        }
                    });
        }

    }
}
