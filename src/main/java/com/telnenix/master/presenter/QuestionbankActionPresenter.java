/*
 * Sends question-bank requests for a view and reports each outcome back through it. Every public
 * method first checks isViewAttached, issues one HTTP call through HttpManagerService with String
 * as the body type, and subscribes an observer that parses the body as JSON. A body whose code
 * reads "200" is wrapped in a new object holding a name tag and the raw body as value, then passed
 * to onQuestionActionSuccess, so the view tells the four results apart by that tag. Any other code
 * sends the body's message to onError. Only the two POST methods show and dismiss the loading
 * indicator.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.QuestionbankActionContract;
import com.telnenix.master.httpManage.HttpManageApi;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class QuestionbankActionPresenter extends BasePresenter<QuestionbankActionContract.QuestionActionView> {
    //问题类型请求
    public void getQuestionLabelData(String sid){
        // The guard means nothing is sent and no callback runs while no view is attached;
        // BasePresenter supplies both this check and the view field used below.
        if (isViewAttached()) {
            HttpParams params = new HttpParams();
            // Concatenating with an empty string turns the argument into text, so a null sid goes
            // out as the literal "null".
            params.put("sid", "" + sid);
            // String.class makes the observer below receive the raw response body as one string;
            // the first argument is passed as null.
            HttpManagerService.request(null, HttpMethod.GET, HttpManageApi.getSearchTypeApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        // This GET runs without a loading indicator, so onSubscribe, onError and
                        // onComplete have nothing to show or hide.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String str) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(str);
                                // optString yields an empty string for a missing code, which fails
                                // this test, and it renders a numeric 200 as "200", so both
                                // {"code":200} and {"code":"200"} reach the success branch.
                                if (jsonObject1.optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    // The tag "qlabel" is how the view's single success callback
                                    // recognises a label response; the value is the full body text
                                    // rather than the parsed object, so the view must parse it
                                    // again.
                                    jsonObject.put("name", "qlabel");
                                    jsonObject.put("value", str);
                                    view.onQuestionActionSuccess(jsonObject.toString());
                                } else {
                                    // When the body has no message field, optString returns an
                                    // empty string and the view receives an empty error text.
                                    view.onError(new JSONObject(str).optString("message"));
                                }
                            } catch (Exception e) {
                                // A body that is not JSON is logged and reported to the view as
                                // an error.
                                e.printStackTrace();
                                view.onError("数据解析异常！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport and HTTP failures arrive here instead of onNext; under
                            // RxJava rules onComplete does not follow, so any cleanup has to
                            // happen in this callback.
                            view.onError("操作失败！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
    //答题提交
    public void putAnalysisData(HttpParams params){
        if (isViewAttached()) {
            String url;
            // Only urlParamsMap is checked: a unit_id supplied as a URL parameter routes the
            // answers to analysisSetApi, and without one they go to analysisApi.
            if (params.urlParamsMap.containsKey("unit_id")){
                url = HttpManageApi.analysisSetApi;
            }else{
                url = HttpManageApi.analysisApi;
            }
            HttpManagerService.request(null, HttpMethod.POST,url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Loading shown here is hidden in both terminal callbacks, onComplete
                            // on success and onError on failure, because RxJava calls exactly one
                            // of them.
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String str) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(str);
                                if (jsonObject1.optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "analysis");
                                    jsonObject.put("value", str);
                                    view.onQuestionActionSuccess(jsonObject.toString());
                                } else {
                                    view.onError(new JSONObject(str).optString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse failure is caught inside onNext, so the stream still
                                // ends normally and onComplete hides the loading.
                                view.onError("数据解析异常！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onError("操作失败！");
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
     * Clears saved answers with a DELETE, choosing the unit-scoped endpoint when unit_id is among
     * the URL parameters, the same test putAnalysisData uses; a successful reply is tagged
     * "clearQuestionList".
     */
    public void clearAnswered(HttpParams params){
        if (isViewAttached()) {
            String api;
            if (params.urlParamsMap.containsKey("unit_id")){
                // Both endpoints are written out in full here instead of being taken from
                // HttpManageApi like the other requests.
                api =  "https://newapi.studyhub.example/index.php/api/unitAnswer/clear";
            }else{
                api = "https://newapi.studyhub.example/index.php/api/answer/clear";
            }
            HttpManagerService.request(null, HttpMethod.DELETE, api, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onNext(String str) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(str);
                                if (jsonObject1.optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "clearQuestionList");
                                    jsonObject.put("value", str);
                                    view.onQuestionActionSuccess(jsonObject.toString());
                                } else {
                                    view.onError(new JSONObject(str).optString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onError("数据解析异常！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // This request shows no loading, so a failure only reports an error
                            // text to the view.
                            view.onError("请求失败！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
    /**
     * Submits exam answers by POST to esanalysisApi; the success tag is spelled "esanasislydata",
     * and the view has to match that exact spelling.
     */
    public void putExamData(HttpParams params){
        if (isViewAttached()) {
            HttpManagerService.request(null, HttpMethod.POST,  HttpManageApi.esanalysisApi, String.class, params)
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
                                if (jsonObject1.optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "esanasislydata");
                                    jsonObject.put("value", str);
                                    view.onQuestionActionSuccess(jsonObject.toString());
                                } else {
                                    // The empty-string prefix only forces a String; the text
                                    // passed on equals the message field.
                                    view.onError("" + new JSONObject(str).optString("message"));
                                }
                            } catch (Exception e) {
                                // Parse failures are logged and reported to the view as an
                                // error. onComplete still hides the loading.
                                e.printStackTrace();
                                view.onError("数据解析异常！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Here loading is hidden before the error is reported, the reverse
                            // order of putAnalysisData.
                            view.dismissLoading();
                            view.onError("数据加载失败");
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();
                        }
                    });
        }
    }
}
