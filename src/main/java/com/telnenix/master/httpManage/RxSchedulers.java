package com.telnenix.master.httpManage;

import io.reactivex.e0;
import io.reactivex.f0;
import io.reactivex.j;
import io.reactivex.p;
import io.reactivex.z;

public class RxSchedulers {
    /**
     * Each call returns a new transformer that holds no state, so one may be shared or created per
     * request.
     */
    public static <T> p<T, T> applyFlowableSchedulers() {
        return new p<T, T>() {
            @Override
            public g.c.b<T> a(j<T> upstream) {
                return upstream.m6(io.reactivex.w0.b.d())//在io线程中请求网络
                        .r4(io.reactivex.q0.d.a.c());
            }
        };
    }

    // 创建一个线程调度转换器
    public static <T> f0<T, T> applyObservableSchedulers() {
        return new f0<T, T>() {

            @Override
            public e0<T> apply(z<T> upstream) {
               return upstream.J5(io.reactivex.w0.b.d()) // 在io调度器中执行
                        .g4(io.reactivex.q0.d.a.c()); // 在ui调度器中 更新ui
            }
        };
    }
}
