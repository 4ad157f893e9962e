package com.telnenix.master.httpManage;

import io.reactivex.ObservableTransformer;

public class RxScheduler {

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> Obs_io_main() {
        return RxSchedulers.applyObservableSchedulers();
    }
}
