/*
 * A GET request; its parameters always go in the URL query.
 */
package com.tencent.RxRetrofitHttp.request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super("GET", url);
    }
}
