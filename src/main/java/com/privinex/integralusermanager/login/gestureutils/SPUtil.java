/*
 * Stores login-related key-value pairs in the private preferences file login_data. Values are
 * written as strings and read back as strings.
 */
package com.privinex.integralusermanager.login.gestureutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录账号等信息的存储（单独的文件，退出登录清 CacheDataUtils 时不受影响）
 */
public class SPUtil {
    private static final String FILE_NAME = "login_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // String.valueOf stores every value as text, e.g. 5 as "5", true as "true" and null as
        // "null"; apply writes to disk in the background.
        sp(context).edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // The returned Object is the stored String or defaultValue as text, never the original
        // type, so callers must convert it. A null default gives null for a missing key.
        return sp(context).getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
