package com.tencent.RxRetrofitHttp.api;

/**
 * Paths of the app's server endpoints, relative to EasyHttp's base URL.
 */
public class BaseNetWorkAllApi {

    public static final String APP_ROOM_ONLINE = "room/online";
    public static final String APP_ROOM_ADMIN = "room/admin";
    public static final String APP_ROOM_JINYAN = "room/jinyan";
    public static final String APP_CIRCLE_NOTICE = "circle/notice";
    public static final String APP_CIRCLE_ORDER = "circle/order";
    public static final String APP_ROOM_DETAILS = "room/details";
    public static final String APP_ROOM_USER_INFO = "room/userInfo";
    public static final String APP_USER_FOLLOW = "user/follow";
}
