package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's SDK (a billing service that can't be had here). Every payment answers
 * unpaid (resultStatus 6001, cancelled) unless a test set another status; it keeps the last order
 * string and whether it was paid on the main thread, where the real SDK must not run.
 */
public class PayTask {

    private static volatile String resultStatus = "6001";
    public static volatile String lastOrder;
    public static volatile boolean lastOnMainThread;

    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Alipay's PayTask opens its payment screen and waits for the user. This stub returns at once
     * with the set status, and it ignores showPayLoading and the activity.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        lastOrder = orderInfo;
        lastOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
