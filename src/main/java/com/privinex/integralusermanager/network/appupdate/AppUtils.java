/*
 * Hands a downloaded APK to the system installer through a FileProvider content URI that the
 * installer is allowed to read.
 */
package com.privinex.integralusermanager.network.appupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.privinex.integralusermanager.utils.AppValue;

import java.io.File;

public class AppUtils {

    /**
     * 调起系统安装器安装 apk
     */
    public static void installApk(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        Uri uri = FileProvider.getUriForFile(context, AppValue.packageName + ".FileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
