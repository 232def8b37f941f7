// Stand-in for Tencent Cloud HTTPDNS (com.tencent.msdk.dns.MSDKDnsResolver): answers with the system resolver.
package com.tencent.msdk.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class MSDKDnsResolver {
    private static MSDKDnsResolver instance;

    public static synchronized MSDKDnsResolver getInstance() {
        if (instance == null) {
            instance = new MSDKDnsResolver();
        }
        return instance;
    }

    /** 系统解析出的地址, 以 ";" 分隔; 解析不到时为 "0" */
    public String getAddrByName(String domain) {
        try {
            StringBuilder addrs = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (addrs.length() > 0) {
                    addrs.append(';');
                }
                addrs.append(address.getHostAddress());
            }
            return addrs.toString();
        } catch (UnknownHostException e) {
            return "0";
        }
    }
}
