package com.privinex.integralusermanager.network.appupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.privinex.integralusermanager.utils.AppValue;

public class IntentUtils {

    /**
     * 打开应用市场中本应用的详情页，设备上没有应用市场时返回 false
     */
    public static boolean launchAppDetail(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppValue.packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolution first avoids the ActivityNotFoundException that startActivity would
        // throw when nothing handles the market URI.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
