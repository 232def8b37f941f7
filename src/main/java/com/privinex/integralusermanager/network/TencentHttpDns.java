/*
 * Resolves hostnames for OkHttp through MSDKDnsResolver, which returns addresses as one
 * semicolon-separated string. It falls back to the system resolver when a JVM HTTP proxy is set or
 * when no usable address comes back.
 */
package com.privinex.integralusermanager.network;

import android.util.Log;

import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class TencentHttpDns implements Dns {

    private final Dns mDefaultDns;

    public TencentHttpDns() {

        // Dns.SYSTEM is OkHttp's resolver backed by InetAddress.getAllByName.
        mDefaultDns = SYSTEM;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (ProxyDetector.isHttpProxySet()) {
            Log.e("检测到HTTP代理，使用系统DNS解析结果: ", hostname);
            return mDefaultDns.lookup(hostname);
        }
        String[] addris = MSDKDnsResolver.getInstance().getAddrByName(hostname).split(";");
        if (addris.length == 0) {
            Log.e("检测到HTTP代理，使用系统DNS解析结果: ", hostname);
            return mDefaultDns.lookup(hostname);
        }
        List<InetAddress> inetAddressList = new ArrayList<>(addris.length);
        for (String ip : addris) {
            // Entries equal to "0" or unparsable are skipped. If none remain, the system resolver
            // answers for the host.
            if (!"0".equals(ip)) {
                try {
                    // getByName on an IP literal parses it without doing a lookup.
                    inetAddressList.add(InetAddress.getByName(ip));
                } catch (UnknownHostException e) {
                    continue;
                }
            }
        }
        if (inetAddressList.isEmpty()) {
            return mDefaultDns.lookup(hostname);
        }
        return inetAddressList;
    }

}
