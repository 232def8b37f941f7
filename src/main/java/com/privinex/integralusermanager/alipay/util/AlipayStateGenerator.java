/*
 * Builds a one-off state token for the Alipay authorization request from the current time and a
 * random UUID, encoded so it can be decoded back and placed in a URL.
 */
package com.privinex.integralusermanager.alipay.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 支付宝授权的 state：每次新生成，回调时比较是否相同
 */
public class AlipayStateGenerator {

    /**
     * 时间戳加随机串，URL 安全的 Base64（可解码），可直接拼进授权地址
     */
    public static String generateDecodableState() {
        // The millisecond timestamp before the underscore shows when a decoded state was made, and
        // the random UUID after it keeps two states from the same millisecond distinct.
        String raw = System.currentTimeMillis() + "_" + UUID.randomUUID();
        // URL_SAFE uses '-' and '_' in place of '+' and '/', NO_PADDING drops the trailing '=' and
        // NO_WRAP omits the line break, so the result needs no escaping inside a query string.
        return Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
