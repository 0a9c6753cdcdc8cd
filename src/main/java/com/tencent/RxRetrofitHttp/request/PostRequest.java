package com.tencent.RxRetrofitHttp.request;

/**
 * Without upJson, the parameters are sent as a form body.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super("POST", url);
    }

    /** Sends {@code json} as the body, application/json. */
    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }
}
