/*
 * Checks hostnames by handing each call to HttpsURLConnection's default HostnameVerifier and
 * returning its result unchanged.
 */
package com.privinex.integralusermanager.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认的 host 验证
 */
public class VerifyEverythingHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
