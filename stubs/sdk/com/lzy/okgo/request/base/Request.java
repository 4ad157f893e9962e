// Stand-in for OkGo's Request (not served by any registry): builds the OkHttp call (query for GET/HEAD/TRACE, form or multipart body otherwise) and runs it.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Request<T, R extends Request> {
    private final HttpMethod method;
    private final String url;
    private final HttpParams params = new HttpParams();
    private final HttpHeaders headers = new HttpHeaders();
    private Object tag;
    private Converter<T> converter;

    public Request(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /** Runs the call in the background; the callback hears of it on the main thread. */
    public void execute(Callback<T> callback) {
        if (converter == null) {
            converter = callback;
        }
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onStart(this);
            enqueue(callback, 0);
        });
    }

    private void enqueue(Callback<T> callback, int retry) {
        getRawCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && retry < OkGo.getInstance().getRetryCount()) {
                    enqueue(callback, retry + 1);
                } else {
                    OkGo.getInstance().getDelivery().post(() -> callback.onError(Response.error(e)));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try (okhttp3.Response raw = rawResponse) {
                    T body = convert(raw);
                    OkGo.getInstance().getDelivery().post(() -> callback.onSuccess(Response.success(body)));
                } catch (Throwable t) {
                    OkGo.getInstance().getDelivery().post(() -> callback.onError(Response.error(t)));
                }
            }
        });
    }

    /** Like OkGo, only 404 and 5xx count as failures; any other response goes to the converter. */
    public T convert(okhttp3.Response raw) throws Throwable {
        if (raw.code() == 404 || raw.code() >= 500) {
            // This stub reports a 404 or 5xx reply as a plain IOException, where OkGo reports it
            // as its own HttpException.
            throw new IOException("network error! http response code is " + raw.code() + ": " + raw.request().url());
        }
        if (converter == null) {
            throw new NullPointerException("converter == null, do you forget to call Request#converter(Converter<T>) ?");
        }
        return converter.convertResponse(raw);
    }

    public Call getRawCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (method.hasBody()) {
            builder.url(url).method(method.name(), requestBody());
        } else {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, List<String>> param : params.urlParamsMap.entrySet()) {
                for (String value : param.getValue()) {
                    urlBuilder.addQueryParameter(param.getKey(), value);
                }
            }
            builder.url(urlBuilder.build()).method(method.name(), null);
        }
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }

    private RequestBody requestBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> param : params.urlParamsMap.entrySet()) {
                for (String value : param.getValue()) {
                    form.add(param.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> param : params.urlParamsMap.entrySet()) {
            for (String value : param.getValue()) {
                multipart.addFormDataPart(param.getKey(), value);
            }
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> param : params.fileParamsMap.entrySet()) {
            for (HttpParams.FileWrapper file : param.getValue()) {
                multipart.addFormDataPart(param.getKey(), file.fileName, RequestBody.create(file.contentType, file.file));
            }
        }
        return multipart.build();
    }
}
