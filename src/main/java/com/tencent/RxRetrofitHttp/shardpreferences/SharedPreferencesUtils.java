/*
 * Reads and writes string, int and boolean values in one private preferences file named config,
 * opened by name on each call, so any context of the app reaches the same data. Writes use apply,
 * which saves in the background without waiting.
 */
package com.tencent.RxRetrofitHttp.shardpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file.
 */
public class SharedPreferencesUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /** Clears every preference: the login data with the rest. */
    public static void SharedPreRemove(Context context) {
        // Afterwards BaseRequest's accessToken sends an empty token until one is saved again.
        preferences(context).edit().clear().apply();
    }
}
