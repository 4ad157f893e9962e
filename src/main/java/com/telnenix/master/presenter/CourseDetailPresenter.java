/*
 * Sends course requests through one send helper. Each public method fixes a URL, an HTTP method
 * and a name tag, and send issues the request through HttpManagerService on the RxSchedulers
 * schedulers, bound to the view's lifecycle. The tag lets one view tell the answers apart, because
 * every answer arrives through the same callback as the same kind of JSON text. deliver picks that
 * callback from the view's type when the answer arrives. Loading state brackets each request:
 * onLoadStart on subscribe, and onLoadSuccess after completion or failure.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.base.BaseView;
import com.telnenix.master.contract.ApiCallback;
import com.telnenix.master.contract.CommentContract;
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
 * Course requests of the course screens and lists. Each answer with code 200 reaches the view as
 * {"name": request name, "value": response body}; other codes reach onError with the message.
 */
public class CourseDetailPresenter extends BasePresenter<BaseView> {

    /**
     * Endpoints are built on ApiUrls.apiBase. They are public, so CourseDetailPresenter2 reuses
     * courseActivity and courseShare.
     */
    public static final String courseCombine = ApiUrls.apiBase + "/api/course/combine"; //组合课目录
    public static final String courseActivity = ApiUrls.apiBase + "/api/course/activity"; //课程活动权限
    public static final String courseShare = ApiUrls.apiBase + "/api/course/share"; //分享成功上报

    public void getCombineDirectory(HttpParams params) {
        send(courseCombine, HttpMethod.GET, params, "combine_course_directory");
    }

    public void getCourseDetail(HttpParams params) {
        send(ApiUrls.courseDetail, HttpMethod.GET, params, "course_detail");
    }

    public void getCourseList(HttpParams params) {
        // List answers carry the tag "courseName", and the view tells them apart by it.
        send(ApiUrls.courseList, HttpMethod.GET, params, "courseName");
    }

    /**
     * Sends the same request as getCourseList.
     */
    public void requestList(HttpParams params) {
        getCourseList(params);
    }

    public void requestActivity(HttpParams params) {
        send(courseActivity, HttpMethod.GET, params, "coursepression");
    }

    /**
     * Sends the activity-permission request, tagged "coursepression", exactly as requestActivity
     * does.
     */
    public void requestRefresh(HttpParams params) {
        requestActivity(params);
    }

    public void reportShare(HttpParams params) {
        send(courseShare, HttpMethod.POST, params, "coursesharesuccess");
    }

    @SuppressWarnings("unchecked")
    private void deliver(String message) {
        // JsMessageListener is checked first, so a view that implements both interfaces gets only
        // onCourseMessage. A view that implements neither gets nothing, and onLoadSuccess still
        // follows. The casts are unchecked because both interfaces are generic.
        if (view instanceof ApiCallback.JsMessageListener) {
            ((ApiCallback.JsMessageListener<String>) view).onCourseMessage(message);
        } else if (view instanceof CommentContract.Callback) {
            ((CommentContract.Callback<String>) view).onCommentPublished(message);
        }
    }

    private void send(String url, HttpMethod method, HttpParams params, final String name) {
        // With no view attached, no request is sent and nothing is reported.
        if (!isViewAttached()) {
            return;
        }
        // bindLifecycle ties the subscription to the view's lifecycle, so an answer that arrives
        // after the view ends is not delivered.
        HttpManagerService.request(null, method, url, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String body) {
                        try {
                            JSONObject response = new JSONObject(body);
                            // optInt coerces numeric text, so 200 and "200" both pass. A missing
                            // or non-numeric code gives 0 and goes to onError.
                            if (response.optInt("code") == 200) {
                                JSONObject message = new JSONObject();
                                message.put("name", name);
                                // "value" holds the raw body as a string, not a nested object, so
                                // the receiver parses the outer message first and then the value.
                                message.put("value", body);
                                deliver(message.toString());
                            } else {
                                view.onError(response.optString("message"));
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not a JSON object, or when building the
                            // message fails.
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("请求失败");
                        // Rx does not call onComplete after onError, so the loading state is ended
                        // here as well.
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }
}
