package com.tencent.RxRetrofitHttp;

import com.tencent.RxRetrofitHttp.request.GetRequest;
import com.tencent.RxRetrofitHttp.request.PostRequest;

/**
 * The app's HTTP client. Requests go to paths under one base URL, a setting that defaults to this
 * machine; they are sent off the main thread and their body reaches the callback on it.
 */
public final class EasyHttp {

    /**
     * Paths are appended right after it, so a URL given to setBaseUrl must end with "/". It is
     * read on each send.
     */
    private static String baseUrl = "http://127.0.0.1:8080/";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
