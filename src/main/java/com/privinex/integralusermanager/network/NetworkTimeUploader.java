/*
 * Each upload runs on one background thread: it reads the stored timing records, posts them as a
 * JSON array with the current tokens, and hands that same array back to storage for removal. Any
 * exception, a network failure included, is printed to stderr, and the records stay for the next
 * call.
 */
package com.privinex.integralusermanager.network;

import android.util.Log;

import com.privinex.integralusermanager.utils.AppValue;
import com.privinex.integralusermanager.utils.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * Sends all stored records in one POST and removes the sent ones only after a 2xx reply, so failed
 * uploads are retried on the next call and records saved meanwhile are kept.
 */
public class NetworkTimeUploader {
    private static final String UPLOAD_URL = "http://api.example/platform/common/monitor/tc";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Runs uploads one after another, so a second call starts only after the first has removed
     * what it sent.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static void uploadNetworkTime() {
        executor.execute(() -> {
            try {
                JSONArray timesArray = NetworkTimeStorage.getNetworkTimeRecords();
                if (timesArray != null && timesArray.length() > 0) {
                    Log.e("耗时服务上传结果",timesArray.toString()+"-----");
                    // A fresh client has none of the app client's interceptors, so this upload is
                    // neither rate-limited nor recorded as a timing itself.
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = RequestBody.create(timesArray.toString(), JSON);
                    Request request = new Request.Builder()
                            .url(ApiServiceHelper.toServer(UPLOAD_URL))
                            .post(body)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Authorization", Utils.isEmpty(AppValue.token) ? "defaultValue" : AppValue.token)
                            .addHeader("refreshToken", !Utils.isEmpty(AppValue.refreshToken) ? AppValue.refreshToken : "defaultValue")
                            .build();
                    // try-with-resources closes the response. A non-2xx reply leaves every record
                    // stored.
                    try (Response response = client.newCall(request).execute()) {
                        if (response.isSuccessful()) {
                            Log.e("耗时服务上传结果","successfully");
                            NetworkTimeStorage.removeNetworkTimeRecords(timesArray);
                        }
                    }
                }
            } catch (Exception e) {
                System.err.println("Exception during network time upload: " + e.getMessage());
            }
        });
    }
}
