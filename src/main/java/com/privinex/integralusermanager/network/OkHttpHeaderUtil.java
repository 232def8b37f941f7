/*
 * Reads OkHttp response headers: one by name, all of them as a name-to-values map, or all printed
 * to standard output. A null response gives null or does nothing instead of throwing.
 */
package com.privinex.integralusermanager.network;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class OkHttpHeaderUtil {

    /**
     * 获取指定响应头内容
     */
    public static String getHeaderField(Response res, String headerName) {
        if (res == null || headerName == null) {
            return null;
        }
        // Header names match case-insensitively, and for a repeated header the last value is
        // returned.
        return res.header(headerName);
    }

    /**
     * 获取所有响应头
     */
    public static Map<String, List<String>> getAllHeaders(Response res) {
        Map<String, List<String>> map = null;
        if (res == null) return map;
        map = res.headers().toMultimap();

        return map;
    }

    /**
     * 打印所有响应头
     */
    public static void printAllHeaders(Response res) {
        if (res == null) return;
        // Not null here, because a null response has already returned above.
        Map<String, List<String>> map = getAllHeaders(res);
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String key = entry.getKey() == null ? "Status-Line" : entry.getKey();
            List<String> value = entry.getValue();
            for (String s : value) {
                System.out.println(key + ": " + s);
            }
        }
    }
}
