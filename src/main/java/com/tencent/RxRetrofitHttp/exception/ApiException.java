package com.tencent.RxRetrofitHttp.exception;

/**
 * A request that got no usable response: no connection, or an HTTP error status.
 */
public class ApiException extends Exception {

    public ApiException(Throwable cause) {
        // The message is the cause's, such as "HTTP 500" from a failed status.
        super(cause.getMessage(), cause);
    }
}
