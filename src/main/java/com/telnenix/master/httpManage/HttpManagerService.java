/*
 * Builds an OkGo request for any HTTP method, adds the stored login and exam values plus a
 * timestamped signature header, and returns the converted body as an RxJava Observable. It also
 * serves the update library's download hook by passing each OkGo file-download event on to the
 * library's callback. Callers use the static request methods, and the Context overload delegates
 * to the full one with no tag. Every call reads token, secret and exam type from shared
 * preferences through App.context, so these values come from whatever was last stored.
 */
package com.telnenix.master.httpManage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telnenix.master.App;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.AppUtils;
import com.telnenix.master.utils.SignUtils;
import com.telnenix.master.utils.SpUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.ObservableBody;
import com.vector.update_app.HttpManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

//实现升级库的网络接口，并提供通用的请求方法
public class HttpManagerService implements HttpManager {
    /**
     * The context argument is not read; the call goes on with a null tag. params must be non-null,
     * because the full overload writes into it.
     */
    public static <T> Observable<T> request(Context context, HttpMethod method, String action, Class<T> resultCls, HttpParams params) {

        return request(method, action, null, resultCls, params);
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull HttpManager.FileCallback callback) {
        // Streams url into path/fileName and relays each OkGo stage in order: start goes to
        // onBefore, each progress step sends the fraction and total size, success sends the saved
        // File, and any error sends a fixed message instead of the response details.
        OkGo.<File>get(url)
                .execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {

            @Override
            public void onError(Response<File> fileResponse) {
                super.onError(fileResponse);
                callback.onError("异常");
            }

            @Override
            public void onSuccess(Response<File> fileResponse) {
                callback.onResponse(fileResponse.body());
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                callback.onProgress(progress.fraction,progress.totalSize);
            }

            @Override
            public void onStart(Request<File, ? extends Request> request1) {
                super.onStart(request1);
                callback.onBefore();
            }
        });

    }

    /**
     * Each HttpMethod picks the matching OkGo factory. A value not listed, including null, falls
     * through to GET.
     */
    public static <T> Observable<T> request(HttpMethod method, String action, Object tag, Class<T> resultCls, HttpParams params) {
        Request request;
        if (method == HttpMethod.GET) {
            request = OkGo.get(action);
        } else if (method == HttpMethod.POST) {
            request = OkGo.post(action);
        } else if (method == HttpMethod.PUT) {
            request = OkGo.put(action);
        } else if (method == HttpMethod.DELETE) {
            request = OkGo.delete(action);
        } else if (method == HttpMethod.HEAD) {
            request = OkGo.head(action);
        } else if (method == HttpMethod.PATCH) {
            request = OkGo.patch(action);
        } else if (method == HttpMethod.OPTIONS) {
            request = OkGo.options(action);
        } else if (method == HttpMethod.TRACE) {
            request = OkGo.trace(action);
        } else {
            request = OkGo.get(action);
        }

        // Token and secret are added together only when the stored token, turned into a string, is
        // non-empty. The secret is added even if its own stored value is empty.
        if (!TextUtils.isEmpty(SpUtils.get(App.context, AppConstants.TOKEN, "") + "")) {
            params.put("token", SpUtils.get(App.context, AppConstants.TOKEN, "") + "");
            params.put("secret", SpUtils.get(App.context, AppConstants.SECRET, "") + "");
        }
        // "app" is put before signing, so it is part of the signed parameters.
        params.put("app", "demo");
        // The one stored exam type is sent under two names, exam_type and theme_id.
        if (!"".equals(SpUtils.get(App.context, AppConstants.EXAM_TYPE, "") + "")) {
            params.put("exam_type", SpUtils.get(App.context, AppConstants.EXAM_TYPE, "") + "");
            params.put("theme_id", SpUtils.get(App.context, AppConstants.EXAM_TYPE, "") + "");
        }
        HttpHeaders headers = new HttpHeaders();
        // Whole seconds since the epoch: 1700000000123 ms becomes "1700000000".
        String ts = System.currentTimeMillis() / 1000 + "";
        headers.put("timestamp", ts);

        // signature = digest(prefix + digest(params.getSign() + ts)). Every parameter must be in
        // params before this line, because any parameter added later is not covered by the
        // signature. The server can check it only against the same timestamp header.
        headers.put("signature", SignUtils.digest("YOUR_SIGN_SECRET" + SignUtils.digest(params.getSign() + ts)));
        headers.put("client-type", "android");
        // If reading the version throws, the app-version header is left out and the request is
        // still sent.
        try {
            headers.put("app-version", AppUtils.getVersion(App.context) + "");
        } catch (Exception e) {
        }

        headers.put("uuid", AppUtils.getUuid(App.context) + "");
        headers.put("mobile-info", AppUtils.getMobileInfo() + "");
        headers.put("app", "demo_app");
        request.headers(headers);
        request.params(params);
        if (tag != null) {
            request.tag(tag);
        }
        // When resultCls is null, no ResultConverter is attached, so the body is not parsed into T
        // by it.
        if (resultCls != null) {
            request.converter(new ResultConverter<T>(resultCls));
        }
        // The cast is unchecked because request is a raw Request; T comes only from the converter
        // chosen above.
        return (Observable<T>) request.adapt(new ObservableBody());

    }
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull HttpManager.Callback callback) {
    }
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull HttpManager.Callback callback) {

    }
}
