/*
 * Drives the question-bank screens by sending HTTP requests through HttpManagerService and turning
 * each reply into calls on the attached QuestionbankView. Each public method first checks
 * isViewAttached(), then builds or forwards OkGo HttpParams and composes the shared RxScheduler
 * transformer. It binds the stream to the view lifecycle and subscribes an anonymous Observer.
 * Most text replies are checked for a "code" of "200" and then wrapped in a small JSON envelope:
 * "name" tags the request and "value" usually holds the raw reply. This lets the view's single
 * onQuestionbankSuccess(String) dispatch on the tag. Many methods choose between two endpoints by
 * whether the params carry a "unit_id" URL parameter.
 */
package com.telnenix.master.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.QuestionStaticBean;
import com.telnenix.master.bean.SubListBean;
import com.telnenix.master.contract.QuestionbankContract;
import com.telnenix.master.httpManage.HttpManageApi;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxScheduler;
import com.telnenix.master.utils.DesUtil;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Holds no state of its own. The view reference and the attach check come from BasePresenter, and
 * each call builds its own Observer, so requests running at the same time share only the view they
 * report to.
 */
public class QuestionbankPresenter extends BasePresenter<QuestionbankContract.QuestionbankView> {


    /**
     * Loads the subject list as a typed SubListBean rather than as text. Success therefore goes to
     * the onQuestionbankSuccess overload that takes the bean directly, with no name/value
     * envelope.
     */
    public void getSubListData() {
        // The attach check runs once, before the request is built. Callbacks that arrive later are
        // not rechecked here; they depend on the stream being bound to the view lifecycle further
        // down the chain.
        if (isViewAttached()) {
            HttpParams params = new HttpParams();
            // The chain composes RxScheduler.Obs_io_main(), then ties the subscription to the view
            // with as(view.bindLifecycle()) before subscribing; every method here except redoData
            // uses this order. The type witness and SubListBean.class make the stream emit a
            // SubListBean, so onNext reads fields without parsing JSON.
            HttpManagerService.<SubListBean>request(null, HttpMethod.GET, "https://api.app.example/index.php/api/subject/list", SubListBean.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<SubListBean>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // onSubscribe runs before any item arrives, so the loading indicator
                            // appears first. It is cleared in onError or onComplete, and an RxJava
                            // stream ends with exactly one of those.
                            view.showLoading();
                        }

                        @Override
                        public void onNext(SubListBean mSubListBean) {
                            // Code dispatch: 200 hands over the bean, 500 reports an empty message
                            // string, and any other code, for example 401, forwards the bean's own
                            // message text.
                            if (mSubListBean.getCode() == 200) {
                                // This is the only place a bean, rather than a string, is passed
                                // to the view.
                                view.onQuestionbankSuccess(mSubListBean);
                            } else if (mSubListBean.getCode() == 500) {
                                view.onError("");
                            } else {
                                view.onError(mSubListBean.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Stream failures arrive here instead of at onNext. The loader is
                            // hidden first, then a fixed load-failure message is shown.
                            view.dismissLoading();
                            view.onError("数据加载失败");
                        }

                        @Override
                        public void onComplete() {
                            // Normal completion hides the loader whichever code branch onNext
                            // took.
                            view.dismissLoading();
                        }
                    });
        }
    }

    /**
     * Requests the chapter-list endpoint with type and sid as query values; with HttpParams.put on
     * a GET these become URL parameters. The reply is handled as raw text.
     */
    public void AofSubjectQData(String type, String sid) {
        if (isViewAttached()) {
            HttpParams params = new HttpParams();
            params.put("type", type);
            params.put("sid", sid);
            // String.class asks for the body as plain text, which onNext then parses itself; most
            // methods below use this form.
            HttpManagerService.<String>request(null, HttpMethod.GET, "https://api.app.example/index.php/api/chapter/list", String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {

                        // No loading indicator is shown at subscription, yet onError and
                        // onComplete still call dismissLoading.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                // The reply is parsed with org.json at each lookup. optString
                                // turns a numeric code 200 into "200", and a missing code into "",
                                // which falls through to the message branches.
                                if (new JSONObject(s).optString("code").equals("200")) {
                                    // Envelope example: a reply {"code":200,"data":[...]} becomes
                                    // {"name":"chapterNewBeanlist","value":"{\"code\":200,...}"}.
                                    // The whole reply is kept as an escaped string, so the view
                                    // must parse the value a second time.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "chapterNewBeanlist");
                                    jsonObject.put("value", "" + s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else if (new JSONObject(s).optString("code").equals("500")) {
                                    view.onError(new JSONObject(s).optString("message"));
                                } else {

                                    view.onError(new JSONObject(s).optString("message"));
                                }
                            } catch (Exception e) {

                                // Reached when the reply is not a JSON object. The user sees a
                                // fixed parse-error message and the stack trace is printed.
                                // Because the exception is caught inside onNext, the stream still
                                // goes on to onComplete.
                                view.onError("数据解析异常");
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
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


    /**
     * Loads a question list. The caller's params choose the endpoint and are also sent unchanged
     * as the query.
     */
    public void getQuestionData(HttpParams params) {
        if (isViewAttached()) {
            String url;
            // urlParamsMap is OkGo's map of URL parameters, and only the presence of the key
            // matters. Any unit_id value, for example "7", routes to
            // HttpManageApi.questionsetListApi; without the key, the fixed question-list URL is
            // used.
            if (params.urlParamsMap.containsKey("unit_id")) {
                url = HttpManageApi.questionsetListApi;
            } else {
                url = "https://api.app.example/index.php/api/question/lists";
            }
            // The same params object both selects the URL and is sent with the request, so unit_id
            // also reaches the server when present.
            HttpManagerService.<String>request(null, HttpMethod.GET, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String sQuestionNewListBean) {
                            try {
                                // Success is tagged "questionlist". Any other code, including a
                                // missing one, forwards the message field, which optString returns
                                // as "" when it is absent.
                                if (new JSONObject(sQuestionNewListBean).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "questionlist");
                                    // value holds the entire reply as text, code and message
                                    // included, not just its data part.
                                    jsonObject.put("value", "" + sQuestionNewListBean);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError(new JSONObject(sQuestionNewListBean).optString("message"));
                                }
                            } catch (Exception e) {
                                // Text that is not JSON lands here with a fixed parse-error
                                // message. The loader is still hidden later by onComplete, because
                                // the exception does not leave onNext.
                                view.onError("数据解析异常");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Here the message is shown before dismissLoading, the reverse of most
                            // other handlers; both calls still run on every stream failure.
                            view.onError("加载数据失败！");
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
     * 提交自选
     *
     * @param params
     */
    public void mCommitSubListData(HttpParams params) {
        // Posts the user's subject selection. Unlike the list loaders, success hands the raw reply
        // straight to the view, with no name/value envelope around it.
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.POST, "https://api.app.example/index.php/api/subject/select", String.class, params)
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
                                // The reply is parsed once and reused for both the code check and
                                // the message, rather than reparsing the text for each lookup.
                                JSONObject jsonObject = new JSONObject(str);
                                if (jsonObject.optString("code").equals("200")) {
                                    view.onQuestionbankSuccess(str);
                                } else {
                                    view.onError(jsonObject.optString("message"));
                                }
                            } catch (Exception e) {
                                // A parse failure is only printed, with no error callback.
                                // onComplete still hides the loading indicator afterwards.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            // Stream failures hide the loader and show a fixed load-failure
                            // message.
                            view.onError("数据加载失败");
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();
                        }
                    });
        }
    }

    /**
     * 提交答案
     *
     * @param params
     */
    public void mCommitAns(HttpParams params) {
        // Posts one answer record. A unit_id in the params switches to HttpManageApi.setanswerApi;
        // otherwise the fixed answer URL is used.
        if (isViewAttached()) {
            String url;
            if (params.urlParamsMap.containsKey("unit_id")) {
                url = HttpManageApi.setanswerApi;
            } else {
                url = "https://api.app.example/index.php/api/answer/answer";
            }
            HttpManagerService.<String>request(null, HttpMethod.POST, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {

                        // This request neither shows a loading indicator at subscription nor hides
                        // one in its terminal callbacks.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                // Only failure reaches the view. A non-200 code here and a stream
                                // failure in onError show the same message: the answer record
                                // failed to submit and this question's analysis will not be saved
                                // on the server. A 200 reply produces no callback.
                                if (!new JSONObject(s).optString("code").equals("200")) {
                                    view.onError("提交答题记录失败，此题解析将不被保存至服务器");
                                }
                            } catch (Exception e) {
                                // A reply that is not JSON is only printed, with no message to the
                                // user.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onError("提交答题记录失败，此题解析将不被保存至服务器");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Fetches answer statistics as a typed QuestionStaticBean. It routes to
     * HttpManageApi.setstatisticsApi when unit_id is present, otherwise to the fixed statistics
     * URL.
     */
    public void getStaticsData(HttpParams params) {
        if (isViewAttached()) {
            String url;
            if (params.urlParamsMap.containsKey("unit_id")) {
                url = HttpManageApi.setstatisticsApi;
            } else {
                url = "https://api.app.example/index.php/api/question/statistics";
            }
            HttpManagerService.<QuestionStaticBean>request(null, HttpMethod.GET, url, QuestionStaticBean.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<QuestionStaticBean>() {

                        // This request involves no loading indicator at any stage.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(QuestionStaticBean mStatics) {
                            try {
                                // On 200, only getData() is turned back into JSON with Gson. The
                                // envelope's value therefore holds the data payload alone, not the
                                // whole reply with code and message as in the text-based methods.
                                if (mStatics.getCode() == 200) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "statics");
                                    jsonObject.put("value", new Gson().toJson(mStatics.getData()).toString());
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    // Non-200 codes pass the bean's message field to the view.
                                    view.onError(mStatics.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        // Stream failures produce no callback to the view for this request.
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
     * Posts to the question-collection endpoint, or to HttpManageApi.setcollectionApi when unit_id
     * is present. Success is signalled by the "collect" tag alone.
     */
    public void submitFavorites(HttpParams params) {
        if (isViewAttached()) {
            String url;
            if (params.urlParamsMap.containsKey("unit_id")) {
                url = HttpManageApi.setcollectionApi;
            } else {
                url = "https://api.app.example/index.php/api/collection/question";
            }
            HttpManagerService.<String>request(null, HttpMethod.POST, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                // Only the exact string "200" counts as success; a code of 201 or
                                // anything else forwards the message field.
                                if (new JSONObject(s).optString("code").equals("200")) {
                                    // The "collect" envelope carries no value field, so the view
                                    // learns only that the call succeeded; the rest of the reply
                                    // is not passed on.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "collect");
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {

                                    view.onError(new JSONObject(s).optString("message"));

                                }
                            } catch (Exception e) {
                                // A reply that is not JSON is only printed, and onComplete then
                                // clears the loading indicator.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A stream failure hides the loader and then shows a generic
                            // operation-failed message.
                            view.dismissLoading();
                            view.onError("操作失败！");
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();
                        }
                    });
        }
    }

    /**
     * Posts a user label to the setUserLabel endpoint, or to HttpManageApi.setsetUserLabelApi for
     * params carrying unit_id. It follows the same flow as submitFavorites, with the tag "label".
     */
    public void putLabel(HttpParams params) {
        if (isViewAttached()) {
            String url;
            if (params.urlParamsMap.containsKey("unit_id")) {
                url = HttpManageApi.setsetUserLabelApi;
            } else {
                url = "https://api.app.example/index.php/api/question/setUserLabel";
            }
            HttpManagerService.<String>request(null, HttpMethod.POST, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    // Like "collect", the "label" envelope carries only its tag
                                    // and no value.
                                    jsonObject.put("name", "label");
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError(new JSONObject(s).optString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            view.onError("操作失败！");
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();
                        }
                    });
        }
    }

    /**
     * Posts an error record. Here both URLs are literals: the unitQuestion recordError path for
     * unit_id params and the question recordError path otherwise.
     */
    public void putErrorData(HttpParams params) {
        if (isViewAttached()) {
            String url;
            if (params.urlParamsMap.containsKey("unit_id")) {
                url = "https://api.app.example/index.php/api/unitQuestion/recordError";
            } else {
                url = "https://api.app.example/index.php/api/question/recordError";
            }
            HttpManagerService.<String>request(null, HttpMethod.POST, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String requestCommonBean) {
                            try {
                                // This method parses with fastjson rather than org.json. getString
                                // yields null for a missing code, and "200".equals(null) is false,
                                // so a reply without a code goes to the message branch instead of
                                // throwing.
                                if ("200".equals(com.alibaba.fastjson.JSONObject.parseObject(requestCommonBean).getString("code"))) {
                                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                    // The "errorCorr" envelope carries only the tag, built with a
                                    // fastjson object this time.
                                    jsonObject.put("name", "errorCorr");
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    // If message is also missing, getString returns null and the
                                    // toString() call throws. The catch below then shows the
                                    // parse-error message instead.
                                    view.onError(com.alibaba.fastjson.JSONObject.parseObject(requestCommonBean).getString("message").toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse failure is printed and then reported to the view with a
                                // fixed parse-error message.
                                view.onError("数据解析异常");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            view.onError("请求失败");
                        }

                        @Override
                        public void onComplete() {

                            // onComplete hides the loader shown at subscription, as in the other
                            // methods that show one.
                            view.dismissLoading();
                        }
                    });
        }
    }

    //获取套题列表
    public void getQuestionSetListData(HttpParams params) {
        // Fetches from the single endpoint HttpManageApi.mSetListApi with the caller's params,
        // without a loading indicator. Success is tagged "qsetlist".
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.mSetListApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                // Parsed with fastjson. If code is absent, getString returns null
                                // and the following equals call throws a NullPointerException,
                                // which the catch turns into the parse-failed message.
                                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
                                if (jsonObject.getString("code").equals("200")) {
                                    com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
                                    jsonObject1.put("name", "qsetlist");
                                    // value is put as the raw string s, so serialising the
                                    // envelope escapes the reply inside it, just as the org.json
                                    // variants do.
                                    jsonObject1.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject1.toString());

                                } else {
                                    view.onError(jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onError("数据解析失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A stream failure shows a request-failed message. No loader was
                            // shown, so none is hidden.
                            view.onError("请求失败！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    // 获取全部套题列表
    public void getQuestionSetMoreListData(HttpParams params) {
        // Follows the same flow as getQuestionSetListData against HttpManageApi.unitListApi. The
        // tag "qsetmorelist" lets the view tell the two list replies apart.
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.unitListApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
                                // As in getQuestionSetListData, a missing code throws inside
                                // equals and ends in the parse-failure message.
                                if (jsonObject.getString("code").equals("200")) {
                                    com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
                                    jsonObject1.put("name", "qsetmorelist");
                                    jsonObject1.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject1.toString());

                                } else {
                                    view.onError(jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onError("数据解析失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onError("请求失败！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    //  获取某一套的题目列表
    public void getQuestionList(HttpParams params) {
        // Loads the questions of one set from HttpManageApi.mListchapterUrl with a loading
        // indicator. Success is tagged "quesheet".
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.mListchapterUrl, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String chapterNewBean) {
                            try {
                                // Worked cases: {"code":"200"} and {"code":200} both give
                                // optString "200" and succeed, while {"code":"0","message":"x"}
                                // sends "x" to onError.
                                if (new JSONObject(chapterNewBean).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "quesheet");
                                    jsonObject.put("value", chapterNewBean);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError(new JSONObject(chapterNewBean).optString("message"));
                                }
                            } catch (Exception e) {
                                // Text that is not JSON is printed and reported as a parse
                                // failure, and onComplete still hides the loader.
                                e.printStackTrace();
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
     * POSTs the caller's params to HttpManageApi.collectionApi without a loading indicator.
     * Success is tagged "quesheetcollect".
     */
    public void getQuestionCollectList(HttpParams params) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.POST, HttpManageApi.collectionApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String chapterNewBean) {
                            try {
                                // The code and message handling matches getQuestionList; only the
                                // tag differs, and the tag is what lets the view tell the two
                                // replies apart.
                                if (new JSONObject(chapterNewBean).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "quesheetcollect");
                                    jsonObject.put("value", chapterNewBean);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError(new JSONObject(chapterNewBean).optString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.onError("数据解析失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            // Stream failures show a request-failed message; no loader is
                            // involved.
                            view.onError("请求失败！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Loads analysis data from HttpManageApi.ownSetApi when unit_id is present, otherwise from
     * HttpManageApi.ownanalysisApi. Success is tagged "ownanalysis" and no loading indicator is
     * shown.
     */
    public void getQuestionAnalusis(HttpParams params) {
        if (isViewAttached()) {
            String url;
            if (params.urlParamsMap.containsKey("unit_id")) {
                url = HttpManageApi.ownSetApi;
            } else {
                url = HttpManageApi.ownanalysisApi;
            }
            HttpManagerService.<String>request(null, HttpMethod.GET, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String chapterNewBean) {
                            try {
                                if (new JSONObject(chapterNewBean).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "ownanalysis");
                                    jsonObject.put("value", chapterNewBean);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    // Any non-200 code forwards the message field, which is ""
                                    // when the reply has none.
                                    view.onError(new JSONObject(chapterNewBean).optString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Parse failures are printed and reported to the view with a
                                // parse-failed message.
                                view.onError("数据解析失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onError("请求失败！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    // 获取题目的详情
    public void getQuestionInfoList(HttpParams params) {
        // Chooses HttpManageApi.questionSetinfoApi for params with unit_id and questiononeinfoApi
        // otherwise. Success is tagged "questionOneList" with the raw reply as value.
        if (isViewAttached()) {
            String url;
            if (params.urlParamsMap.containsKey("unit_id")) {
                url = HttpManageApi.questionSetinfoApi;
            } else {
                url = HttpManageApi.questiononeinfoApi;
            }
            HttpManagerService.<String>request(null, HttpMethod.GET, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "questionOneList");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    // optString never returns null, falling back to "", so the
                                    // view always receives a non-null string here.
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {
                                // Parse failures are only printed; the loading indicator is still
                                // cleared by onComplete.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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

    //  获取活动页面的内容
    public void getActivityInfo(HttpParams params) {
        // Selects the endpoint on the sid key rather than unit_id: with sid present it uses
        // HttpManageApi.qactivityApi, without it setactivityApi.
        if (isViewAttached()) {
            String url;
            if (params.urlParamsMap.containsKey("sid")) {
                url = HttpManageApi.qactivityApi;
            } else {
                url = HttpManageApi.setactivityApi;
            }
            HttpManagerService.<String>request(null, HttpMethod.GET, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    // Success is tagged "qactivityinfo", with the raw reply kept
                                    // as the value.
                                    jsonObject.put("name", "qactivityinfo");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {
                                // Parse failures are only printed; onComplete hides the loader
                                // afterwards.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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

    // 获取题目的分享信息
    public void getQuestionShareInfo(HttpParams params) {
        // Also keyed on sid: questionshareApi when present, setshareApi otherwise. The request is
        // sent as a POST and success is tagged "questionShareInfo".
        if (isViewAttached()) {
            String url;
            if (params.urlParamsMap.containsKey("sid")) {
                url = HttpManageApi.questionshareApi;
            } else {
                url = HttpManageApi.setshareApi;
            }
            HttpManagerService.<String>request(null, HttpMethod.POST, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "questionShareInfo");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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

    /**
     * POSTs to HttpManageApi.powerSetApi for params with unit_id, or to powerApi otherwise.
     * Success is tagged "openanasisprivate" and carries the raw reply.
     */
    public void putPowerMethod(HttpParams params) {
        if (isViewAttached()) {
            String url;
            if (params.urlParamsMap.containsKey("unit_id")) {
                url = HttpManageApi.powerSetApi;
            } else {
                url = HttpManageApi.powerApi;
            }
            HttpManagerService.<String>request(null, HttpMethod.POST, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "openanasisprivate");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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

    /**
     * POSTs to viewpointSetApi or viewpointApi depending on unit_id. Success wraps the raw reply
     * with an empty name tag.
     */
    public void putviewpoint(HttpParams params) {
        if (isViewAttached()) {
            String url;
            if (params.urlParamsMap.containsKey("unit_id")) {
                url = HttpManageApi.viewpointSetApi;
            } else {
                url = HttpManageApi.viewpointApi;
            }
            HttpManagerService.<String>request(null, HttpMethod.POST, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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

    // 所有人的解析
    public void getAllAnalysisData(HttpParams params) {
        // Uses the single fixed endpoint HttpManageApi.allListApi. The caller's params are
        // forwarded as they are, and the reply is tagged "allListData".
        if (isViewAttached()) {

            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.allListApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "allListData");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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

    // 获取年卷
    public void AofYearQData(HttpParams params) {
        // Loads year lists from HttpManageApi.yearlistApi without a loading indicator, tagged
        // "yearlist".
        if (isViewAttached()) {

            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.yearlistApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                if (new JSONObject(s).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "yearlist");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse failure here is printed and reported to the view with a
                                // short parse-failed message.
                                view.onError("解析失败！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            // A stream failure shows a load-failure message; no loader was shown,
                            // so none is hidden.
                            view.onError("数据加载失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    //获取试题视频
    public void getQuestionVideo(HttpParams params) {
        // Requests HttpManageApi.setvinfoApi with a loading indicator. Success is tagged
        // "questionVideoinfo".
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.setvinfoApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "questionVideoinfo");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            // The stream failure's stack trace is printed between hiding the
                            // loader and showing the message.
                            e.printStackTrace();
                            view.onError("数据加载失败");
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();

                        }
                    });
        }
    }

    // 获取分享信息
    public void getQVideoPrm(HttpParams params) {
        // GETs HttpManageApi.activityShareApi with a loading indicator, and success is tagged
        // "qvideoshareinfo".
        if (isViewAttached()) {

            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.activityShareApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "qvideoshareinfo");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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

    /**
     * POSTs to HttpManageApi.ashareApi and tags success "qsharesucess", with the raw reply as
     * value.
     */
    public void putShareData(HttpParams params) {
        if (isViewAttached()) {

            HttpManagerService.<String>request(null, HttpMethod.POST, HttpManageApi.ashareApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "qsharesucess");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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

    /**
     * Fetches from HttpManageApi.qunitAdApi. Only a 200 reply reaches the view, tagged "qsetpop";
     * every other outcome just ends the loading indicator.
     */
    public void qsetpopData(HttpParams params) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.qunitAdApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();

                        }

                        @Override
                        public void onNext(String s) {
                            try {
                                // There is no else branch, so a non-200 code produces no view
                                // callback at all.
                                if (new JSONObject(s).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "qsetpop");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A stream failure only hides the loader; no message is shown for this
                            // request.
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
     * GETs HttpManageApi.minfoUrl without a loading indicator, and success is tagged "esData".
     * Parse failures and stream failures each show their own fixed message.
     */
    public void getEsData(HttpParams params) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.minfoUrl, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            try {

                                if (new JSONObject(s).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "esData");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {

                                    view.onError(new JSONObject(s).optString("message"));
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                                view.onError("数据加载异常！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onError("请求失败！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * GETs HttpManageApi.mlistAndUserPermission with a loading indicator and tags success
     * "esshareinfo".
     */
    public void getEsShareInfo(HttpParams params) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.mlistAndUserPermission, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "esshareinfo");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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

    //  活动分享
    public void getEsShare(HttpParams params) {
        // POSTs to HttpManageApi.esshareApi with a loading indicator and tags success "esShare".
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.POST, HttpManageApi.esshareApi, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "esShare");
                                    jsonObject.put("value", s);
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError("" + new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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

    // 获取加密的题目信息并解密
    public void getEsQuestionInfo(String url) {
        // Takes a full URL from the caller instead of an HttpManageApi constant, and sends it with
        // an empty parameter set.
        if (isViewAttached()) {
            HttpParams params = new HttpParams();
            HttpManagerService.<String>request(null, HttpMethod.GET, url, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            view.showLoading();
                        }

                        @Override
                        public void onNext(String s) {
                            try {

                                // There is no code check here. The data field is read with
                                // optString and passed to DesUtil.decode together with a fixed key
                                // string, and the decoded text becomes the envelope value.
                                String questionStr = DesUtil.decode("YOUR_DES_KEY", new JSONObject(s).optString("data"));


                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "esquestioninfo");
                                // Unlike the other methods, value holds the decoded payload rather
                                // than the raw reply.
                                jsonObject.put("value", questionStr);
                                view.onQuestionbankSuccess(jsonObject.toString());
                            } catch (Exception e) {
                                // Any exception thrown while parsing or decoding is only printed;
                                // onComplete still hides the loader.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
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

    //提交答案记录

    public void getSubMitAns(HttpParams params) {
        // POSTs to HttpManageApi.mPostBatchUrl with a loading indicator. Success sends only the
        // "submitans" tag.
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.POST, HttpManageApi.mPostBatchUrl, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "submitans");
                                    view.onQuestionbankSuccess(jsonObject.toString());
                                } else {
                                    view.onError(new JSONObject(s).optString("message"));
                                }

                            } catch (Exception e) {
                                // Parse failures are only printed, and the loader is cleared by
                                // onComplete.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            // A stream failure warns that uploading the answer records failed and
                            // that the user must hand in the paper manually, or the records will
                            // not be saved.
                            view.onError("答题记录上传失败，请手动交卷，否则答题记录将不被保存！");
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();
                        }
                    });
        }
    }


    public void redoData(HttpParams params) {
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.POST, HttpManageApi.examredoApi, String.class, params)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {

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


    // 获取统计数据
    public void getStatsData(HttpParams params) {
        // GETs HttpManageApi.mStatsUrl with no loading indicator, and success is tagged
        // "esstatic". Every failure path sends the literal "request" to onError, so the error text
        // identifies which call failed rather than describing the problem.
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.mStatsUrl, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String s) {
                            try {

                                if (new JSONObject(s).optString("code").equals("200")) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "esstatic");
                                    jsonObject.put("value", "" + s);
                                    view.onQuestionbankSuccess(jsonObject.toString());

                                } else {
                                    view.onError("request");
                                }

                            } catch (Exception e) {
                                // Any parse exception is reported with the same "request" string,
                                // and its stack trace is not printed.
                                view.onError("request");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onError("request");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    // 获取上次答题记录
    public void getBatchData(HttpParams params) {
        // Fetches from HttpManageApi.mgetBatchUrl with a loading indicator, and success is tagged
        // "esBatchData". Every failure path reports the literal "initans", so the view can
        // recognise this call's failures by that string.
        if (isViewAttached()) {
            HttpManagerService.<String>request(null, HttpMethod.GET, HttpManageApi.mgetBatchUrl, String.class, params)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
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
                                    jsonObject.put("name", "esBatchData");
                                    jsonObject.put("value", "" + s);
                                    view.onQuestionbankSuccess(jsonObject.toString());

                                } else {
                                    view.onError("initans");
                                }

                            } catch (Exception e) {
                                // Parse exceptions send "initans" without printing a trace, and
                                // onComplete still hides the loader.
                                view.onError("initans");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a stream failure the trace is printed, the loader hidden, and the
                            // same "initans" string sent.
                            e.printStackTrace();
                            view.dismissLoading();
                            view.onError("initans");
                        }

                        @Override
                        public void onComplete() {
                            view.dismissLoading();

                        }
                    });
        }
    }

}
