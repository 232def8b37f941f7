/*
 * Static logging gate: each of d, w, e, v and i forwards to the matching android.util.Log method
 * only while the shared isDebug flag is true. setDebug switches that flag for every caller at
 * once.
 */
package com.qw.soul.permission.debug;

import android.util.Log;

public class PermissionDebug {
    /**
     * Being a static boolean, it starts false, so all output stays off until setDebug(true) is
     * called.
     */
    private static boolean isDebug;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }

    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }

    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }

    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }

    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }

    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }
}
