/*
 * Infers the system skin from Build.MANUFACTURER alone, ignoring case; any other maker makes both
 * checks false.
 */
package com.privinex.integralusermanager.utils;

import android.os.Build;

/**
 * 手机系统判断（按厂商）
 */
public class PhoneTypeUtils {

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEMUI() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
