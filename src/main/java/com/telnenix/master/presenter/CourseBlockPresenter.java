/*
 * Loads and posts course-board data for one view, turning each server reply into a callback on
 * that view. Every public method first checks isViewAttached() and otherwise does nothing. It then
 * sends a request through HttpManagerService, applies RxScheduler.Obs_io_main(), routes the chain
 * through view.bindLifecycle() and subscribes an anonymous Observer. A reply counts as success
 * only when its "code" field reads "200". Most methods then wrap the payload in a new JSON object
 * whose "name" tells the view which request answered and whose "value" carries the data, all
 * through the single onCourseBlockSuccess callback, while failures go to view.onError with a short
 * tag, the server's "message" or fixed text.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.CourseBlockContract;
import com.telnenix.master.httpManage.HttpManageApi;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxScheduler;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 课程板块
 */

public class CourseBlockPresenter extends BasePresenter<CourseBlockContract.CourseBlockView> {


    /**
     * Requests the theme list with a GET and no parameters. On success the view receives the whole
     * reply with two keys added: "name" set to "coursetheme" and "value" holding the "data" field
     * as text. Any failure reports the tag "1", which the view can tell apart from the "2" used by
     * getBlockList.
     */
    public void getThemeList() {
        // The attachment check runs once, before the request; the callbacks below call view later
        // without checking it again.
        if (isViewAttached()) {
            HttpParams params = new HttpParams();
            // The String type argument and String.class ask for the reply as raw text, which each
            // onNext parses itself with JSONObject.
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.getCourseBlockListApi, String.class, params)
                    .compose(RxScheduler.<String>Obs_io_main())
                    .as(view.<String>bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The loading indicator shown here is hidden again in onComplete or in
                            // onError, whichever ends the stream.
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String bean) {
                            try {
                                // optString returns "" for a missing "code" and the text form of a
                                // number, so both {"code":"200"} and {"code":200} pass, while a
                                // reply without "code" falls to the else branch. A body that is
                                // not a JSON object makes the constructor throw and lands in the
                                // catch below.
                                if (new JSONObject(bean).optString("code").equals("200")) {
                                    // The reply is parsed a second time so that its existing
                                    // fields stay in the object sent to the view.
                                    JSONObject jsonObject = new JSONObject(bean);
                                    jsonObject.put("name", "coursetheme");
                                    // optString turns an object or array into its JSON text, so a
                                    // "data" of [{"id":1}] becomes the string "[{\"id\":1}]" and
                                    // the view has to parse it again; a missing "data" yields "".
                                    jsonObject.put("value", "" + jsonObject.optString("data"));
                                    view.onCourseBlockSuccess(jsonObject.toString());
                                } else {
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
                            // The indicator is hidden here because onComplete is not called after
                            // an error.
                            view.dismissLoading();
                            view.onError("1");
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();
                        }
                    });
        }
    }

    /**
     * Asks the server to switch to the theme with the given id, sending it as the POST field
     * "theme_id". The reply body is not passed on: on success the view gets "name" "chageTheme"
     * with the requested themeId as "value", so it learns which theme was applied. themeId is
     * final because the anonymous Observer reads it.
     */
    public void getCustomBlock(final String themeId) {
        if (isViewAttached()) {
            HttpParams params = new HttpParams();
            params.put("theme_id",themeId);
            HttpManagerService.<String>request(null, HttpMethod.POST, HttpManageApi.getCourseBlockChangeTheme, String.class, params)
                    .compose(RxScheduler.<String>Obs_io_main())
                    .as(view.<String>bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String bean) {
                            try {
                                if (new JSONObject(bean).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "chageTheme");
                                    // "" + themeId turns a null id into the text "null" instead of
                                    // failing.
                                    jsonObject.put("value", "" + themeId);
                                    view.onCourseBlockSuccess(jsonObject.toString());
                                } else {
                                    // Shows the server's own message; when the reply has no
                                    // "message" the view receives an empty string.
                                    view.onError(new JSONObject(bean).optString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Reached when the body is not valid JSON or a put fails.
                                view.onError("数据解析失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            // Transport failures get fixed text here, distinct from the server
                            // message used for a non-200 code.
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
     * Loads the courses of one theme with a GET carrying "theme_id". On success only the "data"
     * field is kept, as text under "value" with "name" "themelist". Every failure path reports the
     * tag "2".
     */
    public void getBlockList(String theme_id) {
        if (isViewAttached()) {
            HttpParams params = new HttpParams();
            params.put("theme_id", theme_id);

            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.getCoursrBlockCourseApi, String.class, params)
                    .compose(RxScheduler.<String>Obs_io_main())
                    .as(view.<String>bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String bean) {
                            try {
                                if (new JSONObject(bean).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "themelist");
                                    // optString already returns a String, so the trailing
                                    // toString() and the "" prefix leave the value unchanged.
                                    jsonObject.put("value", "" + new JSONObject(bean).optString("data").toString());
                                    view.onCourseBlockSuccess(jsonObject.toString());
                                } else {
                                    view.onError("2");
                                }
                            } catch (Exception e) {
                                view.onError("2");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Unlike getThemeList, the tag is reported before the indicator is
                            // hidden.
                            view.onError("2");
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
     * Fetches a course list from a literal URL using parameters built by the caller. No loading
     * indicator is shown or hidden anywhere in this request. On success the full reply text, not
     * just "data", goes out as "value" under "name" "courseName".
     */
    public void getDataList(HttpParams mparams) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(
                    null,
                    HttpMethod.GET,
                    "https://api.example/index.php/api/course/list",
                    String.class, mparams)
                    .compose(RxScheduler.<String>Obs_io_main())
                    .as(view.<String>bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String liveListBean) {
                            try {
                                if (new JSONObject(liveListBean).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "courseName");
                                    jsonObject.put("value", liveListBean);
                                    view.onCourseBlockSuccess(jsonObject.toString());
                                } else {

                                    // Non-200 replies pass the server's "message" on, or "" when
                                    // it is absent.
                                    view.onError(new JSONObject(liveListBean).optString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onError("数据加载异常！");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // With no indicator to hide, an error only reports fixed text.
                            view.onError("请求失败！");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }
    }

    /**
     * Loads chapter data with the caller's parameters. Unlike the other methods, a successful
     * reply is handed to the view as it arrived, with no "name"/"value" wrapper, so the view must
     * recognise it from its own fields.
     */
    public void getLiveData(HttpParams mparams) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.mgetChapterApi, String.class, mparams)
                    .compose(RxScheduler.<String>Obs_io_main())
                    .as(view.<String>bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String liveBean) {
                            try {
                                if (new JSONObject(liveBean).optString("code").equals("200")) {
                                    view.onCourseBlockSuccess(liveBean);
                                } else {
                                    view.onError(new JSONObject(liveBean).optString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onError("数据加载失败！");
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
     * Loads course details from mgetInfoApi with the caller's parameters. On success the complete
     * reply text is sent as "value" under "name" "courseId".
     */
    public void getVIdData(HttpParams mparams) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.mgetInfoApi, String.class, mparams)
                    .compose(RxScheduler.<String>Obs_io_main())
                    .as(view.<String>bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String mCourse) {
                            try {
                                if (new JSONObject(mCourse).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "courseId");
                                    jsonObject.put("value", mCourse);
                                    view.onCourseBlockSuccess(jsonObject.toString());
                                } else {
                                    view.onError(new JSONObject(mCourse).optString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onError("数据加载失败！");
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

    //课程权限及数据
    public void courseJurisdiction(HttpParams mparams) {
        // Fetches course permissions with the caller's parameters and, on success, sends the
        // complete reply as "value" under "name" "coursepression". Failures show the server
        // message, a parse message, or fixed request-failed text.
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.courseJurisdictionApi, String.class, mparams)
                    .compose(RxScheduler.<String>Obs_io_main())
                    .as(view.<String>bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String bean) {
                            try {
                                if (new JSONObject(bean).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "coursepression");
                                    jsonObject.put("value", bean);
                                    view.onCourseBlockSuccess(jsonObject.toString());
                                } else {
                                    view.onError(new JSONObject(bean).optString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onError("数据解析失败！");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onError("请求失败");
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
     * Posts share data without showing a loading indicator. Only replies that arrive reach the
     * view: success goes out as "coursesharesuccess" with the full reply as "value", and non-200
     * or unparsable replies go to onError. A failed request ends in the empty onError below with
     * no callback at all.
     */
    public void mShareData(HttpParams mParams) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.POST, HttpManageApi.shareDataApi, String.class, mParams)
                    .compose(RxScheduler.<String>Obs_io_main())
                    .as(view.<String>bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                if (new JSONObject(s).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "coursesharesuccess");
                                    jsonObject.put("value", s);
                                    view.onCourseBlockSuccess(jsonObject.toString());
                                } else {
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
    }

    /**
     * Posts viewing data to mseeApi with a loading indicator. A 200 reply is forwarded as
     * "coursesee" with the full reply as "value", and a non-200 reply sends the server message to
     * onError.
     */
    public void putSeeData(HttpParams mParams) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.POST, HttpManageApi.mseeApi, String.class, mParams)
                    .compose(RxScheduler.<String>Obs_io_main())
                    .as(view.<String>bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                if (new JSONObject(s).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "coursesee");
                                    jsonObject.put("value", s);
                                    view.onCourseBlockSuccess(jsonObject.toString());
                                } else {
                                    // The "" prefix has no effect, since optString returns ""
                                    // rather than null for a missing key.
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }
                            } catch (Exception e) {
                                // A body that cannot be parsed is only printed here, and the view
                                // gets neither a success nor an error callback; onComplete still
                                // hides the indicator when the stream ends.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request hides the indicator first and then reports fixed
                            // text.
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
