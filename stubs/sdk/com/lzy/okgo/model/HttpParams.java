// Stand-in for OkGo's HttpParams (not served by any registry): the text and file parameters of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }

    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = urlParamsMap.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        putFileParams(key, Collections.singletonList(file));
    }

    public void putUrlParams(String key, List<String> values) {
        for (String value : values) {
            put(key, value, false);
        }
    }

    public void putFileParams(String key, List<File> files) {
        List<FileWrapper> wrappers = fileParamsMap.get(key);
        if (wrappers == null) {
            wrappers = new ArrayList<>();
            fileParamsMap.put(key, wrappers);
        }
        for (File file : files) {
            String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
            wrappers.add(new FileWrapper(file, file.getName(),
                    MediaType.parse(type != null ? type : "application/octet-stream")));
        }
    }

    /** The text parameters sorted by key, as "key=value" pairs joined by "&" (files are not signed). */
    public String getSign() {
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : new TreeMap<>(urlParamsMap).entrySet()) {
            for (String value : entry.getValue()) {
                if (sign.length() > 0) {
                    sign.append('&');
                }
                sign.append(entry.getKey()).append('=').append(value);
            }
        }
        return sign.toString();
    }

    public static class FileWrapper {
        public final File file;
        public final String fileName;
        public final MediaType contentType;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
