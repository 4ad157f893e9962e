package com.telnenix.master.httpManage;

/**
 * Parses a response body into the given class (see GsonResponseConverter).
 */
public class ResultConverter<T> extends GsonResponseConverter<T> {

    public ResultConverter(Class<T> resultClass) {
        super(resultClass);
    }
}
