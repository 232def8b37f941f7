/*
 * Returns device details straight from Build: the release string and the brand.
 */
package com.privinex.integralusermanager.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class BuildHelper {

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
