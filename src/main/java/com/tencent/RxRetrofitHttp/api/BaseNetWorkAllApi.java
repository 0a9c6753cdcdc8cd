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
    public static final String GROUP_STATISTICS = "group/statistics";
    public static final String APPLY_GROUP_INFO_MODIFY = "group/modify";
    public static final String GROUP_JOIN_APPLY_COUNT = "group/apply/count";
    public static final String GROUP_JOIN_APPLY_LIST = "group/apply/list";
    public static final String GROUP_JOIN_APPLY_DETAIL = "group/apply/detail";
    public static final String GROUP_JOIN_AUDIT = "group/apply/audit";
    public static final String UPLOAD_FILE = "upload";
}
