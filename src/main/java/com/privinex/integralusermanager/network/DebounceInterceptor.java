package com.privinex.integralusermanager.network;

import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Rejects calls to the same URL and body beyond maxRequests within maxIntervalMs with a locally
 * built 429 response, unless the URL contains one of the urlList paths. The default window is 1000 ms.
 */
public class DebounceInterceptor implements Interceptor {
    /**
     * Keyed by the full URL string, query included, plus the request body unless it is multipart
     * (its boundary is new on every build), so the same path with different parameters is
     * throttled separately. The map is concurrent because OkHttp can run interceptors on several
     * threads.
     */
    private ConcurrentHashMap<String, RequestBean> requestTimestamps = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Integer> requestCounts = new ConcurrentHashMap<>();
    private long maxIntervalMs = 1000; // 最大时间间隔，单位毫秒
    private int maxRequests = 1; // 最大请求次数
    public DebounceInterceptor(){}
    public DebounceInterceptor(long maxIntervalMs, int maxRequests) {
        this.maxIntervalMs = maxIntervalMs;
        this.maxRequests = maxRequests;
    }
    // 不做防抖限制的接口
    private String[] urlList = new String[]{"/common/file/upload", "/common/app_v/android/last", "/common/city/children/select",
            "/common/city/children/select/coord", "/common/tdt/geocode", "/common/huifu_standard/trade_lv1",
            "/common/huifu_standard/trade_lv2", "/common/huifu_standard/trade_lv3", "/common/huifu_standard/province",
            "/common/huifu_standard/city", "/common/huifu_standard/area", "/common/huifu_standard/bank_code",
            "/common/huifu_standard/sub_bank_code", "/user/payment/init/calculate_service_fee"};



    @Override
    public Response intercept(Chain chain) throws IOException {
        String url = chain.request().url().toString();
        RequestBody body = chain.request().body();
        String key = body != null && !(body instanceof MultipartBody) ? url + "\n" + getValue(body) : url;
        RequestBean requestBean = requestTimestamps.get(key);
        Integer requestCount = requestCounts.get(key);
        long currentTimeMillis = System.currentTimeMillis();
        Long lastRequestTimestamp = 0L;
        // A new id is created on every call, but a stored one replaces it, so every call to a URL
        // with the same body reuses the id from its first call.
        String requestID = generateSimpleRequestId();
        if (requestBean != null) {
            lastRequestTimestamp = requestBean.getLastRequestTime() != null ? requestBean.getLastRequestTime() : lastRequestTimestamp;
            requestID = !Utils.isEmpty(requestBean.getRequestId()) ? requestBean.getRequestId() : requestID;
        }
        // This is a substring match, so a listed path also exempts longer paths and URLs that
        // contain it.
        boolean isExclude = false;
        for (String urls : urlList) {
            if (url.contains(urls)) {
                isExclude = true;
                break;
            }
        }
        // A first call passes because its timestamp is 0. With 1000 ms, a call at 4700 after an
        // accepted one at 4000 gets 429, and a call at 5000 proceeds. Rejected calls store
        // nothing, so the window counts from the first call accepted in it.
        boolean inWindow = lastRequestTimestamp != null && currentTimeMillis - lastRequestTimestamp < maxIntervalMs;
        if (!isExclude && inWindow && requestCount != null && requestCount >= maxRequests) {
            // 在最大时间间隔内，拒绝请求
            return new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(429) // 使用 429 状态码表示请求过于频繁
                    .message("Rate limit exceeded")
                    .body(ResponseBody.create("Rate limit exceeded", MediaType.parse("text/plain; charset=utf-8")))
                    .build();
        }
        // 更新请求时间戳
        RequestBean newBean = new RequestBean();
        // Stored before the call is sent, so a slow or failing request still blocks repeats for
        // the window.
        boolean sameWindow = inWindow && requestCount != null;
        newBean.setLastRequestTime(sameWindow ? lastRequestTimestamp : currentTimeMillis);
        newBean.setRequestId(requestID);
        requestTimestamps.put(key, newBean);
        requestCounts.put(key, sameWindow ? requestCount + 1 : 1);
        long startTime=System.currentTimeMillis();
        // 继续发送请求
        Request request = chain.request();
        // addHeader appends, so a header the caller already set is sent twice. A missing token
        // becomes the literal "defaultValue".
        request = request.newBuilder()
                .addHeader("Accept", "*/*")
                .addHeader("Connection", "close")
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Request-ID", requestID)
                .addHeader("Authorization", Utils.isEmpty(AppValue.token) ? "defaultValue" : AppValue.token)
                .addHeader("refreshToken", !Utils.isEmpty(AppValue.refreshToken) ? AppValue.refreshToken : "defaultValue")
                .addHeader("TS",startTime+"")
                .build();
        Response response= chain.proceed(request);
        // Only 2xx responses are timed and stored.
        if (response.isSuccessful()) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            // A non-numeric TAC value makes Long.parseLong throw out of intercept. A missing
            // header counts as 0.
            String taoZhuDuration=OkHttpHeaderUtil.getHeaderField(response,"TAC");
            // For example, 350 ms measured with TAC "200" stores a duration of 150.
            long networkDelay=!Utils.isEmpty(taoZhuDuration)?Long.parseLong(taoZhuDuration):0;
            // Process the successful response
            saveNetworkTime(requestID,duration-networkDelay,request,response,startTime,taoZhuDuration);
        }
        return response;
    }
    /**
     * Returns "" if writing the body fails or it is empty. It decodes with the content type's
     * charset, or UTF-8 if none is given.
     */
    private String getValue(RequestBody request) {
        Buffer buffer = new Buffer();
        String value = "";
        try {
            request.writeTo(buffer);
        } catch (IOException e) {
            return value;
        }
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = request.contentType();
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF-8"));
        }
        String bodyString = buffer.readString(charset);
        if (!Utils.isEmpty(bodyString)) {
            value = bodyString;
        }
        return value;
    }
    private String generateSimpleRequestId() {
        return UUID.randomUUID().toString();
    }
    /**
     * Stored text is "startTime,duration,TAC", for example "startTime,150,200". A missing TAC
     * header shows as "null".
     */
    private void saveNetworkTime(String requestId,long duration,Request request, Response response,long startTime,String headerValue){
        NetworkTimeStorage.saveRequestTime(requestId,duration,request,response,startTime+","+duration+","+headerValue);
    }
}
