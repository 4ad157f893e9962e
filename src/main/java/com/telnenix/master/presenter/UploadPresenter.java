/*
 * Sends image and form uploads as POST requests and reports each outcome to an upload-callback
 * view. Every method returns at once when no view is attached. Otherwise it picks an endpoint,
 * runs the request through the shared RxSchedulers transformer and the view's bindLifecycle
 * converter, and then translates the reply. A 200 code goes to onUploadSuccess, and any other code
 * passes the server message to a failure callback. onLoadStart fires on subscribe, and
 * onLoadSuccess closes loading from both onComplete and onError, because RxJava delivers only one
 * of those two terminal events. The methods share no state apart from the view held by
 * BasePresenter.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.bean.UploadImageBean;
import com.telnenix.master.contract.CommentView;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.json.JSONObject;

/*****
 * description: 上传图片
 *****/
public class UploadPresenter extends BasePresenter<CommentView.UploadCallback> {

    /**
     * Picks the analysis upload endpoint by whether "unit_id" is among the URL parameters. Only
     * urlParamsMap is checked, so a unit_id stored any other way in the HttpParams does not select
     * the unit endpoint.
     */
    public void uploadUnitImage(HttpParams params) {

        // With no attached view there is nothing to report to, so no request is sent and no
        // callback fires.
        if (!isViewAttached()) return;


        String url ;
        // Example: params holding unit_id=5 go to unitAnalysisUploadImage, and params without that
        // key go to analysisUploadImage.
        if(params.urlParamsMap.containsKey("unit_id")){
            url = ApiUrls.unitAnalysisUploadImage;
        } else {
            url = ApiUrls.analysisUploadImage;
        }

        // The reply is mapped to UploadImageBean, so onNext gets a parsed bean and the success
        // test compares a numeric code.
        HttpManagerService.request(null, HttpMethod.POST, url, UploadImageBean.class, params)
                .compose(RxSchedulers.<UploadImageBean>applyObservableSchedulers())
                .as(view.<UploadImageBean>bindLifecycle())
                .subscribe(new Observer<UploadImageBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Starts the loading state, which is ended later in either onComplete or
                        // onError.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(UploadImageBean bean) {

                        // Only code 200 counts as success. Any other code hands the server's
                        // message to onUploadFailed, and onComplete still follows, so loading ends
                        // in that case too.
                        if (bean.getCode() == 200) {
                            view.onUploadSuccess(bean);
                        } else {
                            view.onUploadFailed(bean.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure gets a fixed message instead of a server
                        // one. onComplete is not called after onError, so loading must be closed
                        // here.
                        view.onUploadFailed("上传失败！");
                        view.onLoadSuccess();
                    }
                });
    }


    /**
     * Posts form data to the commentImage endpoint and keeps the raw String reply. The code is
     * therefore compared as text, success passes the whole JSON string to onUploadSuccess, and
     * failures go to view.onError instead of onUploadFailed.
     */
    public void postForm(HttpParams params) {

        if (!isViewAttached()) return;

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.commentImage, String.class, params)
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
                            // optString returns "" for a missing code, which takes the else
                            // branch. A numeric 200 is turned into "200", so it matches just as a
                            // string code does.
                            if (new JSONObject(s).optString("code").equals("200")) {

                                view.onUploadSuccess(s);

                            } else {

                                // The body is parsed a second time here only to read "message". A
                                // missing message gives "".
                                view.onError(new JSONObject(s).optString("message"));
                            }

                        } catch (Exception e) {

                            // A response that is not JSON is logged and reported to the view as
                            // an error, and onComplete still ends loading.
                            e.printStackTrace();
                            view.onError("请求失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the upload methods, loading is ended before the error is shown.
                        view.onLoadSuccess();
                        view.onError("请求失败");
                    }
                });
    }


    /**
     * Sends the file at the given path as the "avatar" file parameter. A null path makes new File
     * throw NullPointerException before any request starts, and the file's existence is not
     * checked here.
     */
    public void uploadAvatar(String path) {

        if (!isViewAttached()) return;

        HttpParams params = new HttpParams();
        params.put("avatar", new File(path));


        // The address is written literally instead of coming from ApiUrls, and the reply is mapped
        // to RequestCommonBean. The callbacks follow the same success, failure and loading rules
        // as uploadUnitImage.
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.app.example/index.php/api/user/avatar",
                        RequestCommonBean.class, params)
                .compose(RxSchedulers.<RequestCommonBean>applyObservableSchedulers())
                .as(view.<RequestCommonBean>bindLifecycle())
                .subscribe(new Observer<RequestCommonBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(RequestCommonBean bean) {

                        if (bean.getCode() == 200) {
                            view.onUploadSuccess(bean);
                        } else {
                            view.onUploadFailed(bean.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onUploadFailed("上传失败！");
                        view.onLoadSuccess();
                    }
                });
    }


    /**
     * The endpoint choice is the reverse of uploadUnitImage. When "sid" is among the URL
     * parameters, the request goes to noteUploadImage. Otherwise it goes to unitNoteUploadImage.
     */
    public void uploadSidImage(HttpParams params) {

        if (!isViewAttached()) return;


        String url;
        // Example: params holding sid=3 go to noteUploadImage, and params without sid go to
        // unitNoteUploadImage.
        if (params.urlParamsMap.containsKey("sid")) {
            url = ApiUrls.noteUploadImage;
        } else {
            url = ApiUrls.unitNoteUploadImage;
        }


        HttpManagerService.request(null, HttpMethod.POST, url, UploadImageBean.class, params)
                .compose(RxSchedulers.<UploadImageBean>applyObservableSchedulers())
                .as(view.<UploadImageBean>bindLifecycle())
                .subscribe(new Observer<UploadImageBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(UploadImageBean bean) {

                        if (bean.getCode() == 200) {
                            view.onUploadSuccess(bean);

                        } else {

                            view.onUploadFailed(bean.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onUploadFailed("上传失败！");
                        view.onLoadSuccess();
                    }
                });
    }

}
