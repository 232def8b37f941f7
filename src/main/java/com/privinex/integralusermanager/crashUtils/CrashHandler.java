/*
 * Reports uncaught exceptions to a server, then lets the previously installed handler run.
 * Constructing an instance installs it as the process-wide default handler and remembers the
 * earlier one. On a crash, getCrashReport builds a JSON body from the app version, device model,
 * Android release and stack trace. sendCrashReportToServer then posts it on a helper thread and
 * waits for it before control passes to the earlier handler.
 */
package com.privinex.integralusermanager.crashUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * The handler that was in place before this one; each crash is forwarded to it after
     * reporting, so the platform's usual termination still happens.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;
    private Context context;
    private OkHttpClient client;
    private String serverUrl = "http://yourserver.example/api/crash";

    public CrashHandler(Context context) {
        this.context = context;
        // Read before the replacement below, so the saved handler is the earlier one and not this
        // object.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        this.client = new OkHttpClient();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Reporting comes first because the earlier handler usually ends the process, and nothing
        // sent after that would go out.
        sendCrashReportToServer(ex);
        defaultUEH.uncaughtException(thread, ex);
    }

    private void sendCrashReportToServer(Throwable ex) {
        RequestBody body = RequestBody.create(getCrashReport(ex), JSON);
        Request request = new Request.Builder()
                .url(serverUrl)
                .post(body)
                .build();

        // The call runs on a fresh thread because Android rejects network calls on the main
        // thread, where many crashes happen. An IOException is only printed, so a failed upload
        // still lets the crash pass to the earlier handler.
        Thread sender = new Thread(() -> {
            try {
                client.newCall(request).execute().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        sender.start();
        try {
            // Blocks until the upload ends, so the report has gone out before the crash continues;
            // execute().close() releases the response.
            sender.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it; the crash still proceeds to
            // the earlier handler.
            Thread.currentThread().interrupt();
        }
    }

    private String getCrashReport(Throwable ex) {
        // Fallbacks kept when the package lookup fails, so the report then carries versionName
        // "Unknown" and versionCode -1.
        String versionName = "Unknown";
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String deviceModel = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        String stackTrace = sw.toString();
        // String values are JSON-escaped so quotes and line breaks in the stack trace keep the body valid
        return "{\"device\":" + JSONObject.quote(deviceModel) + ",\"androidVersion\":" + JSONObject.quote(androidVersion) + ",\"versionName\":" + JSONObject.quote(versionName) + ",\"versionCode\":" + versionCode + ",\"stackTrace\":" + JSONObject.quote(stackTrace) + "}";
    }
}
