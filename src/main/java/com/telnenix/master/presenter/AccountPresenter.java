/*
 * Sends account, feedback and member-centre requests for the attached view and turns each answer
 * into a view callback. Most methods fill HttpParams and call request, which wraps the raw body
 * with a type tag so one onSuccess can tell the requests apart; loadFeedbackDetail and
 * loadExamList subscribe on their own to deliver other shapes, and updateExamType discards its
 * reply. Requests go through RxSchedulers.applyObservableSchedulers, and all but updateExamType
 * are tied to the view through bindLifecycle and skip sending while no view is attached.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.SwitchExamBean;
import com.telnenix.master.contract.ApiCallbacks;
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

import java.io.File;
import java.util.List;

/**
 * Account requests: codes, phone change, cancellation, nickname, exam type, feedback and the
 * member centre. Most answers reach the view as {"type": request name, "value": response body}.
 */
public class AccountPresenter extends BasePresenter<ApiCallbacks.ResultListener> {

    /**
     * These addresses are only sent to; their answers are tagged with method-specific names,
     * unlike the ApiConfig requests, which use their URL as the type.
     */
    public static final String changePhone = ApiUrls.apiBase + "/api/user/changePhone"; //更换手机号
    public static final String nickNameInfo = ApiUrls.apiBase + "/api/user/nicknameInfo"; //昵称修改信息
    public static final String examTypeList = ApiUrls.apiBase + "/api/exam/typeList"; //考试类型列表
    public static final String feedbackTypes = ApiUrls.apiBase + "/api/feedback/types"; //反馈问题类型
    public static final String feedbackUpload = ApiUrls.apiBase + "/api/feedback/upload"; //上传反馈图片
    public static final String feedbackSubmit = ApiUrls.apiBase + "/api/feedback/submit"; //提交反馈
    public static final String feedbackDetail = ApiUrls.apiBase + "/api/feedback/detail"; //反馈详情

    /**
     * Verification code for the given purpose; answers with type "loginCodeApi".
     */
    public void requestCode(String mobile, String type) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("type", type);
        // Success yields {"type":"loginCodeApi","value":body}; failure gives a plain message since
        // jsonError is false.
        request(HttpMethod.GET, ApiUrls.userAuthCode, params, "loginCodeApi", false);
    }

    /**
     * Same request as requestCode.
     */
    public void sendCode(String mobile, String type) {
        requestCode(mobile, type);
    }

    /**
     * Step "1" checks the code sent to the current phone, step "2" binds the new phone; answers
     * with type "changePhone" + step.
     */
    public void changePhone(String step, String mobile, String code) {
        HttpParams params = new HttpParams();
        params.put("step", step);
        params.put("mobile", mobile);
        params.put("code", code);
        // The step picks the tag: step "2" answers as type "changePhone2".
        request(HttpMethod.POST, changePhone, params, "changePhone" + step, false);
    }

    public void cancelAccount(String mobile) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        // The cancellation URL doubles as the type, so the view matches the answer against
        // ApiConfig.CANCEL_ACCOUNT.
        request(HttpMethod.PUT, ApiConfig.CANCEL_ACCOUNT, params, ApiConfig.CANCEL_ACCOUNT, false);
    }

    public void getNickNameInfo() {
        request(HttpMethod.GET, nickNameInfo, new HttpParams(), "getNickNameInfo", false);
    }

    public void updateNickName(String nickname) {
        HttpParams params = new HttpParams();
        params.put("nickname", nickname);
        // Sent as a PUT of the nickname to the user-info address; answers as "updateNickName".
        request(HttpMethod.PUT, ApiUrls.userInfo, params, "updateNickName", false);
    }

    public void updateExamType(String examType) {
        HttpParams params = new HttpParams();
        params.put("exam_type", examType);
        // The exam screen's onSuccess takes the exam list, and it closes at once: the reply is not handed on.
        HttpManagerService.request(null, HttpMethod.PUT, ApiUrls.userInfo, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .subscribe(body -> { }, Throwable::printStackTrace);
    }

    public void loadQuestionTypes() {
        request(HttpMethod.GET, feedbackTypes, new HttpParams(), "getQuestionType", false);
    }

    public void uploadFeedbackFile(String path) {
        HttpParams params = new HttpParams();
        // The path becomes a File parameter, so the upload carries the file itself rather than its
        // path.
        params.put("file", new File(path));
        request(HttpMethod.POST, feedbackUpload, params, "uploadFeedBackFile", false);
    }

    public void submitFeedback(String questionId, String content, String imageUrl, String phone, String subjectId) {
        HttpParams params = new HttpParams();
        params.put("question_id", questionId);
        params.put("content", content);
        params.put("img", imageUrl);
        params.put("mobile", phone);
        params.put("sub_id", subjectId);
        request(HttpMethod.POST, feedbackSubmit, params, "submitFeedBack", false);
    }

    public void getMemberCenter() {
        // With jsonError true, a failure reaches onError as {"type": MEMBER_CENTER URL, "message":
        // …} text, so the view can tell which member request failed.
        request(HttpMethod.GET, ApiConfig.MEMBER_CENTER, new HttpParams(), ApiConfig.MEMBER_CENTER, true);
    }

    public void getAdPopup() {
        request(HttpMethod.GET, ApiConfig.AD_POPUP, new HttpParams(), ApiConfig.AD_POPUP, true);
    }

    /**
     * Prices the chosen goods; params carry goods_info.
     */
    public void getOrderAmount(HttpParams params, List goods) {
        if (isViewAttached()) {
            // Starts the view's loading state here; request never calls onLoadStart itself.
            view.onLoadStart();
        }
        // Answers and JSON failures are typed with the ORDER_AMOUNT URL.
        request(HttpMethod.POST, ApiConfig.ORDER_AMOUNT, params, ApiConfig.ORDER_AMOUNT, true);
    }

    /**
     * Answers with the JSON text {"name": "feed_back_detail", "value": response body}.
     */
    public void loadFeedbackDetail(HttpParams params) {
        // Without a view nothing is sent.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, feedbackDetail, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String body) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("name", "feed_back_detail");
                            result.put("value", body);
                            // Unlike request, the view gets a string with the tag under "name",
                            // not a JSONObject under "type".
                            view.onSuccess(result.toString());
                        } catch (JSONException e) {
                            // Any JSONException while building is reported as its message.
                            view.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure gets the same network message, whatever the cause.
                        view.onError("请求失败，请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @SuppressWarnings("unchecked")
    public void loadExamList() {
        if (!isViewAttached()) {
            return;
        }
        // The body is parsed into SwitchExamBean and handed over as that object, not wrapped.
        HttpManagerService.request(null, HttpMethod.GET, examTypeList, SwitchExamBean.class, new HttpParams())
                .compose(RxSchedulers.<SwitchExamBean>applyObservableSchedulers())
                .as(view.<SwitchExamBean>bindLifecycle())
                .subscribe(new Observer<SwitchExamBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading state starts when subscription begins, before any data.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(SwitchExamBean bean) {
                        view.onSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("请求失败，请检查网络");
                        // RxJava skips onComplete after onError, so the loading state is ended
                        // here as well.
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        // Ends the loading state after the list has been delivered.
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * Sends the request and hands the body on as {"type", "value"}. With jsonError a failure is
     * reported as {"type", "message"} text, otherwise as a plain message.
     */
    @SuppressWarnings("unchecked")
    private void request(HttpMethod method, String url, HttpParams params, final String type, final boolean jsonError) {
        // With no view attached nothing is sent, so a detached screen gets no late callbacks.
        if (!isViewAttached()) {
            return;
        }
        // The body is requested as raw text; parsing is left to the view.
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
                            JSONObject result = new JSONObject();
                            result.put("type", type);
                            result.put("value", body);
                            // The JSONObject itself is passed: changePhone("2", …) gives
                            // {"type":"changePhone2","value":"<body>"} with the body kept as a
                            // string, not parsed.
                            view.onSuccess(result);
                        } catch (JSONException e) {
                            // A JSONException from building the result goes to onError as its
                            // message.
                            view.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = "请求失败，请检查网络";
                        if (jsonError) {
                            try {
                                // On success this is {"type":…,"message":"…"} text; if building it
                                // throws, the plain message is sent instead.
                                message = new JSONObject().put("type", type).put("message", message).toString();
                            } catch (JSONException ignored) {
                            }
                        }
                        view.onError(message);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
