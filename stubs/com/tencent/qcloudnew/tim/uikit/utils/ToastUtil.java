package com.tencent.qcloudnew.tim.uikit.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/** Stand-in for TUIKit's toast helper: a plain Toast. */
public class ToastUtil {

    /**
     * Unlike TUIKit's, this shows the toast on the calling thread instead of posting it to the UI
     * thread.
     */
    public static void toastLongMessage(String message) {
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show();
    }

    public static void toastShortMessage(String message) {
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show();
    }
}
