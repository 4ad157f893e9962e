/*
 * Fetches two pieces of startup data and hands each to the same view callback,
 * view.onUpgradeSuccess. Both methods build OkGo HttpParams, send a GET through HttpManagerService
 * and bind the subscription to the view's lifecycle. One method yields a FourceBean and the other
 * the raw response string, so the view's callback must accept both types. Nothing is requested
 * unless a view is attached.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.App;
import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.FourceBean;
import com.telnenix.master.contract.UpgradeContract;
import com.telnenix.master.httpManage.HttpManageApi;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxScheduler;
import com.telnenix.master.utils.CommonUtil;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UpgradePresenter extends BasePresenter<UpgradeContract.UpgradeView> {
    public void getCheckData() {
        // With no attached view no request is made, since every callback below writes to view.
        if (isViewAttached()) {
            HttpParams httpParams = new HttpParams();
            HttpManagerService
                    .<FourceBean>request(null, HttpMethod.GET, HttpManageApi.versionApi, FourceBean.class, httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<FourceBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(FourceBean mFourceBean) {
                            // The FourceBean is passed on as decoded, with no check of its code
                            // here.
                            view.onUpgradeSuccess(mFourceBean);
                        }

                        // Failures produce no callback to the view.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
    public void getRootPage() {
        if (isViewAttached()) {
            HttpParams httpParams = new HttpParams();
            // The screen size is sent as width, underscore, height. For example, a 1080 by 1920
            // screen gives size=1080_1920.
            httpParams.put("size", CommonUtil.getScreenWidth(App.instance) + "_" + CommonUtil.getScreenHeight(App.instance));
            HttpManagerService
                    .<String>request(null, HttpMethod.GET, HttpManageApi.mstartPageApi, String.class, httpParams)
                    .compose(RxScheduler.Obs_io_main())
                    .as(view.bindLifecycle())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String s) {
                            // The raw body goes to the same onUpgradeSuccess callback as the
                            // version check, without parsing.
                            view.onUpgradeSuccess(s);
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
}
