/*
 * Shows an update prompt that cannot be cancelled, built from a VersionBean.DataBean. On confirm
 * it hands an APK download to the system DownloadManager and opens the package installer once that
 * download completes. Control runs from loadDialog to downloadAndInstall, then to a one-shot
 * BroadcastReceiver, then to installApk. The Versions field carries the destination file name from
 * the confirm tap into the download request.
 */
package com.privinex.integralusermanager.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.privinex.integralusermanager.R;
import com.privinex.integralusermanager.bean.VersionBean;
import com.privinex.integralusermanager.utils.ToastUtil;
import com.privinex.integralusermanager.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionActivity {
    private Context mContext;
    private Dialog mDialog;
    View viewDialog;
    public static VersionActivity Version;
    /**
     * Destination file name, set on confirm to the reported version plus ".apk"; for example,
     * version 2.1.0 gives 2.1.0.apk in the public Downloads directory.
     */
    String Versions;
    public VersionActivity(Context context) {
        this.mContext = context;
    }
    File file;

    /**
     * Creates and replaces mDialog on every call, and shows it before binding text and listeners.
     * Outside touch and the back key are both disabled, so only the two buttons close the dialog.
     * The data argument must not be null because its getters are called directly.
     */
    public Dialog loadDialog(VersionBean.DataBean data) {
        mDialog = new Dialog(mContext,R.style.dialog1);
        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.activity_versions,null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();

        TextView conveners = (TextView) viewDialog.findViewById(R.id.tv_content);
        TextView tv_version = (TextView) viewDialog.findViewById(R.id.tv_version);
        // The version header is filled only for a non-empty version; otherwise the layout's
        // default text remains.
        if (!Utils.isEmpty(data.getVersion())) {
            tv_version.setText("最新版"+"V"+data.getVersion());
        }
        // The description is parsed as HTML, so its tags render as formatting; an empty or null
        // description clears the text view.
        if (!Utils.isEmpty(data.getDesc())) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) { // HTML_MODE_COMPACT 对应API 24  有参数数的方法API 24 以上才可以使用
                conveners.setText(Html.fromHtml(data.getDesc(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                conveners.setText(Html.fromHtml(data.getDesc()));
            }
        } else {
            conveners.setText("");
        }

        viewDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            //取消
            mDialog.dismiss();
        });

        // Versions is assigned before downloadAndInstall because that method uses it as the
        // destination file name. The dialog is then dismissed without waiting for the download.
        viewDialog.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            //确定
            Versions = data.getVersion() + ".apk";
            downloadAndInstall("http://203.0.113.10:5001/group1//202207/park/1656917238533.apk");
            mDialog.dismiss();
        });


        return mDialog;
    }

    /**
     * dismiss
     */
    public void removeDialog() {
        // Requires a prior loadDialog, because mDialog is null until then.
        mDialog.dismiss();
    }

    //下载并安装
    private void downloadAndInstall(String url) {
        // Enqueues the request and returns immediately. The download continues in the system
        // service after the dialog is gone, and completion is observed only through the receiver
        // registered below.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("应用程序更新");
        request.setDescription("正在下载新版本...");
        // The system notification stays visible while downloading and remains after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Versions);

        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is kept because ACTION_DOWNLOAD_COMPLETE is broadcast for every finished
        // download, so the receiver must pick out this one.
        long downloadId = downloadManager.enqueue(request);

        // Register a BroadcastReceiver to listen for download complete event
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Broadcasts for other downloads are ignored and leave the receiver registered.
                if (id == downloadId) {
                    // Unregistering before installing makes the receiver one-shot, so a repeated
                    // broadcast with the same id cannot open the installer twice.
                    mContext.unregisterReceiver(this);
                    installApk(context, downloadId);
                }
            }
        };

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // API 26 and above use the overload that takes an export flag; older versions only offer
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }
    /**
     * getUriForDownloadedFile returns null when the download did not succeed, and in that case a
     * failure toast replaces the install. Otherwise the package installer is asked to open the
     * downloaded content URI.
     */
    private void installApk(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = downloadManager.getUriForDownloadedFile(downloadId);
        if (downloadUri == null) {
            ToastUtil.showShort(mContext, "更新失败");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                downloadUri,
                "application/vnd.android.package-archive"
        );
        // Required because the context handed to a receiver is not an Activity, and starting an
        // activity from such a context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    private class DownloadAPK extends AsyncTask<String, Integer, String> {

        File file;

        public DownloadAPK(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                int fileLength = connection.getContentLength();
                bis = new BufferedInputStream(connection.getInputStream());
                String savePath = Environment.getExternalStorageDirectory().getPath() + "/Download/" + Versions;
                file = new File(savePath);

                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {   //如果没有该文件夹就先创建一个
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();   //创建文件
                }
                fos = new FileOutputStream(file);
                long count = 0;
                byte[] byt = new byte[1024 * 4];
                int len;
                while ((len = bis.read(byt)) != -1) {   //将下载得到的内容先缓存到文件
                    count += len;
                    publishProgress((int) (100L * count / fileLength));    //发布下载进度
                    fos.write(byt, 0, len);
                    fos.flush();
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {    //对应发布下载进度方法
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);  //更新下载进度条
        }

        @Override
        protected void onPostExecute(String s) {  //下载完成之后的操作
            super.onPostExecute(s);
            openFile(file);
            progressDialog.dismiss();
        }
    }


    private void openFile(File file) {
        if (mContext == null) {
            Log.i("mContext", "为空");
            return;
        }
        if (file == null) {
            Log.i("file", "为空");
            ToastUtil.showShort(mContext, "更新失败");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri ;
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "com.privinex.smartlifebusiness", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }
}
