/*
 * Loads a teacher's detail and follows or unfollows a teacher through one send helper, which
 * reports to a callback passed in. The detail request uses the attached view as that callback,
 * while followTeacher lets the caller choose another listener. Every request still needs an
 * attached view and is bound to the view's lifecycle, whichever callback gets the result. The
 * callback receives the loading start and end, the tagged success text, or an error message.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.TeacherCallbacks;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Teacher page requests. Answers with code 200 arrive as {"name", "value"} text.
 */
public class TeacherPresenter extends BasePresenter<TeacherCallbacks.StringCallback<String>> {

    /**
     * Teacher endpoints on ApiUrls.apiBase.
     */
    public static final String teacherDetail = ApiUrls.apiBase + "/api/teacher/detail"; //老师详情
    public static final String teacherFollow = ApiUrls.apiBase + "/api/teacher/follow"; //关注老师

    public void getTeacherDetail(HttpParams params) {
        // The view is read at call time and used as the callback.
        send(HttpMethod.GET, teacherDetail, params, "teacherDetail", view);
    }

    /**
     * type "1" follows, "2" unfollows; the answer goes to the given callback.
     */
    public void followTeacher(HttpParams params, TeacherCallbacks.StringCallback<String> callback) {
        // callback must not be null, because onSubscribe calls it straight away.
        send(HttpMethod.POST, teacherFollow, params, "teacherFollow", callback);
    }

    private void send(HttpMethod method, String url, HttpParams params, final String name, final TeacherCallbacks.StringCallback<String> callback) {
        // An attached view is needed even when the callback is another object.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, method, url, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onLoadStart();
                    }

                    @Override
                    public void onNext(String body) {
                        try {
                            JSONObject response = new JSONObject(body);
                            // optInt coerces numeric text, so 200 and "200" both pass. A missing
                            // code gives 0 and goes to onError.
                            if (response.optInt("code") == 200) {
                                JSONObject message = new JSONObject();
                                message.put("name", name);
                                // "value" is the raw body as a string, so the receiver parses it a
                                // second time.
                                message.put("value", body);
                                callback.onResult(message.toString());
                            } else {
                                callback.onError(response.optString("message"));
                            }
                        } catch (JSONException e) {
                            callback.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError("请求失败");
                        // onComplete does not run after an error, so the loading state is ended
                        // here.
                        callback.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        callback.onLoadSuccess();
                    }
                });
    }
}
