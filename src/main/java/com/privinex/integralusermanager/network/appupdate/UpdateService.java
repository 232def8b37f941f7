/*
 * Drives one notification through a download's life: it is posted at 0% before DownloadUtil
 * starts, redrawn on each new percentage, cancelled on success and retitled on failure. The
 * service stops itself after either success or failure.
 */
package com.privinex.integralusermanager.network.appupdate;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.activity.InstallActivity;
import com.privinex.integralusermanager.network.DownloadUtil;

import java.io.File;

/**
 * 应用内下载新版本：把 DownloadConstant.apkDown 下载到 PATH_APK_DOWNLOAD_MANAGER/APK_FILE_NAME，
 * 通知栏显示进度，完成后打开 InstallActivity 安装，然后停止自己
 */
public class UpdateService extends Service {

    /**
     * One id is used for every post and for the cancel, so each update replaces the same
     * notification instead of stacking new ones.
     */
    private static final int NOTIFY_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 通知渠道 channel_id 由 BaseActivity 在申请通知权限时创建
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在下载新版本")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        manager.notify(NOTIFY_ID, builder.build());
        DownloadUtil.get().download(DownloadConstant.apkDown, DownloadConstant.PATH_APK_DOWNLOAD_MANAGER, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                manager.cancel(NOTIFY_ID);
                // DownloadUtil saves the file under the name taken from the URL, so that path is
                // rebuilt here before the file is renamed to APK_FILE_NAME.
                File file = new File(DownloadConstant.PATH_APK_DOWNLOAD_MANAGER, DownloadUtil.getNameFromUrl(DownloadConstant.apkDown));
                File apkFile = new File(DownloadConstant.PATH_APK_DOWNLOAD_MANAGER, DownloadConstant.APK_FILE_NAME);
                file.renameTo(apkFile);
                Intent install = new Intent(UpdateService.this, InstallActivity.class);
                // The File goes in as a Serializable extra under apk_path.
                install.putExtra("apk_path", apkFile);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
                stopSelf();
            }

            // Starts at -1 so the first callback, even at 0%, updates the notification; for
            // example, 0, 0, 1 gives updates at 0 and 1 only.
            private int lastProgress = -1;

            @Override
            public void onDownloading(int progress) {
                // 每读 2KB 回调一次，百分比变化时才更新通知
                if (progress == lastProgress) {
                    return;
                }
                lastProgress = progress;
                manager.notify(NOTIFY_ID, builder.setProgress(100, progress, false).setContentText(progress + "%").build());
            }

            @Override
            public void onDownloadFailed() {
                // A max of 0 removes the progress bar, leaving the failure title visible.
                manager.notify(NOTIFY_ID, builder.setProgress(0, 0, false).setContentTitle("新版本下载失败").build());
                stopSelf();
            }
        });
        // If the process is killed, the service is not restarted and the download is not retried.
        return START_NOT_STICKY;
    }
}
