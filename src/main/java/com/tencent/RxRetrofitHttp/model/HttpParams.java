/*
 * Keeps request parameters in insertion order and renders them as a URL-encoded string, which
 * BaseRequest puts after the "?" or sends as a form body. Putting an existing key replaces its
 * value but keeps its first position.
 */
package com.tencent.RxRetrofitHttp.model;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's key-value parameters, sent URL-encoded.
 */
public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParamsMap.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Keys and values are UTF-8 percent-encoded, so "a b" becomes "a+b"; String.valueOf
            // sends a null value as the text null.
            query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return query.toString();
    }
}
