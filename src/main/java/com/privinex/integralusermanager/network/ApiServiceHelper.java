/*
 * Builds Retrofit service proxies from one lazily created Retrofit instance, whose OkHttpClient
 * redirects requests, applies DebounceInterceptor and resolves hosts through TencentHttpDns.
 * toServer rewrites a URL string ahead of time, while the client's first interceptor rewrites each
 * outgoing request at send time. The two read different sources for the target server.
 */
package com.privinex.integralusermanager.network;

import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 接口实例。所有页面共用一个 Retrofit 和 OkHttpClient。
 * 设置了 JVM 系统属性 api.server（如 http://127.0.0.1:43210）时，每个请求都改发到该地址，路径和参数不变。
 */
public class ApiServiceHelper {

    /**
     * Created on first use and never reset, so the client and its interceptors are fixed for the
     * life of the process. A change to api.server still takes effect, because the interceptor
     * reads it on every request.
     */
    private static Retrofit retrofit;

    /**
     * The method is synchronized, so concurrent first calls still build only one Retrofit. Each
     * call returns a new proxy, but all proxies share one OkHttpClient and its interceptor chain.
     */
    public static synchronized <T> T createService(Class<T> service) {
        if (retrofit == null) {
            // EwpApi 的每个接口都是完整地址或 @Url，baseUrl 实际不会用到
            retrofit = new Retrofit.Builder()
                    .baseUrl(EwpApi.SERVER_URL + "/")
                    .client(createClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    /** 地址改发到 App 请求所用的服务器：设置了 api.server 时发往该地址，否则发往登录返回的 uri（同 setUrl）。 */
    public static String toServer(String url) {
        String server = System.getProperty("api.server", AppValue.serverUrl);
        return Utils.isEmpty(server) ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    private static OkHttpClient createClient() {
        UnsafeTrustManager trustManager = new UnsafeTrustManager();
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Application interceptors run in the order they are added, so the redirect happens before
        // DebounceInterceptor sees the request.
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Unlike toServer, this reads only the api.server property and not
                    // AppValue.serverUrl, so with the property unset each request goes to the URL
                    // it was built with.
                    Request request = chain.request();
                    // 每次请求时读取，设置后发往该地址
                    String server = System.getProperty("api.server");
                    if (Utils.isEmpty(server)) {
                        return chain.proceed(request);
                    }
                    HttpUrl target = HttpUrl.get(server);
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme())
                            .host(target.host())
                            .port(target.port())
                            .build();
                    return chain.proceed(request.newBuilder().url(url).build());
                })
                .addInterceptor(new DebounceInterceptor())
                .dns(new TencentHttpDns())
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .hostnameVerifier(new VerifyEverythingHostnameVerifier())
                .build();
    }
}
