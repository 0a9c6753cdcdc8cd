package com.tencent.RxRetrofitHttp.api;

/**
 * Paths of the app's server endpoints, relative to EasyHttp's base URL.
 */
public class BaseNetWorkAllApi {

    public static final String APP_CIRCLE_NOTICE = "circle/notice";
    public static final String APP_CIRCLE_ORDER = "circle/order";
    public static final String GROUP_INFO = "group/info";
    public static final String GROUP_PREVIEW = "group/preview";
    public static final String GROUP_JOIN_FREE = "group/join/free";
    public static final String GROUP_JOIN_PAY = "group/join/pay";
    public static final String GROUP_QUIT = "group/quit";
}
