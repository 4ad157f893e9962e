/*
 * Sends question, exam, unit and sharing requests to HTTP endpoints and reports each reply back
 * through the view inherited from BasePresenter, keeping no state of its own. Most methods follow
 * the same path: return early unless a view is attached, choose an endpoint (several switch to a
 * unit endpoint when the params carry a "unit_id" key), request the reply as text through
 * HttpManagerService with RxSchedulers and the view's bindLifecycle, and then compare the reply's
 * "code" with 200. Most successful replies reach view.showAnalysis as a small JSON string whose
 * "name" tag marks the request and whose "value", when present, holds the raw reply. Failures go
 * to view.onError. Methods that call onLoadStart when they subscribe also call onLoadSuccess in
 * both onComplete and onError, because an RxJava observer receives only one of those two terminal
 * events.
 */
package com.telnenix.master.presenter;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.QuestionStaticBean;
import com.telnenix.master.bean.SubListBean;
import com.telnenix.master.contract.DataContract;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.telnenix.master.utils.DesUtils;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * The type argument DataContract.AnalysisListener gives the inherited view field the callbacks
 * used here: onLoadStart, onLoadSuccess, onError, showAnalysis and bindLifecycle. Successes from
 * many unrelated requests all go through the one showAnalysis callback. In the wrapped payloads,
 * the "name" tag is the only field that tells one request's success apart from another's, so each
 * tag string here is part of the contract with whoever reads showAnalysis.
 */
public class QuestionPresenter extends BasePresenter<DataContract.AnalysisListener> {


    /**
     * 提交答题记录
     */
    public void submitAnswerRecord(HttpParams httpParams) {
        // Returns before any request is built when isViewAttached reports false, so none of the
        // observer callbacks below can run for a call made without a view. Every method here
        // except the getQuestionList alias opens with this same guard, and getQuestionList reaches
        // it through loadQuestionOneList.
        if (!isViewAttached()) {
            return;
        }

        // Default endpoint for an answer record. It is replaced by ApiUrls.unitQuestionAnswer when
        // the params name a unit.
        String url = "https://api.quizapp.example/index.php/api/answer/answer";

        // containsKey checks only whether the key is present in the URL parameter map, never its
        // value. A params object holding unit_id with any value, even an empty one, therefore goes
        // to the unit endpoint. Example: params {unit_id=12, ...} are posted to
        // ApiUrls.unitQuestionAnswer, and the same params without unit_id keep the default
        // endpoint.
        if (httpParams.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionAnswer;
        }
        // Asks for the reply body as a String and applies RxSchedulers.applyObservableSchedulers
        // for threading. The stream is then converted with as(view.bindLifecycle()), so the
        // subscribe call goes through the view's binding and not through the raw Observable.
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    // No onLoadStart is raised for this submission. For the same reason, neither
                    // onComplete nor onError calls onLoadSuccess, and the loading state is never
                    // touched.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A 200 code needs no view call here; only failures are surfaced.
                            // org.json optString returns the text form of a number and an empty
                            // string for a missing key. So both {"code":200} and {"code":"200"}
                            // count as success, and a reply without "code" falls to the failure
                            // message.
                            if (jsonObject.optString("code").equals("200")) {

                            } else {
                                view.onError("提交答题记录失败，此题解析将不被保存至服务器");
                            }
                        } catch (Exception e) {
                            // Text that org.json cannot parse throws here and gets the same
                            // message as a non-200 code. The view cannot tell a rejected
                            // submission from an unreadable reply.
                            e.printStackTrace();
                            view.onError("提交答题记录失败，此题解析将不被保存至服务器");
                        }
                    }

                    // Request failures signalled by the observable end here with the same message
                    // again. All three failure paths of this method therefore look identical to
                    // the view.
                    @Override
                    public void onError(Throwable e) {
                        view.onError("提交答题记录失败，此题解析将不被保存至服务器");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 选择科目
     */
    public void selectSubject(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // Fixed endpoint with no unit_id variant, unlike most of the write requests in this class.
        String url = "https://api.quizapp.example/index.php/api/subject/select";
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    // onLoadStart runs at subscription. The matching onLoadSuccess sits in both
                    // onComplete and onError, because an observer gets exactly one of those
                    // terminal calls, and clearing the loading state in only one of them would
                    // leave it raised on the other path.
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                // Unlike the wrapped replies elsewhere, the server's own JSON text
                                // is passed to showAnalysis unchanged, with no name/value wrapper
                                // around it.
                                view.showAnalysis(result);
                            } else {
                                // A non-200 reply shows the server's "message". optString turns a
                                // missing message into an empty string, so onError still gets a
                                // non-null argument.
                                view.onError(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed. The view still gets onLoadSuccess
                            // from onComplete, but no error text.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading state is cleared first and the error reported after it. Most
                        // methods in this class use that order.
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }


    /**
     * 题目纠错
     */
    public void recordQuestionError(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // Two hard-coded endpoints: the question endpoint by default, and the unit endpoint below
        // when unit_id is present in the params.
        String url = "https://api.quizapp.example/index.php/api/question/recordError";
        if (httpParams.urlParamsMap.containsKey("unit_id")) {
            url = "https://api.quizapp.example/index.php/api/unitQuestion/recordError";
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Raises the loading state. It is cleared by onLoadSuccess in onError or
                        // onComplete, whichever ends the stream.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        // A reply that is not JSON, that has no "code", or a failure without a
                        // "message" is reported to the view as a request failure.
                        try {
                            if (JSON.parseObject(result).getString("code").equals("200")) {
                                // On success the reply body is dropped, and the view receives only
                                // a fastjson wrapper carrying the tag, serialized as
                                // {"name":"errorCorr"}.
                                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                                jsonObject.put("name", "errorCorr");
                                view.showAnalysis(jsonObject.toString());
                            } else {
                                // The reply is parsed a second time just to read "message".
                                // fastjson getString gives null for a missing key, and the
                                // toString call on that null throws, which sends this case into
                                // the catch below.
                                view.onError(JSON.parseObject(result).getString("message").toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This catch also handles the null "code" case from the success check:
                            // equals called on a null code throws before either branch runs.
                            view.onError("请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
     * 题目标记
     */
    public void setQuestionLabel(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // Default label endpoint. ApiUrls.unitQuestionSetUserLabel replaces it when unit_id is
        // present.
        String url = "https://api.quizapp.example/index.php/api/question/setUserLabel";

        if (httpParams.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionSetUserLabel;
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                // Success sends {"name":"label"} with no "value", so nothing from
                                // the reply body reaches the view.
                                JSONObject json = new JSONObject();
                                json.put("name", "label");
                                view.showAnalysis(json.toString());
                            } else {
                                // Parses the same text again to read "message". This cannot fail,
                                // because the identical string already parsed on the line above.
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            // Exceptions here are only printed. No error reaches the view,
                            // although onComplete still clears the loading state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("操作失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 私人解析
     */
    public void fetchPrivateAnalysis(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // Endpoint pair from ApiUrls: analysisPower normally, and unitAnalysisPower when the
        // params carry unit_id.
        String url = ApiUrls.analysisPower;
        if (httpParams.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitAnalysisPower;
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "openanasisprivate");
                                // The whole reply is embedded as a string under "value", so the
                                // receiver gets escaped JSON that it must parse again. Example: a
                                // reply {"code":200,"data":{}} becomes
                                // {"name":"openanasisprivate","value":"{\"code\":200,\"data\":{}}"},
                                // and org.json may emit the two keys in either order.
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                // The leading "" does not change the text, because optString never
                                // returns null. A missing message is shown as an empty error.
                                view.onError("" + new JSONObject(result).optString("message"));

                            }
                        } catch (Exception e) {
                            // A parse failure is printed but not reported, so the view sees the
                            // load end with neither data nor error.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }


    /**
     * 分享题目
     */
    public void fetchQuestionShare(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // POSTs to ApiUrls.activityShare, the same endpoint used by loadEsShare and
        // loadQuestionShareInfo. The three differ only in the tag they attach to a 200 reply:
        // qsharesucess here.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.activityShare, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "qsharesucess");
                                json.put("value", result);
                                view.showAnalysis(json.toString());

                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }


    /**
     * Posts a vote to ApiUrls.analysisViewpoint, or to ApiUrls.unitAnalysisViewpoint when the
     * params carry unit_id. It raises and clears the loading state like fetchPrivateAnalysis and
     * sends the raw reply under "value".
     */
    public void voteAnalysis(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        String url = ApiUrls.analysisViewpoint;
        if (httpParams.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitAnalysisViewpoint;
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                // The tag here is an empty string, unlike the named tags of the
                                // other wrappers. The reply itself still travels under "value".
                                json.put("name", "");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * GETs ApiUrls.questionSetPopup and forwards only a 200 reply, tagged qsetpop, with the raw
     * body under "value". Any other code makes no view call at all. A request failure only clears
     * the loading state. The view therefore hears about the popup only when the server answers
     * 200.
     */
    public void fetchSetPopup(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.questionSetPopup, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // There is no else branch, so a non-200 reply ends silently apart from
                            // onComplete clearing the loading state.
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "qsetpop");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }


    /**
     * POSTs the caller's params to ApiUrls.examRedo and ignores the outcome: the doOnSubscribe
     * consumer and all four observer methods are empty, so the request itself is the only effect.
     * Instead of RxSchedulers and view.bindLifecycle, it subscribes on the io scheduler and
     * observes on the Android main thread directly, so the view's binding plays no part in this
     * subscription. The attached-view guard still applies at call time.
     */
    public void prefetchData(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // Only transport is performed here. Neither a reply nor an error is read, so callers
        // cannot learn from this presenter whether the request succeeded.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.examRedo, String.class, httpParams)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {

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
     * 题目收藏
     */
    public void collectQuestion(HttpParams httpParams) {

        if (!isViewAttached()) {
            return;
        }
        // Default collection endpoint. ApiUrls.unitQuestionCollection is used instead when unit_id
        // is present.
        String url = "https://api.quizapp.example/index.php/api/collection/question";
        if (httpParams.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionCollection;
        }

        HttpManagerService.request(null, HttpMethod.POST, url, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                // Success sends only {"name":"collect"}, with no reply body,
                                // matching the label and submit wrappers.
                                JSONObject json = new JSONObject();
                                json.put("name", "collect");
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure is printed only. onComplete still calls
                            // onLoadSuccess, so the loading state ends without a message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("操作失败！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 章节列表
     */
    public void loadChapterList(String type, String sid) {
        if (!isViewAttached()) {
            return;
        }
        // Builds its own params from the two arguments instead of accepting an HttpParams. Callers
        // cannot add further keys, and the unit_id switch used elsewhere has no way to apply.
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        httpParams.put("sid", sid);
        // GET against a fixed endpoint. type and sid are sent under exactly those key names.
        HttpManagerService.request(null, HttpMethod.GET, "https://api.quizapp.example/index.php/api/chapter/list", String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    // No loading state is raised here, yet onError and onComplete below still call
                    // onLoadSuccess.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "chapterNewBeanlist");
                                // The "" + result concatenation yields the same text as result,
                                // because RxJava 2 never delivers a null item to onNext.
                                json.put("value", "" + result);
                                view.showAnalysis(json.toString());
                            } else if (new JSONObject(result).optString("code").equals("500")) {
                                view.onError(new JSONObject(result).optString("message"));
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            // Unlike several other methods here, a parse failure is reported to
                            // the view with a fixed parse-error message.
                            view.onError("数据解析异常");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }


    //年份列表

    public void loadYearList(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // GETs ApiUrls.yearsList. This method neither raises nor clears the loading state on any
        // path; its only view calls are showAnalysis and onError.
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.yearsList, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                // Tag yearlist, with the raw reply under "value".
                                json.put("name", "yearlist");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unreadable text is reported with a fixed parse message, and request
                            // failures with a fixed load message below. Every failure path here
                            // therefore reaches the view.
                            view.onError("解析失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * GETs ApiUrls.activityPermission and tags a 200 reply qactivityinfo. loadEsShareInfo and
     * loadVideoShareInfo call the same endpoint and differ only in their tags, esshareinfo and
     * qvideoshareinfo, so the tag is all that tells these three replies apart in showAnalysis.
     */
    public void loadActivityInfo(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.activityPermission, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "qactivityinfo");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * GETs ApiUrls.analysisAllList with the caller's params and the loading state raised. A 200
     * reply goes out tagged allListData with the raw body under "value". A non-200 reply shows the
     * server message, and a parse failure is printed only.
     */
    public void getAnalysisList(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.analysisAllList, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "allListData");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }


                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * Sends a GET to ApiUrls.examAnswerSubmit and tags a 200 reply esBatchData, with the raw text
     * under "value". The loading state is raised at subscription and cleared in onError or
     * onComplete.
     */
    public void loadEsBatchData(HttpParams httpParams) {

        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.examAnswerSubmit, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "esBatchData");
                                json.put("value", "" + result);
                                view.showAnalysis(json.toString());
                            } else {
                                // Every failure path passes the same literal "initans" to onError
                                // instead of a server message: a non-200 code, unreadable text and
                                // a request failure. The view receives one fixed value for all
                                // three.
                                view.onError("initans");
                            }
                        } catch (Exception e) {
                            view.onError("initans");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is printed before the loading state is cleared. This is
                        // the only failure path of the method that logs.
                        e.printStackTrace();
                        view.onLoadSuccess();
                        view.onError("initans");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * GETs ApiUrls.examInfo without any loading signal. Success is tagged esData. A non-200 reply
     * shows the server message, a parse failure a fixed parse message, and a request failure a
     * fixed request message, so each failure kind reaches the view with its own text.
     */
    public void loadEsData(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.examInfo, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "esData");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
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


    /**
     * The id argument is used as the full request URL and sent with an empty HttpParams, so the
     * caller must pass a complete address. The reply's "code" is not consulted here. Its "data"
     * field is decrypted with DesUtils.decrypt under a fixed key string, and the resulting text
     * goes to the view tagged esquestioninfo.
     */
    public void loadEsQuestionInfo(String id) {
        if (!isViewAttached()) {
            return;
        }

        // GET with no parameters. Everything the server needs has to be encoded in the id string
        // itself.
        HttpManagerService.request(null, HttpMethod.GET, id, String.class, new HttpParams())
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString yields an empty string when "data" is absent, so
                            // decryption is still attempted in that case.
                            String val = jsonObject.optString("data");
                            String decrypt = DesUtils.decrypt("YOUR_DECRYPT_KEY", val);
                            JSONObject json = new JSONObject();
                            json.put("name", "esquestioninfo");
                            json.put("value", decrypt);
                            view.showAnalysis(json.toString());
                        } catch (Exception e) {
                            // Any parse or decryption exception is only printed. onComplete still
                            // calls onLoadSuccess, so the view sees the load end with no data and
                            // no error.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * POSTs to ApiUrls.activityShare, the endpoint shared with fetchQuestionShare and
     * loadQuestionShareInfo, and tags a 200 reply esShare. The loading and failure handling match
     * fetchQuestionShare: a server message for non-200, printing only for a parse failure, and a
     * fixed load message for a request failure.
     */
    public void loadEsShare(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.activityShare, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "esShare");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * GETs ApiUrls.activityPermission and tags a 200 reply esshareinfo. Apart from the tag, it
     * follows the same path as loadActivityInfo and loadVideoShareInfo.
     */
    public void loadEsShareInfo(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.activityPermission, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "esshareinfo");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * GETs ApiUrls.activityPermission and tags a 200 reply qvideoshareinfo. Only this tag
     * distinguishes its success payload from those of loadActivityInfo and loadEsShareInfo.
     */
    public void loadVideoShareInfo(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.activityPermission, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "qvideoshareinfo");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    public void loadOwnAnalysis(HttpParams httpParams) {

        if (!isViewAttached()) {
            return;
        }
        // ApiUrls.analysisOwn by default. ApiUrls.unitAnalysisOwn applies when the params carry
        // unit_id, whatever its value.
        String url = ApiUrls.analysisOwn;
        if (httpParams.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitAnalysisOwn;
        }
        HttpManagerService.request(null, HttpMethod.GET, url, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    // No loading signal is raised. For the same reason, onError and onComplete
                    // below make no onLoadSuccess call.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "ownanalysis");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unreadable text is reported with a fixed parse message, so every
                            // failure path of this method reaches the view.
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

    /**
     * POSTs to ApiUrls.unitCollection whatever the params contain; there is no unit_id switch
     * here. It raises no loading state, tags a 200 reply quesheetcollect with the raw body under
     * "value", and reports every failure kind with its own message.
     */
    public void loadQuesheetCollect(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.unitCollection, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "quesheetcollect");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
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


    public void loadQuestionList(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // ApiUrls.unitQuestionList replaces this default endpoint when unit_id is present.
        String url = "https://api.quizapp.example/index.php/api/question/lists";
        if (httpParams.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionList;
        }

        HttpManagerService.request(null, HttpMethod.GET, url, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "questionlist");
                                // The "" prefix leaves the text unchanged, because onNext never
                                // receives null in RxJava 2.
                                json.put("value", "" + result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure is reported and printed. onComplete then still
                            // clears the loading state.
                            view.onError("数据解析异常");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is shown before onLoadSuccess, the reverse of the order most
                        // methods here use.
                        view.onError("加载数据失败！");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }


    /**
     * Alias that forwards the params unchanged to loadQuestionOneList. The attached-view guard and
     * the unit_id endpoint choice both happen there.
     */
    public void getQuestionList(HttpParams httpParams) {
        loadQuestionOneList(httpParams);
    }

    /**
     * Loads question details from ApiUrls.questionInfo, or from ApiUrls.unitQuestionInfo when the
     * params carry unit_id, and tags a 200 reply questionOneList with the raw body under "value".
     * The loading state is raised at subscription. A parse failure is printed only, and request
     * failures show a fixed load message.
     */
    public void loadQuestionOneList(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        String url = ApiUrls.questionInfo;
        if (httpParams.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionInfo;
        }

        HttpManagerService.request(null, HttpMethod.GET, url, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "questionOneList");
                                json.put("value", result);
                                view.showAnalysis(json.toString());

                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * GETs ApiUrls.unitInfo with the loading state raised, and tags a 200 reply quesheet. A
     * non-200 reply shows the server message, unreadable text a fixed parse message, and a request
     * failure a fixed request message after the loading state is cleared.
     */
    public void loadQuesheet(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.unitInfo, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "quesheet");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
     * GETs ApiUrls.unitList without a loading signal and tags a 200 reply qsetlist. It parses with
     * fastjson instead of org.json, so the missing-key behaviour differs from most methods here.
     */
    public void loadSetList(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.unitList, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                            // fastjson getString returns a number as text, so 200 and "200" both
                            // match. A missing "code" gives null, and equals on null throws into
                            // the catch, which reports it as a parse failure.
                            if (jsonObject.getString("code").equals("200")) {
                                com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
                                jsonObject1.put("name", "qsetlist");
                                jsonObject1.put("value", result);
                                view.showAnalysis(jsonObject1.toString());
                            } else {
                                // With fastjson, a missing "message" is passed to onError as null,
                                // not as an empty string.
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


    /**
     * Same flow as loadSetList against ApiUrls.unitDirectory, tagging a 200 reply qsetmorelist. It
     * raises no loading state, parses with fastjson, and reports parse and request failures with
     * fixed messages.
     */
    public void loadSetMoreList(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.unitDirectory, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                            if (jsonObject.getString("code").equals("200")) {
                                com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
                                jsonObject1.put("name", "qsetmorelist");
                                jsonObject1.put("value", result);
                                view.showAnalysis(jsonObject1.toString());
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

    /**
     * POSTs to ApiUrls.activityShare and tags a 200 reply questionShareInfo. It is the third
     * caller of that endpoint, after fetchQuestionShare and loadEsShare, and differs from them
     * only in the tag.
     */
    public void loadQuestionShareInfo(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.activityShare, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "questionShareInfo");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * GETs ApiUrls.questionVideoInfo with the loading state raised, and tags a 200 reply
     * questionVideoinfo. A non-200 reply shows the server message, and a parse failure is printed
     * only.
     */
    public void loadQuestionVideoInfo(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.questionVideoInfo, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "questionVideoinfo");
                                json.put("value", result);
                                view.showAnalysis(json.toString());
                            } else {
                                view.onError("" + new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        // Prints the throwable after clearing the loading state and before
                        // reporting. This is the only failure path of the method that logs.
                        e.printStackTrace();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }

    /**
     * 获取统计数据
     */
    public void loadStatistics(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        // ApiUrls.unitQuestionStatistics replaces this default endpoint when unit_id is present.
        String url = "https://api.quizapp.example/index.php/api/question/statistics";
        if (httpParams.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitQuestionStatistics;
        }
        // Asks HttpManagerService for a QuestionStaticBean instead of a String. The code check
        // below is therefore an int comparison on getCode(), not a text comparison.
        HttpManagerService.request(null, HttpMethod.GET, url, QuestionStaticBean.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<QuestionStaticBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QuestionStaticBean result) {
                        try {
                            if (result.getCode() == 200) {
                                JSONObject json = new JSONObject();
                                json.put("name", "statics");
                                // Only getData() is re-serialized with Gson and sent under "value"
                                // with the tag statics. The envelope's code and message do not
                                // reach showAnalysis, and the value is a JSON string that the
                                // receiver must parse again.
                                json.put("value", new Gson().toJson(result.getData()).toString());
                                view.showAnalysis(json.toString());

                            } else {
                                view.onError(result.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A request failure makes no view call here. No loading state was raised, so
                    // there is nothing to clear.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * GETs ApiUrls.examStat without any loading signal, and tags a 200 reply esstatic with the raw
     * text under "value".
     */
    public void loadEsStatic(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.examStat, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "esstatic");
                                json.put("value", "" + result);
                                view.showAnalysis(json.toString());
                            } else {
                                // Every failure path, whether non-200, unreadable text or a
                                // request failure, passes the literal "request" to onError instead
                                // of a server message.
                                view.onError("request");
                            }
                        } catch (Exception e) {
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

    /**
     * Takes no arguments and always sends an empty HttpParams. The reply is parsed into
     * SubListBean, and on code 200 the bean object itself goes to showAnalysis, with no tag and no
     * JSON string around it.
     */
    public void loadSubjectList() {
        if (!isViewAttached()) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, "https://api.quizapp.example/index.php/api/subject/list", SubListBean.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<SubListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(SubListBean result) {
                        // There is no try/catch in this onNext; the bean's getters are read
                        // directly. Code 500 and any other non-200 code both go to onError, but
                        // only the latter carries the bean's message.
                        if (result.getCode() == 200) {
                            view.showAnalysis(result);
                        } else if (result.getCode() == 500) {
                            // A code of 500 reports an empty string, not the server's message.
                            view.onError("");
                        } else {
                            view.onError(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }


    /**
     * POSTs the caller's params to ApiUrls.answerSubmit with the loading state raised. On code 200
     * the view receives only {"name":"submitans"}, with no reply body.
     */
    public void submitAnswer(HttpParams httpParams) {
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.answerSubmit, String.class, httpParams)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject json = new JSONObject();
                                json.put("name", "submitans");
                                view.showAnalysis(json.toString());
                            } else {
                                // A non-200 reply shows the server's own "message", which
                                // optString turns into an empty string when it is absent.
                                view.onError(new JSONObject(result).optString("message"));
                            }
                        } catch (Exception e) {
                            // A reply that is not JSON is printed and reported with the warning
                            // about lost answer records.
                            e.printStackTrace();
                            view.onError("答题记录上传失败，请手动交卷，否则答题记录将不被保存！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                        // This warning is shown for transport failures and unreadable replies. A
                        // non-200 reply shows the server message instead.
                        view.onError("答题记录上传失败，请手动交卷，否则答题记录将不被保存！");
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }


}
