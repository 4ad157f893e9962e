/*
 * Sends English-study requests for a word popup and hands each result to the WordPopupCallback
 * given at construction, not to the base presenter's view. Each successful reply is wrapped in a
 * JSONObject whose "name" is the ApiUrls constant of the endpoint that produced it, so one
 * onResponse can tell the five request kinds apart. None of the methods check for an attached view
 * or bind to a lifecycle. Requests mapped to a bean check its numeric code before forwarding,
 * while the two that read a raw JSONObject forward whatever arrives.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.activity.english.pop.WordPopupCallback;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.EnglishMakingsSplitBean;
import com.telnenix.master.bean.EnglistWordListBean;
import com.telnenix.master.bean.WordTranslateBean;
import com.telnenix.master.contract.EnglishContract;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class EnglishPresenter extends BasePresenter<EnglishContract.EnglishView> {

    /**
     * The only receiver of results in this presenter; it is set once in the constructor and must
     * be non-null, since every callback calls it without a check.
     */
    private WordPopupCallback popView;

    public EnglishPresenter(WordPopupCallback popView) {
        this.popView = popView;
    }

    /**
     * Posts a word with its type and sid to the collection endpoint; the type is echoed back in
     * the wrapper so the popup knows which action the reply belongs to.
     */
    public void queryWordSplit(final String word, final String type,final String sid){

        HttpParams params = new HttpParams();
        params.put("word", word);
        params.put("type", type);
        params.put("sid", sid);

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.wordCollection, JSONObject.class,params)
                .compose(RxSchedulers.<JSONObject>applyObservableSchedulers())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Example: for type "1" the popup receives {"name":
                            // ApiUrls.wordCollection, "type":"1", "data": {...reply...}}, with the
                            // reply nested as an object and its code not inspected here.
                            jsonObject.put("name", ApiUrls.wordCollection);
                            jsonObject.put("type", type);
                            jsonObject.put("data", response);
                            popView.onResponse(jsonObject);
                        } catch (JSONException e) {
                            // If building the wrapper throws, the error is only printed and the
                            // popup receives nothing, neither onResponse nor onError.
                            e.printStackTrace();
                        }
                    }

                    // Transport errors are passed to the popup's onError.
                    @Override
                    public void onError(Throwable e) {
                        popView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches a translation as a WordTranslateBean; only a code of 200 is forwarded, otherwise the
     * bean's message goes to onError.
     */
    public void translateWord(String word,final String sid){

        HttpParams params = new HttpParams();
        params.put("word", word);
        params.put("sid", sid);

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.translateWord, WordTranslateBean.class,params)
                .compose(RxSchedulers.<WordTranslateBean>applyObservableSchedulers())
                .subscribe(new Observer<WordTranslateBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        popView.onLoadStart();
                    }

                    @Override
                    public void onNext(WordTranslateBean response) {
                        if (response.getCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", ApiUrls.translateWord);
                                jsonObject.put("data", response);
                                popView.onResponse(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            popView.onError(response.getMessage());
                        }
                        // onLoadSuccess runs after either branch and again from onComplete when
                        // the stream ends, so on a normal reply the popup receives it more than
                        // once and must tolerate repeats.
                        popView.onLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows a fixed message rather than e.getMessage(),
                        // unlike the other methods in this class, and still ends the loading
                        // state.
                        popView.onError("获取失败！");
                        popView.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        popView.onLoadSuccess();
                    }
                });
    }

    /**
     * 加载生词本
     * @param sid
     */
    public void loadWordList(final String sid){
        // The word list is scoped by sid alone; no paging or filter parameters are sent.
        HttpParams params = new HttpParams();
        params.put("sid", sid);

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.wordCollectionList, EnglistWordListBean.class,params)
                .compose(RxSchedulers.<EnglistWordListBean>applyObservableSchedulers())
                .subscribe(new Observer<EnglistWordListBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        popView.onLoadStart();
                    }

                    @Override
                    public void onNext(EnglistWordListBean response) {
                        try {
                            // The outer catch covers any exception from reading the bean or from
                            // the popup callbacks, printing it so that onLoadSuccess below still
                            // runs.
                            if (200 == response.getCode()) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", ApiUrls.wordCollectionList);
                                    // The whole bean goes under "data", whereas loadMakingsSplit
                                    // forwards only getData(), so the popup must unwrap according
                                    // to "name".
                                    jsonObject.put("data", response);
                                    popView.onResponse(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                popView.onError(response.getMessage());
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        popView.onLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        popView.onError(e.getMessage());
                        popView.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        popView.onLoadSuccess();
                    }
                });
    }

    /**
     * 提交句子翻译思路观点
     * @param sid
     * @param makingsSplitId
     * @param type
     */
    public void submitMakingsSplit(final String sid,final String makingsSplitId,final String type){
        // Posts a viewpoint for a split sentence. Like queryWordSplit, the response is forwarded
        // with no code check, and transport errors go to the popup's onError.
        HttpParams params = new HttpParams();
        params.put("makings_split_id", makingsSplitId);
        params.put("type", type);
        params.put("sid", sid);

        HttpManagerService.request(null, HttpMethod.POST, ApiUrls.interpretViewpoint, JSONObject.class,params)
                .compose(RxSchedulers.<JSONObject>applyObservableSchedulers())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The wrapper carries no "type" key here, unlike queryWordSplit, so
                            // the popup only has the endpoint name to go by.
                            jsonObject.put("name", ApiUrls.interpretViewpoint);
                            jsonObject.put("data", response);
                            popView.onResponse(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        popView.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载句子翻译信息
     * @param sid
     * @param makingsId
     */
    public void loadMakingsSplit(final String sid, String makingsId){
        // Loads the split translation of one sentence identified by makings_id, scoped by sid.
        HttpParams params = new HttpParams();
        params.put("sid", sid);
        params.put("makings_id", makingsId);

        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.makingsSplit, EnglishMakingsSplitBean.class,params)
                .compose(RxSchedulers.<EnglishMakingsSplitBean>applyObservableSchedulers())
                .subscribe(new Observer<EnglishMakingsSplitBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        popView.onLoadStart();
                    }

                    @Override
                    public void onNext(EnglishMakingsSplitBean response) {
                        try {
                            if (200 == response.getCode()) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", ApiUrls.makingsSplit);
                                    jsonObject.put("data", response.getData());
                                    popView.onResponse(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                popView.onError(response.getMessage());
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        popView.onLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null for some Throwables, in which case the
                        // popup's onError receives null.
                        popView.onError(e.getMessage());
                        popView.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        popView.onLoadSuccess();
                    }
                });
    }


}
