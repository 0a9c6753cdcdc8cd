package com.tencent.RxRetrofitHttp.api;

/**
 * Paths of the app's server endpoints, relative to EasyHttp's base URL.
 */
public class BaseNetWorkAllApi {

    public static final String APP_CIRCLE_NOTICE = "circle/notice";
    public static final String APP_CIRCLE_ORDER = "circle/order";
    public static final String getUserOnLine = "user/online";
    public static final String APP_getOtherUserData = "user/otherData";
    public static final String APP_getTgiftQiang = "user/giftInfo";
    public static final String APP_USERAUTHSTATUS = "user/authStatus";
    public static final String APP_beckoningGift = "user/beckoning";
}
