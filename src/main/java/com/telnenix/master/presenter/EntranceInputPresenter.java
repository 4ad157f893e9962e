/*
 * Runs the activity-entry requests for an attached ActivityView: permission, sharing, rankings,
 * score lookup, score image upload, option data from an address the caller gives, and score
 * submission. Each request method returns at once if no view is attached. Otherwise it builds the
 * request, applies the shared schedulers, binds it to the view's lifecycle and subscribes an
 * Observer that opens the loader on subscribe and closes it on complete or error. Replies reach
 * the view through showActivityData as JSON text with a "name" tag and a "value". The value is the
 * raw body in every case except the image upload, where it is the returned URL. Network and
 * parsing failures go to onError with a fixed text, and where the code is checked, the server's
 * message goes to onError.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import java.io.File;

import org.json.JSONObject;

/**
 * Holds no fields, and every callback reads the view inherited from BasePresenter; loader calls
 * are not counted, so two overlapping requests each call onLoadStart and onLoadSuccess once on
 * their own.
 */
public class EntranceInputPresenter  extends BasePresenter<DataContract.ActivityView> {
    //活动权限
    public void checkPermission(String activity) {
        // When the view is detached, no request is made and no loader is shown, and the caller
        // gets no signal.
        if (!isViewAttached()) {
            return;
        }

        HttpParams httpParams = new HttpParams();
        // activity is sent exactly as given, with no check for null or emptiness.
        httpParams.put("activity", activity);

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.activityPermission, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        // The body is not parsed or checked here, so responses with an error code
                        // are forwarded under "permission" just like successes. The view must read
                        // the code itself. The same is true of sendRequest, requestRank and requestStatRank.
                        try {
                            // A new empty object is built rather than a parse of s, so the try
                            // only guards the put calls and even a malformed body reaches the view
                            // as value.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "permission");
                            jsonObject.put("value", s);
                            view.showActivityData(jsonObject.toString());
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loader is closed on the error path too, because onComplete never
                        // follows onError.
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();

                    }
                });
    }

    //活动分享
    public void sendRequest(String activityId) {
        if (!isViewAttached()) {
            return;
        }

        HttpParams httpParams = new HttpParams();
        // The id goes as activity_id in a POST, and the reply is tagged share whatever its code.
        httpParams.put("activity_id", activityId);

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.activityShare, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "share");
                            jsonObject.put("value", s);
                            view.showActivityData(jsonObject.toString());
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();

                    }
                });
    }

    //排名
    public void requestRank(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }

        // httpParams is passed through unchanged, so the caller must supply every parameter
        // volunteerRank needs.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.volunteerRank, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // requestStatRank uses the same "rank" tag, so by name alone the view cannot tell a
                            // ranking response from a ranking-statistics response.
                            jsonObject.put("name", "rank");
                            jsonObject.put("value", s);
                            view.showActivityData(jsonObject.toString());
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    //按传入地址获取选项数据
    public void loadData(String url, HttpParams httpParams) {
        // The address comes from the caller and is always requested with GET. Unlike checkPermission, sendRequest, requestRank and
        // requestStatRank, the response code is checked before the view gets anything.
        if (!isViewAttached()) {
            return;
        }
        // An address from the caller takes the place of an ApiUrls constant, so this one callback
        // serves every option list and tags each reply choiceData whatever its source.
        HttpManagerService.request(null, HttpMethod.GET, url, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // Unlike the four methods that skip parsing, a body that is not JSON
                            // lands in the catch here and the view gets an error instead of data.
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "choiceData");
                                jsonObject1.put("value", s);
                                view.showActivityData(jsonObject1.toString());
                            } else {
                                // The object parsed above is reused to read message, where the
                                // other checked methods parse s again.
                                view.onError(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    //上传成绩图片
    public void uploadScoreImage(File file) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // Putting a File under file makes this an upload rather than a plain text parameter; it is
        // the only field sent.
        params.put("file", file);
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.volunteerUploadReport, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "imagescore");
                                // value is only the url inside data, for example
                                // {"name":"imagescore","value":"<url>"}; if data is missing,
                                // optJSONObject returns null, the next call throws and the catch
                                // reports the parse failure, while a missing url gives empty text.
                                jsonObject1.put("value", new JSONObject(s).optJSONObject("data").optString("url"));
                                view.showActivityData(jsonObject1.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    //成绩信息
    public void getScoreInfo(HttpParams p) {
        if (!isViewAttached()) {
            return;
        }
        // Parameters pass straight through to volunteerSubject; a code other than 200 shows the
        // server message and sends no data.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.volunteerSubject, String.class, p)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "scoreinfo");
                                jsonObject1.put("value", s);
                                view.showActivityData(jsonObject1.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    //排名统计
    public void requestStatRank(HttpParams p) {
        if (!isViewAttached()) {
            return;
        }
        // Apart from the volunteerStat address, this matches requestRank, including the skipped
        // code check and the same tag.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.volunteerStat, String.class, p)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The tag is shared with requestRank. The view has to tell the two apart by
                            // content or by which call it made.
                            jsonObject.put("name", "rank");
                            jsonObject.put("value", s);
                            view.showActivityData(jsonObject.toString());
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * Same as calling submitScoreData directly; both post to volunteerGrade.
     */
    public void submitData(HttpParams p) {
        submitScoreData(p);
    }

    //提交数据
    public void submitScoreData(HttpParams p) {
        if (!isViewAttached()) {
            return;
        }
        // Sent as POST, unlike getScoreInfo, requestRank and requestStatRank, which use GET.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.volunteerGrade, String.class, p)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                // The reply is tagged submitData whichever of submitData or
                                // submitScoreData was called.
                                jsonObject1.put("name", "submitData");
                                jsonObject1.put("value", s);
                                view.showActivityData(jsonObject1.toString());
                            } else {
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }
}
