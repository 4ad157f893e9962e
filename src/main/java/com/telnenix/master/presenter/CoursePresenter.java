/*
 * Sends course-related HTTP requests for one attached view and turns each server reply into a
 * single string callback, so the view tells results apart by a "name" key. Each method follows the
 * same path: return if no view is attached, issue the request through HttpManagerService, apply
 * the shared schedulers, route the subscription through the view's lifecycle binding, then map the
 * reply. A reply whose "code" reads as 200 goes to showCourseList, usually wrapped as {"name":
 * tag, "value": payload}. Any other code, a body that isn't JSON, or a transport failure goes to
 * onError.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.CourseListContract;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Binds to CourseListContract.CourseListCallback, so every successful reply is delivered through
 * the single showCourseList(String) method and the receiver must branch on the tag inside the
 * JSON.
 */
public class CoursePresenter extends BasePresenter<CourseListContract.CourseListCallback> {

    public void loadCourseProgress(HttpParams params)
    {
        // With no attached view the method returns before any request is built, so nothing is sent
        // and no callback fires.
        if (!isViewAttached())//如果没有View引用
        {
            return;
        }
        // The reply is requested as a raw String and parsed here rather than mapped to a bean, so
        // the whole body can be forwarded unchanged as the "value".
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.activityPermission, String.class, params)//发送请求，HttpMethod为请求的方式，ApiUrls为请求的接口地址
                .compose(RxSchedulers.<String>applyObservableSchedulers())//io处理返回数据
                .as(view.<String>bindLifecycle())//页面destroy时 关闭p的生命周期
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs once when the subscription starts, before any reply, so
                        // onLoadStart precedes the result or error callbacks for this request.
                        view.onLoadStart();//开始请求数据回调view的加载开始方法
                    }

                    @Override
                    public void onNext(String s) {//成功获取数据回调
                        try {

                            // optString turns a numeric 200 and a string "200" into the same text,
                            // so both forms pass. A missing code yields "" and falls to the error
                            // branch, e.g. {"message":"x"} reports "x".
                            if (new JSONObject(s).optString("code").equals("200"))
                            {
                                JSONObject jsonObject = new JSONObject();
                                // Example: body {"code":200,"data":{...}} becomes
                                // {"name":"coursepression","value":"{\"code\":200,...}"}, with the
                                // full body kept as an escaped string, not a nested object.
                                jsonObject.put("name", "coursepression");//设置map键值
                                jsonObject.put("value", s);//查看进度返回的json数据
                                view.showCourseList(jsonObject.toString());
                            }
                            else
                            {
                                // The body is parsed a second time to read the message; if the
                                // server omits it, onError receives an empty string.
                                view.onError(new JSONObject(s).optString("message"));//请求失败回调，错误信息为后台返回的message
                            }

                        } catch (Exception e) {

                            // Reached when the body is not valid JSON, since the JSONObject
                            // constructor throws on it; the view then gets a fixed message instead
                            // of the server's.
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An Observer receives either onError or onComplete, not both, so the
                        // loading end is signalled here for failed requests and in onComplete for
                        // the rest.
                        view.onError("请求失败");//请求失败回调view的加载失败方法
                        view.onLoadSuccess();//数据加载完毕方法
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();////数据加载完毕回调view
                    }
                });
    }

    /**
     * Fetches the categories of one theme, sending themeId as the theme_id query parameter.
     */
    public void loadThemeList(final String themeId){
        if (!isViewAttached()){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("theme_id", themeId);
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.courseCategory, String.class,params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")){
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "themelist");
                                // Only the "data" member is forwarded, as a string: optString
                                // serializes an object or array to JSON text and yields "" when
                                // data is absent, so a 200 reply without data still reaches
                                // showCourseList with an empty value.
                                jsonObject.put("value", new JSONObject(s).optString("data").toString());
                                ((CourseListContract.CourseListCallback)view).showCourseList(jsonObject.toString());

                            } else {

                                // The same fixed text is sent for a bad code, a parse failure and
                                // a transport failure, so the view cannot tell these cases apart
                                // or show the server's message.
                                view.onError("2");
                            }

                        } catch (Exception e) {
                            view.onError("2");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        view.onError("2");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });

    }

    /**
     * Posts the chosen theme to the custom-course endpoint; the reply body itself is not forwarded
     * on success.
     */
    public void changeTheme(final String themeId){
        if (!isViewAttached()){
            return;
        }
        HttpParams params = new HttpParams();
        params.put("theme_id", themeId);
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.courseCustom, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")){
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "chageTheme");
                                // The value is the themeId captured when the call was made, so the
                                // view learns which theme was applied, e.g. changeTheme("7")
                                // yields {"name":"chageTheme","value":"7"}.
                                jsonObject.put("value", ""+themeId);
                                ((CourseListContract.CourseListCallback)view).showCourseList(jsonObject.toString());

                            } else {

                                view.onError(new JSONObject(s).optString("message"));
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            view.onError("数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here the loading end is signalled before the failure text, the reverse
                        // of the order used by loadCourseProgress.
                        view.onLoadSuccess();
                        view.onError("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });

    }


    /**
     * Requests the course list from a literal address rather than an ApiUrls constant, so changing
     * the shared endpoints does not move this call.
     */
    public void loadCourseList(HttpParams params)
    {
        if (!isViewAttached()) {
            return;
        }

        HttpManagerService
                .request(null, HttpMethod.GET, "https://newapi.example/index.php/api/course/list", String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    // onSubscribe does nothing here and neither terminal callback calls
                    // onLoadSuccess, so this request drives no loading state in the view.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(String s) {
                        try {

                            if (new JSONObject(s).optString("code").equals("200"))
                            {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "courseName");
                                jsonObject.put("value", s);
                                view.showCourseList(jsonObject.toString());
                            }
                            else
                            {
                                view.onError(new JSONObject(s).optString("message"));
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            view.onError("数据加载异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads one course's detail with the caller's query parameters.
     */
    public void loadCourseDetail(HttpParams params) {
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
                    public void onNext(String s) {

                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {
                                // A successful detail reply is passed as the raw body with no
                                // name/value wrapper, so the receiver must recognise it by its own
                                // fields rather than by a tag.
                                view.showCourseList(s);
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();;
                            view.onError("数据加载失败！");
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
     * Loads the theme list with empty query parameters by delegating to the overload below.
     */
    public void loadCourseTheme(){
        loadCourseTheme(new HttpParams());
    }

    public void loadCourseTheme(HttpParams params){
        if (!isViewAttached()){
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.courseThemeList, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            if (new JSONObject(s).optString("code").equals("200")) {

                                // The wrapper is built from the parsed reply itself, so its
                                // original keys stay alongside the new ones:
                                // {"code":200,"data":[...]} becomes
                                // {"code":200,"data":[...],"name":"coursetheme","value":"[...]"}.
                                JSONObject jsonObject = new JSONObject(s);
                                jsonObject.put("name", "coursetheme");
                                jsonObject.put("value", ""+jsonObject.optString("data"));
                                view.showCourseList(jsonObject.toString());

                            } else {
                                // Every failure path of this request reports the same fixed text
                                // "1", which differs from the "2" used by loadThemeList.
                                view.onError("1");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("1");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onLoadSuccess();
                        view.onError("1");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });

    }

    /**
     * Fetches course video information; the whole body is forwarded under the tag "courseId".
     */
    public void loadCourseId(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.courseVideoInfo, String.class, params)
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

                            if (new JSONObject(s).optString("code").equals("200"))
                            {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "courseId");
                                jsonObject.put("value", s);
                                view.showCourseList(jsonObject.toString());
                            }
                            else
                            {
                                view.onError(new JSONObject(s).optString("message"));
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            view.onError("数据加载失败！");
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
     * Posts a share record; onSubscribe and both terminal callbacks leave the view untouched, so
     * only the onNext result or its parse error reaches it.
     */
    public void shareCourse(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.activityShare, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String s) {
                        try {

                            if (new JSONObject(s).optString("code").equals("200"))
                            {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "coursesharesuccess");
                                jsonObject.put("value", s);
                                view.showCourseList(jsonObject.toString());
                            }
                            else
                            {
                                view.onError(new JSONObject(s).optString("message"));
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts a course-viewing record and forwards the full reply tagged "coursesee".
     */
    public void checkIn(HttpParams params){
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.courseSee, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {

                            if (new JSONObject(s).optString("code").equals("200"))
                            {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "coursesee");
                                jsonObject.put("value", s);
                                view.showCourseList(jsonObject.toString());
                            }
                            else
                            {
                                view.onError(""+new JSONObject(s).optString("message"));
                            }

                        } catch (Exception e) {

                            // A body that fails to parse is printed and reported to the view as an
                            // error.
                            e.printStackTrace();
                            view.onError("数据解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading end is signalled first, then a fixed failure text; no detail
                        // from the Throwable reaches the view.
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }
}
