/*
 * Builds RxJava transformers that subscribe upstream work on the io scheduler and deliver its
 * emissions on the Android main thread, one for Flowable and one for Observable.
 */
package com.telnenix.master.httpManage;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class RxSchedulers {
    /**
     * Returns a new stateless transformer on each call; subscribeOn places the upstream
     * subscription on io, and observeOn then hands each item to the main thread.
     */
    public static <T> FlowableTransformer<T, T> applyFlowableSchedulers() {
        return new FlowableTransformer<T, T>() {
            @Override
            public org.reactivestreams.Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())//在io线程中请求网络
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    // 创建一个线程调度转换器
    public static <T> ObservableTransformer<T, T> applyObservableSchedulers() {
        return new ObservableTransformer<T, T>() {

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
               return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()) // 在io调度器中执行
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()); // 在ui调度器中 更新ui
            }
        };
    }
}
