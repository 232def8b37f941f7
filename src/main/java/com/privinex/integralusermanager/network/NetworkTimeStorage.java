/*
 * Keeps a rolling list of at most 100 request-timing records as one JSON array string in a private
 * SharedPreferences file. init must run first; until then, saves are dropped and reads return an
 * empty array. Each save reads the whole array, appends a record, trims the oldest entries and
 * writes it back. Save and removal are synchronized on the class so their read-modify-write cycles
 * don't interleave. Writes use apply, so the disk write happens later but later reads already see
 * the new value.
 */
package com.privinex.integralusermanager.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.privinex.integralusermanager.utils.BuildHelper;
import com.privinex.integralusermanager.utils.Utils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NetworkTimeStorage {
    private static final String PREF_NAME = "network_time_stats";
    private static final String KEY_NETWORK_TIMES = "network_times";
    /**
     * Stays null until init, and every method checks it before use.
     */
    private static SharedPreferences sharedPreferences;
    // 初始化方法
    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    /*
        * requestId 请求ID
        * duration 请求耗时
        * request 请求对象
        * response 响应对象
        * headerValue 耗时信息（开始时间,耗时,TAC响应头）
     */
    public static synchronized void saveRequestTime(String requestId,long duration,Request request, Response response,String headerValue) {
        if (sharedPreferences == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            String url = request.url().toString();
            if(!Utils.isEmpty(url)){
                // "/platform" is 9 characters long, so only what follows it is kept, and
                // ".../platform/user/info" stores "/user/info". A URL without it is stored whole.
                int platformIndex=url.indexOf("/platform");
                if(platformIndex!=-1){
                    url = url.substring(platformIndex+9);
                }
            }
            Log.e("保存的url结果",""+url);
            obj.put("url", url);
            // This holds the "start,duration,TAC" string that DebounceInterceptor passes in.
            obj.put("t", headerValue);
            obj.put("mk", "ADR");
            obj.put("mv", "android"+BuildHelper.getAndroidVersion()+","+BuildHelper.getDeviceBrand());
            JSONArray existingTimes = getNetworkTimeRecords();
            existingTimes.put(obj);
            // For example, with 100 records stored, appending makes 101, and the loop copies
            // indices 1 to 100, dropping index 0.
            if (existingTimes.length() > 100) {
                // 如果记录超过 100 条，删除最早的记录
                JSONArray newTimes = new JSONArray();
                for (int i = existingTimes.length() - 100; i < existingTimes.length(); i++) {
                    newTimes.put(existingTimes.get(i));
                }
                existingTimes = newTimes;
            }
            sharedPreferences.edit()
                    .putString(KEY_NETWORK_TIMES, existingTimes.toString())
                    .apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static JSONArray getNetworkTimeRecords() {
        if (sharedPreferences == null) {
            return new JSONArray();
        }
        try {
            String timesString = sharedPreferences.getString(KEY_NETWORK_TIMES, "[]");
            return new JSONArray(timesString);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
    public static void clearNetworkTimeRecords() {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit()
                .remove(KEY_NETWORK_TIMES)
                .apply();
    }
    /**
     * Removes only the given (uploaded) records, so records saved since they were read stay stored.
     */
    public static synchronized void removeNetworkTimeRecords(JSONArray uploaded) {
        if (sharedPreferences == null) {
            return;
        }
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < uploaded.length(); i++) {
            // Records are compared by their JSON text, since optString turns each object into its
            // string form.
            sent.add(uploaded.optString(i));
        }
        JSONArray existingTimes = getNetworkTimeRecords();
        JSONArray newTimes = new JSONArray();
        for (int i = 0; i < existingTimes.length(); i++) {
            // List.remove takes out one match per stored record, so if two identical records are
            // stored and only one was uploaded, one stays.
            if (!sent.remove(existingTimes.optString(i))) {
                newTimes.put(existingTimes.opt(i));
            }
        }
        sharedPreferences.edit()
                .putString(KEY_NETWORK_TIMES, newTimes.toString())
                .apply();
    }
    /**
     * Averages the duration part of each record's "t" value. Records without it add 0 but still count in the divisor.
     */
    public static double getAverageNetworkTime() {
        JSONArray times = getNetworkTimeRecords();
        if (times.length() == 0) {
            return 0;
        }
        long totalTime = 0;
        for (int i = 0; i < times.length(); i++) {
            try {
                // For example, a "t" of "1700,250,30" splits into three parts and adds 250. A
                // missing "t" yields one empty part and adds nothing.
                String[] parts = times.getJSONObject(i).optString("t").split(",");
                if (parts.length > 1) {
                    totalTime += Long.parseLong(parts[1].trim());
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // For example, durations 200 and 400 plus one record without a duration give 600 / 3 =
        // 200.0.
        return (double) totalTime / times.length();
    }
}
