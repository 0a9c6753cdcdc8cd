/*
 * Shows a short toast of any message, using the application context from Utils.getApp().
 */
package com.torteren.secondmoveliveproject.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
