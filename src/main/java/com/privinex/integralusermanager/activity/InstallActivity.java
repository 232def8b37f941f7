/*
 * Installs an APK handed over in the "apk_path" extra, first securing the unknown-sources install
 * permission that Android O and later require. onCreate stores the file and runs
 * checkInstallPermission. When the permission is missing, a dialog sends the user to the system
 * settings page, and onActivityResult re-checks it on return before calling AppUtils.installApk or
 * showing a toast. Starting without a file, or cancelling the dialog, ends the activity.
 */
package com.privinex.integralusermanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.privinex.integralusermanager.dialog.TipsDialog1;
import com.privinex.integralusermanager.network.appupdate.AppUtils;
import com.privinex.integralusermanager.utils.DialogUtils;
import com.privinex.integralusermanager.utils.ToastUtil;

import java.io.File;

public class InstallActivity extends Activity {


    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy so code
     * elsewhere sees null once it is gone.
     */
    public static InstallActivity instance;
    private File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // getSerializableExtra yields null when no "apk_path" extra was sent; there is then
        // nothing to install, so the activity closes at once.
        if ((apkFile = (File) getIntent().getSerializableExtra("apk_path")) != null){
            checkInstallPermission();
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**检查安装权限*/
    private void checkInstallPermission() {
        // 判断版本是否为Android O或更高版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 检查是否有权限安装应用
            if (getPackageManager().canRequestPackageInstalls()) {
                // 已经授予权限，可以直接安装应用
                AppUtils.installApk(InstallActivity.this,apkFile);
            } else {
                // 没有权限，显示权限提示弹窗
                showPermissionDialog();
            }
        } else {
            // 版本低于Android O，可以直接安装应用
            AppUtils.installApk(InstallActivity.this,apkFile);
        }
    }

    private void showPermissionDialog() {
        DialogUtils.showTipsDialog1(InstallActivity.this, "去设置", "安装权限提示", "需要开启\"允许安装未知来源应用\"权限才能继续安装", 0, new TipsDialog1.DialogInterface() {
            @Override
            public void DialogTureInterface() {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                // The "package:" URI points the settings screen at this app's own unknown-sources
                // toggle rather than at the list of all apps.
                intent.setData(Uri.parse("package:" + getPackageName()));
                // onActivityResult matches request code 1001 to know the user is back from this
                // settings page.
                startActivityForResult(intent, 1001);
            }
        });

        // The cancel hook is attached only if TipsDialog1.tipsDialig is non-null after the show
        // call; otherwise no finish is wired to cancelling here.
        if (TipsDialog1.tipsDialig != null){
            TipsDialog1.tipsDialig.setDialogCancelInterface(new TipsDialog1.DialogCancelInterface() {
                @Override
                public void cancelInterface() {
                    finish();
                }
            });
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001){
            if (isInstallPermissionGranted()){
                // 用户已授权，可以安装应用
                AppUtils.installApk(InstallActivity.this,apkFile);
            }else {
                // 用户未授权
                ToastUtil.showShort(InstallActivity.this,"用户未授权安装未知来源应用");
            }
        }
    }

    /** 权限判断结果*/
    private boolean isInstallPermissionGranted() {
        // Below Android O there is no per-app install permission, so the check always passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

}
