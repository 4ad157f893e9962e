/*
 * Uploads images by POST and reports the outcome to an upload view. Each method sends its
 * HttpParams through HttpManagerService, shows loading on subscribe and closes it on the terminal
 * event. A 200 code goes to a success callback and anything else to an error callback. Three
 * methods decode the reply into a bean, while putImageData takes the raw string and parses it
 * itself with org.json. Two methods choose their endpoint from the keys the caller put into the
 * parameters, so the caller's keys decide where the image goes.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.bean.UploadImageBean;
import com.telnenix.master.contract.UploadAvatarContract;
import com.telnenix.master.httpManage.HttpManageApi;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.json.JSONObject;

public class UploadAvatarPresenter extends BasePresenter<UploadAvatarContract.UploadView> {

    /**
     * Sends the file at imgPath as the part named avatar to a literal address rather than an
     * HttpManageApi constant, and expects a RequestCommonBean reply.
     */
    public void putImgPicData(String imgPath) {
        if (isViewAttached()) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("avatar",new File(imgPath));
            HttpManagerService.<RequestCommonBean>request(null,
                    HttpMethod.POST,
                    "https://api.example/index.php/api/user/avatar",
                    RequestCommonBean.class,
                    httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<RequestCommonBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Loading opens before the request runs. Both onError and onComplete
                            // close it, and a stream ends with at most one of them.
                            view.showLoading();
                        }

                        @Override
                        public void onNext(RequestCommonBean mRequestCommonBean) {
                            // Any code other than 200 goes to onUploadError with the server message.
                            if (mRequestCommonBean.getCode() == 200) {
                                view.onUploadSuccess(mRequestCommonBean);
                            }else {
                                view.onUploadError(mRequestCommonBean.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport or decoding failures get a fixed message instead of a
                            // server one. Loading is closed here because onComplete does not
                            // follow an error.
                            view.onUploadError("上传失败！");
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
     * The caller builds the full parameter set, files included. If sid is among its url parameters
     * the image goes to noteuploadImgApi, otherwise to setuploadImgApi. For example, params with
     * sid=5 go to the note endpoint.
     */
    public void putQuestionNoteImage(HttpParams httpParams) {
        if (isViewAttached()) {
            String uploadApi = "";
            if (httpParams.urlParamsMap.containsKey("sid")) {
               uploadApi = HttpManageApi.noteuploadImgApi;
            }else {
                uploadApi = HttpManageApi.setuploadImgApi;
            }
            HttpManagerService.<UploadImageBean>request(null,
                    HttpMethod.POST,
                    uploadApi,
                    UploadImageBean.class,
                    httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<UploadImageBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(UploadImageBean mRequestCommonBean) {
                            if (mRequestCommonBean.getCode() == 200)
                                view.onUploadSuccess(mRequestCommonBean);
                            else
                                view.onUploadError(mRequestCommonBean.getMessage());

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onUploadError("上传失败！");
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
     * The reply is read as a plain string, so the original body reaches onUploadSuccess unchanged.
     * Failures go to the generic onError rather than onUploadError.
     */
    public void putImageData(HttpParams httpParams) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null,
                    HttpMethod.POST,
                    HttpManageApi.uploadForCommentApi,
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
                                // optString turns a numeric code into text, so both "code":200 and
                                // "code":"200" pass. A missing code gives an empty string and
                                // falls to the error branch.
                                if (jsonObject.optString("code").equals("200")) {
                                    view.onUploadSuccess(s);
                                }else {
                                    // The body is parsed a second time to read message. A missing
                                    // message yields an empty string.
                                    view.onError(new JSONObject(s).optString("message"));
                                }
                            }catch (Exception e) {
                                // A body that is not JSON is logged and reported to the view as a
                                // failed request. Loading still closes in onComplete.
                                e.printStackTrace();
                                view.onError("请求失败");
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
     * If unit_id is among the url parameters the image goes to uploadImgSetApi, otherwise to
     * analysisImgApi. Reply and loading handling match putQuestionNoteImage.
     */
    public void putAnalysisImage(HttpParams httpParams) {
        if (isViewAttached()) {
            String homeApi = "";
            if (httpParams.urlParamsMap.containsKey("unit_id")) {
                homeApi = HttpManageApi.uploadImgSetApi;
            }else{
                homeApi = HttpManageApi.analysisImgApi;
            }
            HttpManagerService.<UploadImageBean>request(null,
                    HttpMethod.POST,
                    homeApi,
                    UploadImageBean.class,
                    httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<UploadImageBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(UploadImageBean mRequestCommonBean) {
                            if (mRequestCommonBean.getCode() == 200)
                                view.onUploadSuccess(mRequestCommonBean);
                            else
                                view.onUploadError(mRequestCommonBean.getMessage());

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A fixed upload-failure message is shown, and loading is closed here
                            // since onComplete will not run after an error.
                            view.onUploadError("上传失败！");
                            view.dismissLoading();
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();
                        }
                    });
        }
    }
}
