// Stand-in for the Tencent location SDK (com.tencent.map.geolocation.TencentLocationManager). There is no
// location service or device here: each request reports, on the main looper (or the one given), the fix of
// the JVM system property "stub.location" = "lat,lng[,province,city,district,adCode]", or, when it is unset,
// the SDK's no-fix error ERROR_BAD_JSON.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** 用户同意隐私政策后才调用; 这里定位只看设置 */
    public static void setUserAgreePrivacy(boolean agree) {
    }

    /** 单次定位, 结果在 looper 上回调; 0 为请求成功 */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(() -> report(listener));
        return 0;
    }

    /** 连续定位; 设置的位置不会变, 所以只回调一次 */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        handler.postAtTime(() -> report(listener), listener, SystemClock.uptimeMillis());
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }

    private static void report(TencentLocationListener listener) {
        String fix = System.getProperty("stub.location");
        if (fix == null || fix.trim().isEmpty()) {
            listener.onLocationChanged(null, TencentLocation.ERROR_BAD_JSON, "no location fix");
        } else {
            listener.onLocationChanged(new SettingLocation(fix.split(",", -1)), TencentLocation.ERROR_OK, "OK");
        }
    }
}
