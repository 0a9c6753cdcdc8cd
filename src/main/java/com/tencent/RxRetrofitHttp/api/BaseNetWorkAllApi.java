package com.tencent.RxRetrofitHttp.api;

/**
 * Paths of the app's server endpoints, relative to EasyHttp's base URL.
 */
public class BaseNetWorkAllApi {

    public static final String APP_CIRCLE_NOTICE = "circle/notice";
    public static final String APP_CIRCLE_ORDER = "circle/order";
    public static final String APP_USER_INFO = "user/info";
    public static final String APP_OCCUPATION_LIST = "user/occupation/list";
    public static final String APP_EDIT_USER = "user/edit";
}
