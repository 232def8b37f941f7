/*
 * Reports whether a proxy is configured, either through the JVM's http.proxyHost and
 * http.proxyPort properties or as the platform default proxy host while a network is connected.
 * Both checks only read settings and open no connection.
 */
package com.privinex.integralusermanager.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import java.util.logging.Logger;

public class ProxyDetector {

    private static final Logger logger = Logger.getLogger(ProxyDetector.class.getName());

    // 检查系统中是否设置了 HTTP 代理
    public static boolean isHttpProxySet() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPortStr = System.getProperty("http.proxyPort");
        // A missing port becomes -1 and counts as no proxy. A non-numeric port throws
        // NumberFormatException to the caller.
        int proxyPort = Integer.parseInt(proxyPortStr != null ? proxyPortStr : "-1");
        logger.info("代理检测 - 地址: " + proxyHost + ", 端口: " + proxyPort);
        // A proxy counts as set only when both a host and a port are present.
        return !TextUtils.isEmpty(proxyHost) && proxyPort != -1;
    }
    // 判断WiFi网络是否启用了代理
    public static boolean isWifiProxy(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any connected active network is checked here, not only Wi-Fi.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            String proxyHost = Proxy.getDefaultHost();
            if (proxyHost != null && proxyHost.length() > 0) {
                return true;
            }
        }
        return false;
    }
}
