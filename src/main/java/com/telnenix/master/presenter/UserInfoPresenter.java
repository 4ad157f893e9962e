/*
 * Fetches user information as a LoginUserBean that HttpManagerService parses from the answer, with
 * the request bound to the view's lifecycle. It reports to the view in order: loading start on
 * subscribe, the bean when its code is 200, and the bean's message for any other code. The loading
 * state ends after completion or after a failure.
 */
package com.telnenix.master.presenter;

import com.telnenix.master.base.BasePresenter;
import com.telnenix.master.bean.LoginUserBean;
import com.telnenix.master.contract.ApiCallbacks;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.httpManage.RxSchedulers;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads a user's public information (params: uid).
 */
public class UserInfoPresenter extends BasePresenter<ApiCallbacks.DataCallback<LoginUserBean>> {

    public void getUserInfo(HttpParams params) {
        // With no view attached, nothing is sent.
        if (!isViewAttached()) {
            return;
        }
        HttpManagerService.request(null, HttpMethod.GET, ApiUrls.userInfo, LoginUserBean.class, params)
                .compose(RxSchedulers.<LoginUserBean>applyObservableSchedulers())
                .as(view.<LoginUserBean>bindLifecycle())
                .subscribe(new Observer<LoginUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.onLoadStart();
                    }

                    @Override
                    public void onNext(LoginUserBean bean) {
                        // Only code 200 counts as success. Any other code sends the bean's own
                        // message to onError.
                        if (bean.getCode() == 200) {
                            view.onSuccess(bean);
                        } else {
                            view.onError(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError("请求失败");
                        // onComplete does not follow an error, so the loading state is ended here
                        // too.
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onComplete() {
                        view.onLoadSuccess();
                    }
                });
    }
}
