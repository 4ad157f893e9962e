package com.telnenix.master.httpManage;

import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lzy.okgo.convert.Converter;

/**
 * Parses into the class or Type it was built with; an instance built with no argument has neither
 * and returns null for every response.
 */
public class GsonResponseConverter<T> implements Converter<T> {
    private Class<T> responseClass;
    private Type responseType;

    public GsonResponseConverter(){
        super();
    }
    public GsonResponseConverter(Class<T> tClass){
        this.responseClass=tClass;
    }

    public GsonResponseConverter(Type type){
        this.responseType=type;
    }

    /**
     * Convert the okhttp3 response body to an object.
     *
     * @throws Exception in case of error
     */
    private T parseResponse( Response response, Type deserializeType) throws Exception {
        try {
            if (deserializeType == null) {
                return null;
            }
            ResponseBody body = response.body();
            if (body == null) {
                return null;
            }

            JsonReader reader = new JsonReader(body.charStream());
            // String, JSONObject and JSONArray read the whole body as text. Any other class is
            // parsed from the stream through GsonUtil, and the response is closed afterwards.
            if (deserializeType == String.class) {
                return (T) body.string();
            } else if (deserializeType == JSONObject.class) {
                return (T) new JSONObject(body.string());
            } else if (deserializeType == JSONArray.class) {
                return (T) new JSONArray(body.string());
            } else {
                try {
                    return (T) GsonUtil.parseJsonReader(reader, deserializeType);
                } finally {
                    response.close();
                }
            }
        } catch (Exception e) {
            // Errors are rethrown unchanged to the caller of convertResponse.
            throw e;
        }
    }
    @Override
    public T convertResponse(Response response) throws Throwable {
        return parseResponse(response,responseClass != null ? responseClass : responseType);
    }
}
