/*
 * Shows a full-screen code scanner and finishes as soon as a code with text is read, returning
 * that text with RESULT_OK under the "scanResult" extra. The scanner view is built in intView, and
 * each later lifecycle callback is forwarded to it.
 */
package com.privinex.integralusermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.base.BaseActivity;
import com.privinex.integralusermanager.view.ViewfinderView;

public class ScanActivity extends BaseActivity {
    /**
     * Extra key under which the caller reads the scanned text.
     */
    private static final String SCAN_RESULT = "scanResult";
    private RemoteView remoteView;
    private FrameLayout rim;
    private ViewfinderView viewfinderView;

    @Override
    public int getResLayout() {
        return R.layout.activity_scan;
    }

    @Override
    public void intView(Bundle savedInstanceState) {
        setTitle("扫码");
        rim = findViewById(R.id.rim);
        viewfinderView = findViewById(R.id.viewfinder_view);

        remoteView = new RemoteView.Builder().setContext(this).setFormat(8191).build();
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Empty or textless results are ignored, so scanning goes on until a readable code
                // arrives; only the first result is used.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    Intent intent = new Intent();
                    intent.putExtra(SCAN_RESULT, result[0].getOriginalValue());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // onCreate is forwarded with the saved state here; the lifecycle overrides below forward
        // the matching later stages.
        remoteView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rim.addView(remoteView, params);
    }

    /**
     * Each override calls super first and then forwards the same stage to the scanner view, so the
     * scanner follows the activity lifecycle.
     */
    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }
}
