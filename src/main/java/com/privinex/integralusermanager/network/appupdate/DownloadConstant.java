/*
 * Holds the update download's URL, target directory and file name as mutable statics, plus a
 * helper for the app's private download directory.
 */
package com.privinex.integralusermanager.network.appupdate;

import android.content.Context;
import android.os.Environment;

/**
 * 应用内更新的下载地址、保存目录和文件名，由 BaseActivity 写入，UpdateService 读取
 */
public class DownloadConstant {
    public static String apkDown = "";
    public static String PATH_APK_DOWNLOAD_MANAGER = "";
    public static String APK_FILE_NAME = "";

    // 下载目录：应用专属的外部存储 Download 目录
    public static String getFilePath(Context context) {
        // The directory is app-specific external storage, so writing there needs no storage
        // permission.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }
}
