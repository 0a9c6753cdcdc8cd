/*
 * Keeps the signed-in user's profile as one JSON string under a single preferences key:
 * saveUserInfo serializes a bean with Gson through saveUserJson, and getUserInfo parses the string
 * back.
 */
package com.torteren.secondmoveliveproject.utils.user;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;

/**
 * The signed-in user, kept as the profile response's JSON in the preferences.
 */
public class UserUtils {

    private static final String USER_JSON = "userJson";

    public static void saveUserJson(Context context, String json) {
        SharedPreferencesUtils.saveString(context, USER_JSON, json);
    }

    public static MinePersonalBean getUserInfo(Context context) {
        // Parses on every call instead of caching a bean, so each read sees the latest save.
        return new Gson().fromJson(SharedPreferencesUtils.getString(context, USER_JSON, ""), MinePersonalBean.class);
    }

    public static void saveUserInfo(Context context, MinePersonalBean bean) {
        saveUserJson(context, new Gson().toJson(bean));
    }
}
