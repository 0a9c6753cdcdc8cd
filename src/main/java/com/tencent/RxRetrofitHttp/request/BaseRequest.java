/*
 * Builds one HTTP request through chained setters, sends it on a shared background pool with
 * HttpURLConnection, and posts the body or an ApiException to the callback on the main thread. The
 * self-type R lets GetRequest and PostRequest keep their own type through the chain. At send time
 * the saved token and a timestamp can join the parameters; a POST sends the parameters as a form
 * unless a JSON body was set, in which case they go in the query.
 */
package com.tencent.RxRetrofitHttp.request;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A request under construction. Parameters go in the query, or for a POST without a JSON body in a
 * form body; accessToken adds the signed-in user's "token" and timeStamp the time in milliseconds.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {

    /**
     * A cached pool: a request starts a new thread when none is idle, so concurrent requests don't
     * wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String method;
    private final String url;
    private final HttpParams params = new HttpParams();
    private boolean accessToken;
    private boolean timeStamp;
    /**
     * Set only by PostRequest.upJson; null means a POST's body is the form-encoded parameters.
     */
    protected String json;

    BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    public R accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return (R) this;
    }

    public R timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return (R) this;
    }

    /** Sends the request; the callback's type is the body's, a String. */
    public <T> void execute(SimpleCallBack<T> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                // The cast checks nothing at run time; a callback typed other than String fails
                // inside its own onSuccess on the main thread.
                T body = (T) send();
                main.post(() -> callBack.onSuccess(body));
            } catch (IOException e) {
                main.post(() -> callBack.onError(new ApiException(e)));
            }
        });
    }

    private String send() throws IOException {
        // The token is read when the request is sent, so it is the one saved at that moment; with
        // none saved an empty value is sent.
        if (accessToken) {
            params.put("token", SharedPreferencesUtils.getString(Utils.getApp(), "token", ""));
        }
        if (timeStamp) {
            params.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        }
        String query = params.toString();
        boolean form = method.equals("POST") && json == null;
        // Example: GET "room/online" with a=1 gives the base URL plus "room/online?a=1"; a form
        // POST keeps the address bare and writes a=1 as its body.
        String address = EasyHttp.getBaseUrl() + url + (form || query.isEmpty() ? "" : "?" + query);
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", form
                    ? "application/x-www-form-urlencoded" : "application/json;charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write((form ? query : json).getBytes(StandardCharsets.UTF_8));
            }
        }
        // Such statuses reach onError as "HTTP " plus the code; the error body is never read.
        if (connection.getResponseCode() >= 400) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
