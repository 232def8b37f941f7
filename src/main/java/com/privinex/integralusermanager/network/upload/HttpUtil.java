/*
 * Uploads multipart data asynchronously through one shared OkHttp client. postFile wraps the body
 * and the progress listener in ProgressRequestBody. It adds fixed headers plus the signature and
 * token values that AppValue holds when the request is built, then enqueues the call so its
 * outcome reaches the caller's Callback.
 */
package com.privinex.integralusermanager.network.upload;

import com.privinex.integralusermanager.utils.AppValue;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class  HttpUtil {
    /**
     * Each timeout is 5000 * 12 = 60000 ms, that is 60 seconds. The client is built once and
     * reused by every upload.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(5000 * 12, TimeUnit.MILLISECONDS)
            .readTimeout(5000 * 12 , TimeUnit.MILLISECONDS)
            .writeTimeout(5000 * 12 , TimeUnit.MILLISECONDS)
            .build();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * 文件上传
     *
     * @param url         接口地址
     * @param requestBody RequestBody
     * @param listener    上传回调
     */

    public static void postFile(String url, MultipartBody requestBody, ProgressListener listener,  final Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(new ProgressRequestBody(requestBody, listener))
                .addHeader("Accept", "*/*")
                .addHeader("Connection", "close")
                .addHeader("Content-Type","application/form-data")
                .addHeader("x-api-version","1.0")
                .addHeader("x-mark", "appmark")
                .addHeader("x-sign",AppValue.keyEncryption)
                .addHeader("Authorization", AppValue.token)
                .addHeader("token", AppValue.token)
                .addHeader("refreshToken",AppValue.refreshToken).build();
        // enqueue returns at once and the Callback runs on an OkHttp worker thread, so any UI
        // update must be posted back to the main thread.
        okHttpClient.newCall(request).enqueue(callback);
    }
}
