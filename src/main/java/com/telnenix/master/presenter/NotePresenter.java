/*
 * Saves, loads and clears notes for a NoteView and reports each outcome through showNoteResult, as
 * a tagged JSON string for save and clear and as a NoteNewBean for load. Saving and loading pick
 * between a unit endpoint and a literal address depending on whether the caller supplied unit_id.
 * A reply whose code is 200 goes to showNoteResult; other codes, unparsable bodies and transport
 * failures go to onError, and onLoadStart and onLoadSuccess bracket each request.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.NoteNewBean;
import com.telnenix.master.contract.NoteContract;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class NotePresenter extends BasePresenter<NoteContract.NoteView> {

    /**
     * Sends a DELETE with the caller's parameters and forwards the full reply tagged "clearnote".
     * It has no attached-view check, so view must already be set when it is called.
     */
    public void clearNotes(HttpParams params)
    {
        HttpManagerService.request(null, HttpMethod.DELETE, ApiUrls.noteClear, String.class,params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.<String>bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(String s) {
                        try{

                            // optString makes a numeric 200 and a string "200" compare equal here,
                            // and a missing code falls to the error branch.
                            if (new JSONObject(s).optString("code").equals("200"))
                            {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("name", "clearnote");//设置map键值
                                jsonObject.put("value", s);
                                view.showNoteResult(jsonObject.toString());

                            }else {
                                view.onError(""+new JSONObject(s).optString("message"));
                            }
                        }
                        catch (Exception e) {
                            // A body that fails to parse is printed and reported to the view.
                            e.printStackTrace();
                            view.onError("数据加载失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        view.onLoadSuccess();
                        view.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete()
                    {
                        view.onLoadSuccess();
                    }
                });
    }

    public void saveNote(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String url;
        // urlParamsMap holds the values added with put, so params containing unit_id are posted to
        // unitQuestionNote and any others to the literal question-note address.
        if (params.urlParamsMap.containsKey("unit_id")){
             url = ApiUrls.unitQuestionNote;
        } else {
            url = "https://newapi.example/index.php/api/question/note";
        }
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params)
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
                                // The success payload carries only the tag and no server data, so
                                // the view learns only that saving succeeded.
                                jsonObject.put("name", "saveNote");
                                view.showNoteResult(jsonObject.toString()); //回调加载数据结果
                            }
                            else
                            {
                                view.onError(new JSONObject(s).optString("message"));
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            view.onError("请求失败！");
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

    public void loadNote(HttpParams params) {
        if (!isViewAttached()) {
            return;
        }
        String url;
        // Uses the same unit_id test as saveNote, choosing the unit note endpoint or the literal
        // note-info address.
        if (params.urlParamsMap.containsKey("unit_id")){
            url = ApiUrls.unitNoteInfo;
        } else {
            url = "https://newapi.example/index.php/api/note/info";
        }
        HttpManagerService.request(null, HttpMethod.GET, url, NoteNewBean.class, params)
                .compose(RxSchedulers.<NoteNewBean>applyObservableSchedulers())
                .as(view.<NoteNewBean>bindLifecycle())
                .subscribe(new Observer<NoteNewBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(NoteNewBean response) {
                        // The reply is already mapped to NoteNewBean, so its code is an int
                        // compared directly and the bean itself, not a JSON string, is passed to
                        // the view.
                        if (response.getCode() == 200) {
                            view.showNoteResult(response);
                        } else {
                            view.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Any transport failure shows a fixed message and then ends the loading
                        // state; the Throwable's detail is not shown.
                        view.onError("获取笔记失败！");
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                })
                ;
    }
}
