/*
 * Drives the course detail screen's requests. getCourseDetail has its own observer, which passes
 * the raw body straight to onDetailLoaded and brackets it with onLoadStart and onLoadSuccess.
 * Every other request goes through send, which shows no loading state and tags each answer with a
 * name. Only createTeamOrder passes a nonempty error prefix. The others pass an empty prefix, so
 * their server messages reach onError as they are. The activity and share requests reuse
 * CourseDetailPresenter's URLs.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.ApiCallback;
import com.telnenix.master.httpManage.ApiConfig;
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
 * Requests of the course detail screen. The detail body goes to onDetailLoaded; the other answers
 * with code 200 go to onJsCall as {"name", "value"}, the rest to onError with the message.
 */
public class CourseDetailPresenter2 extends BasePresenter<ApiCallback.ResultCallback<String>> {

    /**
     * Prefix the detail screen looks for to show a team order error in a popup.
     */
    private static final String TEAM_ERROR = "拼团错误标识";

    /**
     * Course endpoints on ApiUrls.apiBase: receive is used by receiveCourse, and teamOrder by
     * createTeamOrder.
     */
    public static final String courseReceive = ApiUrls.apiBase + "/api/course/receive"; //领取课程
    public static final String courseTeamOrder = ApiUrls.apiBase + "/api/course/teamOrder"; //拼团下单

    public void getCourseDetail(HttpParams params) {
        // With no view attached, nothing is sent.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.courseDetail, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String body) {
                        // Neither the code nor the JSON is checked here, so the view gets any
                        // body, including answers whose code is not 200.
                        view.onDetailLoaded(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("请求失败");
                        // onComplete does not follow an error, so the loading state is ended here.
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    public void getActivityInfo(HttpParams params) {
        // Uses the same tags as CourseDetailPresenter ("coursepression" and "coursesharesuccess"),
        // so handlers for either presenter read the answers alike. joinActivity posts to the
        // share-report endpoint.
        send(CourseDetailPresenter.courseActivity, HttpMethod.GET, params, "coursepression", "");
    }

    public void joinActivity(HttpParams params) {
        send(CourseDetailPresenter.courseShare, HttpMethod.POST, params, "coursesharesuccess", "");
    }

    public void getCommentList(HttpParams params) {
        send(ApiUrls.miniCommentList, HttpMethod.GET, params, "publishComment", "");
    }

    public void getVideoInfo(HttpParams params) {
        send(ApiUrls.courseVideoInfo, HttpMethod.GET, params, "videoInfo", "");
    }

    public void receiveCourse(HttpParams params) {
        send(courseReceive, HttpMethod.POST, params, "freeGet", "");
    }

    /**
     * Prices the course as goods; the answer carries data.total_amount.
     */
    public void createOrder(HttpParams params) {
        // Tagged "courseFree" and posted to ApiConfig.ORDER_AMOUNT.
        send(ApiConfig.ORDER_AMOUNT, HttpMethod.POST, params, "courseFree", "");
    }

    public void createTeamOrder(HttpParams params) {
        // TEAM_ERROR is passed as the prefix so that the view can pick out team order failures
        // from other errors.
        send(courseTeamOrder, HttpMethod.POST, params, "teamCourseStart", TEAM_ERROR);
    }

    /**
     * onSubscribe and onComplete are empty, so requests sent through here never touch the loading
     * state.
     */
    private void send(String url, HttpMethod method, HttpParams params, final String name, final String errorPrefix) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, method, url, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String body) {
                        try {
                            JSONObject response = new JSONObject(body);
                            // optInt coerces numeric text, so 200 and "200" both count as success.
                            // A missing code gives 0 and becomes an error.
                            if (response.optInt("code") == 200) {
                                JSONObject message = new JSONObject();
                                message.put("name", name);
                                message.put("value", body);
                                view.onJsCall(message.toString());
                            } else {
                                // The prefix is placed in front of the message. Example: a server
                                // message "X" becomes TEAM_ERROR + "X" for a team order and stays
                                // "X" elsewhere. A missing message gives "" from optString, which
                                // leaves only the prefix.
                                view.onError(errorPrefix + response.optString("message"));
                            }
                        } catch (JSONException e) {
                            // The parse-failure text carries no prefix, even for a team order.
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures are likewise not prefixed and do not end a loading
                        // state.
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
