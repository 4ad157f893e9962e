/*
 * Sends answer-sheet requests for an attached AnswerView and turns each reply into a call on that
 * view. Every request method first returns if no view is attached. It then builds an
 * HttpManagerService request, applies RxSchedulers.applyObservableSchedulers(), binds it to the
 * view's lifecycle and subscribes an anonymous Observer. On a reply whose code is "200", most
 * methods wrap the raw body in a small JSON object, with a "name" tag and the body under "value",
 * and pass it to showAnswer, so the view dispatches on the tag. Other codes send the server's
 * message to onError. setEvaluationText instead writes a remark straight into a given TextView,
 * and clearQuestionList, resetAnswers and submitAnswer only forward to clearQuestions or
 * submitAnswers.
 */
package com.telnenix.master.presenter;

import android.widget.TextView;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.contract.DataView;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Holds no fields of its own; view and isViewAttached come from BasePresenter, and every callback
 * below reads view again when the reply arrives.
 */
public class AnswerPresenter extends BasePresenter<DataView.AnswerView> {

    //解析
    public void submitAnalysis(HttpParams p) {
        // With no attached view the request is never sent and nothing is reported, which matters
        // because the callbacks call view directly.
        if (!isViewAttached()) {
            return;
        }
        String url = "";
        // The endpoint depends only on whether the key unit_id is present in the URL parameters,
        // not on what value it holds.
        if (p.urlParamsMap.containsKey("unit_id")) {
            url = ApiUrls.unitAnalysisDetail;
        } else {
            url = ApiUrls.analysisDetail;
        }

        // The first argument is null in every request in this class, and String.class asks for the
        // raw body, which each onNext parses itself.
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, p)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shows the loader as soon as the subscription starts; onComplete or
                        // onError below closes it.
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optString returns an empty text for a missing code, so such a body
                            // falls to the else branch; a numeric 200 is turned into the text
                            // "200" by optString and passes.
                            if (jsonObject.optString("code").equals("200")) {
                                // The view receives, for example, {"name":"analysis","value":"<raw
                                // body>"}; value holds the whole body as one string, so the view
                                // has to parse it again.
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "analysis");
                                jsonObject1.put("value", s);
                                view.showAnswer(jsonObject1.toString());
                            } else {
                                // The body is parsed a second time just to read message; with no
                                // message field, onError gets empty text.
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only submitAnalysis and clearQuestions report a malformed body to the view. In f, setEvaluationText, submitAnswers and submitExamAnswer
                            // it is only printed and the view hears nothing.
                            view.onError("数据解析异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete does not follow onError, so the loader is closed here as
                        // well.
                        view.onError("操作失败！");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });

    }

    /**
     * 获取题目标签
     */
    public void loadQuestionLabels(String sid) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // String concatenation turns a null sid into the text null instead of leaving the
        // parameter null.
        params.put("sid", "" + sid);

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.questionSearchType, String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    // No loader is shown for this request, so neither onError nor onComplete has
                    // one to close. The same holds for setEvaluationText, clearQuestions and submitAnswers.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                // The qlabel tag lets the view tell this reply apart from the
                                // other replies that also arrive through showAnswer.
                                jsonObject1.put("name", "qlabel");
                                jsonObject1.put("value", s);
                                view.showAnswer(jsonObject1.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            // A malformed body is only printed, and the view receives neither data
                            // nor an error.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("操作失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 按得分率获取评语
     */
    public void setEvaluationText(String sid, TextView textView) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // The argument named sid is sent as the scoring_rate parameter.
        params.put("scoring_rate", "" + sid);

        // Unlike submitAnalysis, loadQuestionLabels and submitExamAnswer, this address is written
        // out here instead of being taken from ApiUrls.
        HttpManagerService.request(null, HttpMethod.GET, "https://api.exam-portal.example/index.php/api/answer/remark", String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject(s);
                                // A response without a "data" object is reported to the view as an
                                // error.
                                JSONObject data = jsonObject1.optJSONObject("data");
                                if (data == null) {
                                    view.onError("数据解析异常！");
                                    return;
                                }
                                // The remark sits in a nested field also named data, that is
                                // body.data.data; if the inner field is missing, optString yields
                                // empty text and the TextView is blanked rather than left as it
                                // was.
                                String remarks = data.optString("data");
                                textView.setText(remarks);
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure shows this message but leaves the TextView untouched.
                        view.onError("请求失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 清空答题
     */
    public void clearQuestions(HttpParams p) {
        if (!isViewAttached()) {
            return;
        }
        String url = "";
        if (p.urlParamsMap.containsKey("unit_id")) {
            url = "https://api.exam-portal.example/index.php/api/unitAnswer/clear";
        } else {
            url = "https://api.exam-portal.example/index.php/api/answer/clear";
        }

        // Clearing uses DELETE. As in submitAnalysis, the unit endpoint is chosen only by whether "unit_id" is
        // present.
        HttpManagerService.request(null, HttpMethod.DELETE, url, String.class, p)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                // The tag is clearQuestionList for every entry point, including
                                // resetAnswers and clearQuestions itself, so the view cannot tell
                                // from the tag which one was called.
                                jsonObject1.put("name", "clearQuestionList");
                                jsonObject1.put("value", s);
                                view.showAnswer(jsonObject1.toString());
                            } else {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError("数据解析异常！");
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
     * Sends the same request as clearQuestions with the same parameters, and the reply arrives
     * with the same tag.
     */
    public void clearQuestionList(HttpParams p) {
        clearQuestions(p);
    }

    /**
     * Also forwards to clearQuestions, so resetting uses the same DELETE request and endpoint
     * choice.
     */
    public void resetAnswers(HttpParams p) {
        clearQuestions(p);
    }

    /**
     * Forwards unchanged to submitAnswers; both names send the same answerAll request.
     */
    public void submitAnswer(String p, String sid) {
        submitAnswers(p, sid);
    }

    /**
     * 提交全部答案
     */
    public void submitAnswers(String p, String sid) {
        if (!isViewAttached()) {
            return;
        }
        HttpParams params = new HttpParams();
        // p is sent as one answer parameter exactly as given, and this method neither builds nor
        // checks its format.
        params.put("answer", p);
        params.put("sid", "" + sid);

        HttpManagerService.request(null, HttpMethod.POST, "https://api.exam-portal.example/index.php/api/answer/answerAll", String.class, params)
                .compose(RxSchedulers.applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("code").equals("200")) {
                                JSONObject jsonObject1 = new JSONObject();
                                // The tag here is the full endpoint address instead of a short
                                // word, so the view must match on exactly that string; changing
                                // the address in this line without changing the view's check stops
                                // the reply from being handled.
                                jsonObject1.put("name", "https://api.exam-portal.example/index.php/api/answer/answerAll");
                                jsonObject1.put("value", s);
                                view.showAnswer(jsonObject1.toString());
                            } else {
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("数据提交失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 传分析返回
     */
    public void submitExamAnswer(HttpParams p) {
        if (!isViewAttached()) {
            return;
        }
        // The caller's parameters go unchanged to examAnalysis, and unlike submitAnalysis there is
        // no switch on unit_id.
        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.examAnalysis, String.class, p)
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
                                // The view has to check for this exact tag spelling to pick up the
                                // reply.
                                jsonObject1.put("name", "esanasislydata");
                                jsonObject1.put("value", s);
                                view.showAnswer(jsonObject1.toString());
                            } else {
                                view.onError("" + new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loader is closed before the error is shown here, the reverse of submitAnalysis.
                        // Either order works, but it must be closed, because onComplete does not
                        // run after onError.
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
