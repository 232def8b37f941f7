/*
 * Stores and reads simple values in one private SharedPreferences file through static helpers that
 * pick the typed put or get call from the runtime type of the value or default. Every write is
 * made with commit, so it is written synchronously before the call returns. The class is not meant
 * to be created; its constructor throws.
 */
package com.privinex.integralusermanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据缓存工具类 SharedPreferences
 */
public class CacheDataUtils {
    // 全局变量
    private static final String APP_COMMON_FILE_NAME = "smartlifebusiness";

    // 防止该类被实例化
    public CacheDataUtils() {
        // The constructor is public but always throws, so only the static methods can be used.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 保存到公共数据仓库
     *
     * @param context            ApplicationContext
     * @param key                键名
     * @param value              对应的键值
     * @return {@link boolean} true:数据保存成功，false:数据保存失败
     */
    public static boolean saveToApp(Context context,
                                    String key,
                                    Object value) {
        // Every helper opens the same preferences file name, so all keys share one namespace, and
        // clearAll wipes every one of them.
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_COMMON_FILE_NAME,
                Context.MODE_PRIVATE).edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text, so it reads back only as a String. A
            // null value also reaches this branch, where toString throws NullPointerException.
            editor.putString(key, value.toString());
        }

        // commit writes synchronously and returns whether the write succeeded, which becomes the
        // method's result.
        return editor.commit();
    }

    /**
     * 从应用全局共享数据中获取数据
     *
     * @param context      ApplicationContext
     * @param key          键名
     * @param defaultValue 默认值
     * @return {@link Object}
     */
    public static Object getFromApp(Context context,
                                    String key,
                                    Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_COMMON_FILE_NAME,
                Context.MODE_PRIVATE);
        // The default's type chooses the getter; for example getFromApp(ctx, "k", 0) calls getInt.
        // If the stored value under that key has a different type, SharedPreferences throws
        // ClassCastException.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        // A null default, or one of any other type, returns null without reading the file.
        return null;
    }

    /**
     * 清除配置文件的数据
     *
     * @param context ApplicationContext
     */
    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_COMMON_FILE_NAME,
                Context.MODE_PRIVATE).edit();
        editor.clear();
        // clear takes effect on commit, before the method returns; the commit result is discarded.
        editor.commit();
    }

    /**
     * 清除指定的数据
     * @param context ApplicationContext
     * @param key     键名
     */
    public static void clearData(Context context,String key){
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_COMMON_FILE_NAME,
                Context.MODE_PRIVATE).edit();
        editor.remove(key);
        // Removing a key that is not present changes nothing.
        editor.commit();
    }
}
