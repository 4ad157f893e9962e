/*
 * Sends GET and POST requests to user-related HttpManageApi endpoints and reports each result to
 * one view through onUserActionSuccess or onError. Methods that read the body as a string check
 * its code. On success they wrap the result in a small JSON object whose name field tags the
 * request and whose value field carries the raw body or its data part, so the view's single
 * success callback can tell replies apart by name. Bean-typed methods pass the bean, or its data,
 * directly. Only getFollow, getFollowUserList and getUerData show and close loading.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.ContactBean;
import com.telnenix.master.bean.PraiseNumberBean;
import com.telnenix.master.contract.UserActionContract;
import com.telnenix.master.httpManage.HttpManageApi;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class UserActionPresenter extends BasePresenter<UserActionContract.UserActionView> {
    /**
     * POSTs the caller's parameters to followApi. On success the view receives only an object with
     * name follow and no value, so nothing from the reply body is forwarded.
     */
    public void getFollow(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null,
                    HttpMethod.POST,
                    HttpManageApi.followApi,
                    String.class,
                    httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Loading opens here and closes in onError or onComplete, whichever
                            // ends the stream.
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.optString("code").equals("200")) {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("name", "follow");
                                    view.onUserActionSuccess(jsonObject1.toString());
                                }else {
                                    view.onError(jsonObject.optString("message"));
                                }
                            }catch (Exception e) {
                                // A body that is not valid JSON lands here with a fixed message,
                                // and loading still closes in onComplete.
                                e.printStackTrace();
                                view.onError("数据异常");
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
     * GETs followUserListApi and, on a 200 code, forwards the whole body.
     */
    public void getFollowUserList(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null,
                    HttpMethod.GET,
                    HttpManageApi.followUserListApi,
                    String.class,
                    httpParams)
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
                                if (jsonObject.optString("code").equals("200")) {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("name", "followlist");
                                    // The raw body is stored as a string value, so it is escaped
                                    // inside the wrapper and the view must parse value again. For
                                    // example, body {"code":200} becomes an object with name
                                    // followlist and value holding the text {"code":200}.
                                    jsonObject1.put("value",s);
                                    view.onUserActionSuccess(jsonObject1.toString());
                                }else {
                                    view.onError(jsonObject.optString("message"));
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                                view.onError("数据异常");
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
     * GETs userCommentStatUrl with no loading indicator. On success only the data part of the
     * reply is forwarded.
     */
    public void getCommentNum(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null,
                    HttpMethod.GET,
                    HttpManageApi.userCommentStatUrl,
                    String.class,
                    httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String requestCommonBean) {
                            // This uses fastjson, not org.json.
                            try {
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(requestCommonBean);
                            // fastjson getString returns null for a missing code, so equals then
                            // throws and the catch reports a data error. A numeric 200 is turned
                            // into the text 200 and passes.
                            if (jsonObject.getString("code").equals("200")){
                                com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
                                jsonObject1.put("name","userCommentStat");
                                // getString on a nested object or array yields its JSON text, so
                                // value is a string the view must parse again.
                                jsonObject1.put("value",jsonObject.getString("data"));
                                view.onUserActionSuccess(jsonObject1.toString());
                            }else{
                                view.onError(jsonObject.getString("message"));
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onError("数据异常");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Loading is never touched here, because it was never shown for this
                            // request.
                            view.onError("请求失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * GETs userStatisticsApi and handles the reply exactly as getCommentNum does, with the same
     * name tag userCommentStat.
     */
    public void userStatistics(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null,
                    HttpMethod.GET,
                    HttpManageApi.userStatisticsApi,
                    String.class,
                    httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String requestCommonBean) {
                            try {
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(requestCommonBean);
                            if (jsonObject.getString("code").equals("200")){
                                com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
                                jsonObject1.put("name","userCommentStat");
                                jsonObject1.put("value",jsonObject.getString("data"));
                                view.onUserActionSuccess(jsonObject1.toString());
                            }else{
                                view.onError(jsonObject.getString("message"));
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onError("数据异常");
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
     * GETs followListapi without loading and wraps the raw body under the name followuserList, in
     * the same way getFollowUserList wraps it under followlist.
     */
    public void getFriendsList(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null,
                    HttpMethod.GET,
                    HttpManageApi.followListapi,
                    String.class,
                    httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.optString("code").equals("200")) {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("name", "followuserList");
                                    jsonObject1.put("value", s);
                                    view.onUserActionSuccess(jsonObject1.toString());
                                }else {
                                    view.onError(jsonObject.optString("message"));
                                }
                            } catch (Exception e) {
                                // Parse failures are not printed here, and the fixed message names
                                // a parsing failure.
                                view.onError("解析数据失败");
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
     * The reply is decoded into PraiseNumberBean. On code 200 only its data part reaches the view,
     * as an object rather than a name-tagged string.
     */
    public void getParseOrSeeNum(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.<PraiseNumberBean>request(null,
                    HttpMethod.GET,
                    HttpManageApi.praiseNumberApi,
                    PraiseNumberBean.class,
                    httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<PraiseNumberBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(PraiseNumberBean s) {
                            if (s.getCode() == 200) {
                                view.onUserActionSuccess(s.getData());
                            }else {
                                view.onError(s.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures get a fixed load-failure message. No loading was shown, so
                            // none is closed.
                            view.onError("数据加载失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * GETs technicalSupportApi into a ContactBean with loading shown. A 200 code alone is not
     * enough: the data list must also hold at least two entries.
     */
    public void getUerData(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.<ContactBean>request(null,
                    HttpMethod.GET,
                    HttpManageApi.technicalSupportApi,
                    ContactBean.class,
                    httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<ContactBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(ContactBean s) {
                            if (s.getCode() == 200) {
                                // For example, a reply with code 200 and one entry in data goes to
                                // onError with a fixed message, while two or more entries pass the
                                // whole bean to the view.
                                if (s.getData().size() >= 2){
                                    view.onUserActionSuccess(s);
                                }else {
                                    view.onError("数据加载异常！");
                                }
                            }else {
                                view.onError(s.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Loading is closed before the error message is shown, since
                            // onComplete does not run after an error.
                            view.dismissLoading();
                            view.onError("请求失败！");
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();
                        }
                    });
        }
    }
}
