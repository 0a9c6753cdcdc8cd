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
    public static final String APP_USER_INFO = "user/info";
    public static final String APP_OCCUPATION_LIST = "user/occupation/list";
    public static final String APP_EDIT_USER = "user/edit";
    public static final String APP_CIRCLE_UPDATE = "circle/update";
    public static final String APP_CIRCLE_SIGN_IN_INFO = "circle/signInInfo";
    public static final String APP_CIRCLE_DYNAMIC_LIST = "circle/dynamic/list";
    public static final String APP_CIRCLE_DYNAMIC_LIKE = "circle/dynamic/like";
    public static final String APP_CIRCLE_DYNAMIC_UNLIKE = "circle/dynamic/unlike";
    public static final String APP_CIRCLE_DYNAMIC_DELETE = "circle/dynamic/delete";
    public static final String APP_CIRCLE_DYNAMIC_ESSENCE = "circle/dynamic/essence";
    public static final String APP_CIRCLE_DYNAMIC_TOP = "circle/dynamic/top";
    public static final String getUserOnLine = "user/online";
    public static final String APP_getOtherUserData = "user/otherData";
    public static final String APP_getTgiftQiang = "user/giftInfo";
    public static final String APP_USERAUTHSTATUS = "user/authStatus";
    public static final String APP_beckoningGift = "user/beckoning";
    public static final String APP_CIRCLE_FIND_USER_LIST = "circle/find/users";
    public static final String APP_CIRCLE_FIND_DYNAMIC_LIST = "circle/find/dynamics";
    public static final String APP_DYNAMIC_LIKE = "dynamic/like";
    public static final String APP_ROOM_DETAILS = "room/details";
    public static final String APP_ROOM_USER_INFO = "room/userInfo";
    public static final String APP_USER_FOLLOW = "user/follow";
}
