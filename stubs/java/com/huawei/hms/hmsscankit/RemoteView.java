// Stand-in for Huawei Scan Kit's camera scan view (com.huawei.hms.hmsscankit.RemoteView). There is no camera
// here: a plain view that, once started (onResume), reports the code text of the JVM system property
// "stub.scan.code" to its OnResultCallback, as the camera would have read it. Unset: nothing is read.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scan = this::scan;
    private OnResultCallback callback;

    public RemoteView(Context context) {
        super(context);
    }

    public RemoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /** 相机开始取景: 读到的码随后回调 */
    public void onResume() {
        handler.post(scan);
    }

    public void onPause() {
        handler.removeCallbacks(scan);
    }

    public void onStop() {
        handler.removeCallbacks(scan);
    }

    public void onDestroy() {
        handler.removeCallbacks(scan);
    }

    private void scan() {
        String code = System.getProperty("stub.scan.code");
        if (code != null && callback != null) {
            callback.onResult(new HmsScan[]{new HmsScan(code)});
        }
    }

    public static class Builder {
        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** 要识别的码制 (8191 为全部); 这里读到什么码都回调 */
        public Builder setFormat(int format) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}
