// Stand-in for OkRx2's ObservableBody (not served by any registry): an RxJava Observable that runs the request when subscribed and emits its converted body.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.base.Request;

import java.net.SocketTimeoutException;

import io.reactivex.Observable;
import okhttp3.Call;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {
    @Override
    public Observable<T> adapt(Request<T, ?> request) {
        return Observable.create(emitter -> {
            for (int retry = 0; ; retry++) {
                Call call = request.getRawCall();
                emitter.setCancellable(call::cancel);
                try (okhttp3.Response raw = call.execute()) {
                    emitter.onNext(request.convert(raw));
                    emitter.onComplete();
                    return;
                } catch (SocketTimeoutException e) {
                    if (retry >= OkGo.getInstance().getRetryCount()) {
                        emitter.tryOnError(e);
                        return;
                    }
                } catch (Throwable t) {
                    emitter.tryOnError(t);
                    return;
                }
            }
        });
    }
}
