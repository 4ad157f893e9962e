/*
 * Wraps the app's user-account HTTP endpoints (login, registration lookups, verification codes,
 * profile reads and edits, messages and account cancellation) as presenter methods that report
 * back to an attached view. Each public method returns at once if no view is attached. Otherwise
 * it builds HttpParams, calls HttpManagerService.request with a method, URL and response class,
 * applies RxSchedulers.applyObservableSchedulers and the view's bindLifecycle, and subscribes an
 * Observer. Results reach the view through onSuccess, either as the parsed bean or as a JSONObject
 * envelope tagged by a "type" or "backType" key, and failures go through onError. Most methods
 * bracket the request with onLoadStart and onLoadSuccess. checkUnreadMessages instead writes the
 * shared App.badgeCount and posts red-dot events on the default EventBus.
 */
package com.telnenix.master.presenter;

import android.app.Activity;

import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.Gson;
import com.telnenix.master.App;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.CommentMessageMeBean;
import com.telnenix.master.bean.LoginUserBean;
import com.telnenix.master.bean.RegisterBean.MajorBean;
import com.telnenix.master.bean.RegisterBean.RegisterDataBean;
import com.telnenix.master.bean.RegisterBean.RegisterSchoolBean;
import com.telnenix.master.bean.RequestCommonBean;
import com.telnenix.master.bean.notifityBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.DigestUtils;
import com.telnenix.master.utils.PrefsUtil;
import com.telnenix.master.utils.ToastUtils;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type argument makes the view an ApiCallbacks.DataCallback. Every result, whatever its class,
 * goes through its single onSuccess, so the view must tell responses apart by runtime class or by
 * the envelope's tag string.
 */
public class UserPresenter2 extends BasePresenter<ApiCallbacks.DataCallback> {

    /**
     * 账户注销接口
     */
    public void cancelAccount(String mobile) {
        // Without an attached view the call is dropped: no request is sent and no callback, not
        // even onLoadStart, reaches the view.
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        // mobile + "" turns a null number into the text "null" instead of throwing.
        param.put("mobile", mobile + "");
        // The URL literal here is repeated as the envelope tag in onNext below, so both must
        // change together if the endpoint string changes.
        HttpManagerService.request(null, HttpMethod.PUT, "https://newapi.exam-app.example/index.php/api/user/cancellation", JSONObject.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        try {
                            // No status code is checked. Whatever the server returns is wrapped as
                            // {type: the cancellation URL, value: response text}, and the view
                            // must read the code inside value itself.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "https://newapi.exam-app.example/index.php/api/user/cancellation");
                            jsonObject.put("value", o.toString());
                            view.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            // If building the envelope fails, the view gets no onSuccess, but
                            // onComplete still ends the loading state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An Observable ends with either onError or onComplete, never both, so the
                        // failure path must end the loading state itself.
                        view.onError("获取验证码失败");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * check Invite Code
     */
    public void checkInviteCode(String code) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        param.put("invite_code", code);
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.userCheckInviteCode, JSONObject.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        try {
                            // optString converts a numeric 200 to "200", so both string and number
                            // codes match. A missing code field gives an empty string and falls to
                            // the else branch.
                            if (o.optString("code").equals("200")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", "checkInviteCode");
                                jsonObject.put("value", o.toString());
                                view.onSuccess(jsonObject);
                            } else {
                                // On a non-200 code only a toast with the server message is shown.
                                // The view gets neither onSuccess nor onError, and loading still
                                // ends in onComplete.
                                ToastUtils.show(o.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures are only logged and loading is ended; the view
                        // receives no onError for this request.
                        e.printStackTrace();
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 获取注册需要的信息
     */
    public void getRegisterData() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        // No parameters are sent; the body is mapped straight to RegisterDataBean.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userAreaList, RegisterDataBean.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<RegisterDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(RegisterDataBean o) {
                        // getCode() is compared as a number here, unlike the string comparisons in
                        // checkInviteCode and getCommentMessages.
                        if (o.getCode() == 200) {
                            view.onSuccess(o);
                        } else {
                            // Appending "" makes a null server message arrive as the text "null"
                            // instead of null.
                            view.onError(o.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据获取失败！");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 获取注册页面学校列表
     */
    public void getSchools(String classification, String provinceId, String keyword) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        // classification is always sent; appending "" turns null into "null".
        param.put("type", classification + "");
        // provinceId and keyword must not be null, since equals is called on them. An empty string
        // omits that filter: provinceId "" with keyword "art" sends only type and keyword.
        if (!provinceId.equals("")) {
            param.put("province_id", provinceId + "");
        }
        if (!keyword.equals("")) {
            param.put("keyword", keyword + "");
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userSchoolList, RegisterSchoolBean.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<RegisterSchoolBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(RegisterSchoolBean o) {
                        if (o.getCode() == 200) {
                            view.onSuccess(o);
                        } else {
                            view.onError(o.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据获取失败！");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 获取评论消息
     */
    public void getCommentMessages(int page) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        // page is sent as text. break_point is whatever ClickUtils.getBreakPoint() returns,
        // rendered with toString(), so it must not be null here.
        param.put("page", page + "");
        param.put("break_point", ClickUtils.getBreakPoint().toString());
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.commentMessage, CommentMessageMeBean.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<CommentMessageMeBean>() {
                    // This request shows no loading state: onSubscribe and onComplete are empty,
                    // and no path calls onLoadStart or onLoadSuccess.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommentMessageMeBean o) {
                        // Here getCode() is a string, so a null code would throw inside onNext
                        // instead of reaching the else branch.
                        if (o.getCode().equals("200")) {
                            view.onSuccess(o);
                        } else {
                            // Non-200 responses and transport errors give the view the same fixed
                            // message; the server's own message is not passed on.
                            view.onError("数据获取失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据获取失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取时间信息
     */
    public void getServerTime() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        // The body is requested as Object.class and handed on in whatever shape the request layer
        // yields, with no status check.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userGraduateTime, Object.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        try {
                            // The envelope keys here are backType/backData, not the type/value
                            // pair used by cancelAccount, checkInviteCode and sendAuthCode. The
                            // view must read the matching key, for example backType "time".
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("backType", "time");
                            jsonObject.put("backData", o);
                            view.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据获取失败！");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 获取年级列表
     */
    public void getGrade() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        // Handled like getServerTime but tagged "grade"; the endpoint is a URL literal, not an
        // ApiUrls constant.
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.exam-app.example/index.php/api/user/grade", Object.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("backType", "grade");
                            jsonObject.put("backData", o);
                            view.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据获取失败！");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 登录
     */
    public void login(String mobile, String password) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        param.put("mobile", mobile + "");
        // The password goes through DigestUtils.md5String before it is added, so the request
        // carries that method's output, not the typed text.
        param.put("password", DigestUtils.md5String(password) + "");
        HttpManagerService.request(null, HttpMethod.POST, "https://newapi.exam-app.example/index.php/api/user/login", LoginUserBean.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<LoginUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(LoginUserBean loginBean) {
                        // Code 200 passes the whole LoginUserBean to the view. Any other code
                        // passes only the server message, which may be null.
                        if (loginBean.getCode() == 200) {
                            view.onSuccess(loginBean);
                        } else {
                            view.onError(loginBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null for some exceptions, so the view may receive
                        // null here.
                        view.onError(e.getMessage());
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 获取注册页面专业列表
     */
    public void getMajors(String classification, String schoolId, String keyword) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        param.put("type", classification + "");
        // The schoolId argument is sent under the key "major_id"; callers pass the school id, and
        // the request carries it by that name.
        param.put("major_id", schoolId + "");
        // keyword must be non-null; an empty one omits the keyword filter, while type and major_id
        // are always sent.
        if (!keyword.equals("")) {
            param.put("keyword", keyword + "");
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userMajorList, MajorBean.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<MajorBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(MajorBean o) {
                        if (o.getCode() == 200) {
                            view.onSuccess(o);
                        } else {
                            view.onError(o.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据获取失败！");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 获取备考状态
     */
    public void getPreparationStatus() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        // Tagged "preparationStatus" in the backType envelope; otherwise handled like
        // getServerTime.
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.exam-app.example/index.php/api/user/currentState", Object.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("backType", "preparationStatus");
                            jsonObject.put("backData", o);
                            view.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据获取失败！");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 判断是否有消息
     */
    public void checkUnreadMessages(Activity activity) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        // The body is requested as a raw String and parsed by hand. No view callback is used, so
        // the outcome is seen only through App.badgeCount and EventBus events.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.commentRedDot, String.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            // The response text is parsed once for the check and again for the
                            // data. A non-200 code leaves App.badgeCount and the red dot
                            // unchanged.
                            if (new JSONObject(response).optString("code").equals("200")) {
                                // If data is absent, optJSONObject returns null and the chained
                                // optString throws. The catch below swallows this, so badgeCount
                                // keeps its old value and no event is posted.
                                App.badgeCount = (new JSONObject(response)).optJSONObject("data").optString("show");
                                // The dot is shown when the server flag is "1" or the JMessage
                                // client reports any unread chat messages. For example, show "0"
                                // with 3 unread chats still posts systemRedDot; only a flag other
                                // than "1" with zero unread posts the dismiss event.
                                if (App.badgeCount.equals("1") || JMessageClient.getAllUnReadMsgCount() > 0) {
                                    EventBus.getDefault().post(AppConstants.systemRedDot);
                                } else {
                                    EventBus.getDefault().post(AppConstants.systemRedDotDismiss);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Network failures are ignored, leaving the previous badge state in place.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 注册
     */
    public void register(HttpParams param) {
        if (!isViewAttached()) {
            return;
        }
        // The caller supplies the full HttpParams; nothing is added or checked here.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.userRegister, LoginUserBean.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<LoginUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(LoginUserBean o) {
                        if (o.getCode() == 200) {
                            view.onSuccess(o);
                        } else {
                            view.onError(o.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The text joins a fixed prefix with the exception message, which reads
                        // "null" when the exception has none.
                        view.onError("注册失败！" + e.getMessage());
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 网络请求消息列表
     */
    public void getNotifications(int page) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        param.put("page", page + "");
        // The page size is fixed at 20 items per request; only page comes from the caller.
        param.put("limit", "20");
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userSystemMessage, notifityBean.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<notifityBean>() {
                    // As in getCommentMessages, no loading callbacks are made for this list.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(notifityBean o) {
                        if (o.getCode() == 200) {
                            view.onSuccess(o);
                        } else {
                            view.onError("数据获取失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据获取失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 按当前用户 id 请求数据，原样返回响应
     */
    public void getUserDetail() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        // The stored userId is read with "" as default, so with no saved user the request carries
        // an empty user_id. The "" + prefix turns the stored value into a string.
        param.put("user_id", "" + PrefsUtil.get(App.instance, AppConstants.userId, ""));
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userTokenSecret, String.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String object) {
                        // The raw response string goes to the view unchecked, including error
                        // bodies from the server.
                        view.onSuccess(object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据获取失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(HttpParams param) {
        if (!isViewAttached()) {
            return;
        }
        // Parameters come wholly from the caller. updateUserInfo uses the same URL with PUT.
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.exam-app.example/index.php/api/user/userInfo", LoginUserBean.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<LoginUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(LoginUserBean loginUserBean) {
                        if (loginUserBean.getCode() == 200) {
                            view.onSuccess(loginUserBean);
                        } else {
                            view.onError(loginUserBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is ended before the error is reported, the reverse of the order
                        // in most other methods.
                        view.onLoadSuccess();
                        view.onError("获取失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 请求验证码
     */
    public void sendAuthCode(String mobile, String type) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams param = new HttpParams();
        param.put("mobile", mobile + "");
        param.put("type", type);
        // The response bean is turned back into JSON text with Gson below so that it fits the
        // type/value envelope tagged "loginCodeApi".
        HttpManagerService.request(null, HttpMethod.GET, "https://newapi.exam-app.example/index.php/api/user/authCode", RequestCommonBean.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<RequestCommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(RequestCommonBean commonBean) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "loginCodeApi");
                            // The view gets the bean as a JSON string under value and must parse
                            // it again to read the server code; no code check happens here.
                            jsonObject.put("value", new Gson().toJson(commonBean));
                            view.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("获取验证码失败");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * Sends the caller's parameters with PUT to the password endpoint and reports the parsed
     * result bean to the view.
     */
    public void changePassword(HttpParams param) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.PUT, "https://newapi.exam-app.example/index.php/api/user/pwd", RequestCommonBean.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<RequestCommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(RequestCommonBean commonBean) {
                        // onSuccess fires for any parsed response, whatever its code, and the
                        // server message is then toasted. The view must inspect the bean's code to
                        // know whether the change took effect.
                        view.onSuccess(commonBean);
                        ToastUtils.show(commonBean.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        // The fixed failure text replaces the exception message, which is dropped.
                        view.onError("修改失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * Sends the caller's edited profile fields with PUT to the userInfo endpoint and reads the
     * response as a raw string.
     */
    public void updateUserInfo(HttpParams param) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.PUT, "https://newapi.exam-app.example/index.php/api/user/userInfo", String.class, param)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            if (new JSONObject(response).optString("code").equals("200")) {
                                // Success carries no data: onSuccess receives null, so the view's
                                // handler must accept a null argument.
                                view.onSuccess(null);
                            } else {
                                // A non-200 response passes the server's message, or an empty
                                // string if it is absent, to onError.
                                view.onError(new JSONObject(response).optString("message"));
                            }
                        } catch (Exception e) {
                            // A body that is not valid JSON is only logged. The view gets neither
                            // callback, and loading still ends in onComplete.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("修改失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }
}
