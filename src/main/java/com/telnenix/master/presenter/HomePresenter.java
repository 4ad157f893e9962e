/*
 * Fetches two pieces of start-up data from the server and hands each reply to the attached view
 * through showVersion. Both methods follow the same steps: they build parameters, issue a GET
 * through HttpManagerService, apply the shared schedulers, subscribe through the view's
 * bindLifecycle(), and forward the emitted value. Failures are dropped without notifying the view.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.App;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.FourceBean;
import com.telnenix.master.contract.VersionCallbacks;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.telnenix.master.utils.ClickUtils;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;

public class HomePresenter extends BasePresenter<VersionCallbacks.DataCallback> {


    /**
     * Requests the client version endpoint and receives the body already converted to FourceBean,
     * so no JSON parsing happens here.
     */
    public void loadFource() {
        // With no view attached the method returns before building parameters, so no request is
        // sent.
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.clientVersion, FourceBean.class, params)
                .compose(RxSchedulers.<FourceBean>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<FourceBean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(FourceBean s) {
                        view.showVersion(s);
                    }

                    // Errors are discarded here: the view receives neither a message nor any other
                    // callback.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    //客户端启动接口
    public void loadScreenConfig() {
        if (!isViewAttached()) return;
        HttpParams params = new HttpParams();
        // The size is the width and height joined by an underscore; for example, a 1080 by 1920
        // screen sends "1080_1920".
        params.put("size", ClickUtils.getScreenWidth(App.instance) + "_" + ClickUtils.getScreenHeight(App.instance));
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.clientStart, String.class, params)
                .compose(RxSchedulers.<String>applyObservableSchedulers())
                .as(view.bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The reply is the raw response text, unparsed, passed to the same
                        // showVersion callback that loadFource feeds with a FourceBean.
                        view.showVersion(s);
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
