/*
 * Runs the ranking screen's network calls and hands results to a RankContract view. Each public
 * method does nothing unless isViewAttached holds; otherwise it sends one request through
 * HttpManagerService, shows loading when the subscription starts and hides it in onComplete or
 * onError. Results reach onRankSuccess wrapped as a JSON object with a name tag and a value, so
 * the view switches on the tags "rank", "imagescore", "scoreinfo", "submitData" and "choiceData".
 * Every method except getDataList checks the body's code for "200" before reporting success, and
 * getImageData forwards only the uploaded file's URL rather than the whole body.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.RankContract;
import com.telnenix.master.httpManage.HttpManageApi;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.json.JSONObject;

public class RankPresenter extends BasePresenter<RankContract.RankContractIml> {
    /**
     * Fetches rank data by GET from rank2Api with caller-built parameters; the body is forwarded
     * under the tag "rank" with no code check, so error replies and non-JSON text also reach
     * onRankSuccess.
     */
    public void getDataList(HttpParams params){
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.rank2Api, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String str) {
                            try {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "rank");
                                jsonObject1.put("value", str);
                                // The raw string goes out unparsed, so the view, not this method,
                                // decides whether the body signals success.
                                view.onRankSuccess(jsonObject1.toString());
                            } catch (Exception e) {
                                view.onError("数据解析失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // RxJava delivers either onComplete or onError, never both, so each of
                            // them ends the loading started in onSubscribe.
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
    /**
     * Uploads a single image file by POST to uploadApi and reports the URL the server returns for
     * it.
     */
    public void getImageData(File imgUrl){
        if (isViewAttached()) {
            HttpParams params = new HttpParams();
            // The File object itself is added as the parameter named "file"; no string parameters
            // accompany it.
            params.put("file", imgUrl);
            HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.uploadApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String str) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(str);
                                if (jsonObject1.optString("code").equals("200")){
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "imagescore");
                                    // Worked example: a body {"code":"200","data":{"url":"u"}}
                                    // yields {"name":"imagescore","value":"u"}. If data is absent,
                                    // optJSONObject returns null, the optString call throws a
                                    // NullPointerException and the catch below reports the
                                    // parse-failure text; a data object without url yields an
                                    // empty value.
                                    jsonObject.put("value", new JSONObject(str).optJSONObject("data").optString("url"));
                                    view.onRankSuccess(jsonObject.toString());
                                }else{
                                    view.onError(new JSONObject(str).optString("message"));
                                }
                            } catch (Exception e) {
                                // Reached for non-JSON bodies and also for a code-200 reply that
                                // lacks the data object.
                                view.onError("数据解析失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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
    /**
     * Loads score details by GET from getSubjectApi; a code-200 body is forwarded whole under the
     * tag "scoreinfo", and any other code sends its message to onError.
     */
    public void getScoreInfoData(HttpParams params){
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getSubjectApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String str) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(str);
                                if (jsonObject1.optString("code").equals("200")){
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "scoreinfo");
                                    jsonObject.put("value", str);
                                    view.onRankSuccess(jsonObject.toString());
                                }else{
                                    view.onError(new JSONObject(str).optString("message"));
                                }
                            } catch (Exception e) {
                                view.onError("数据解析失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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
    /**
     * Posts grading data to gradeApi with caller-built parameters; a code-200 reply is tagged
     * "submitData" so the view can tell it from a rank or score result.
     */
    public void putSubmitRankData(HttpParams params){
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.POST, HttpManageApi.gradeApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String str) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(str);
                                if (jsonObject1.optString("code").equals("200")){
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "submitData");
                                    jsonObject.put("value", str);
                                    view.onRankSuccess(jsonObject.toString());
                                }else{
                                    view.onError("" + new JSONObject(str).optString("message"));
                                }
                            } catch (Exception e) {
                                view.onError("数据解析失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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
    /**
     * Handles the reply like the other methods, but the GET target comes from the caller, so one
     * method serves any endpoint whose reply uses the code and message fields; success is tagged
     * "choiceData" whatever URL was used.
     */
    public void getDataModel(String Url, HttpParams params){
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.GET, Url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String str) {
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                if (jsonObject.optString("code").equals("200")) {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("name", "choiceData");
                                    jsonObject1.put("value", str);
                                    view.onRankSuccess(jsonObject1.toString());
                                }else{
                                    // Reuses the object parsed above for the message, so a reply
                                    // without a message field still gives an empty text.
                                    view.onError(jsonObject.optString("message"));
                                }
                            } catch (Exception e) {
                                // Also reached when the caller's URL returns a body that is not
                                // JSON; onComplete then hides the loading as usual.
                                view.onError("数据解析失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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
