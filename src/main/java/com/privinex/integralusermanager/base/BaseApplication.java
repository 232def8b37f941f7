/*
 * Sets up process-wide state when the application starts: it records the installed version name
 * into AppValue and initializes Fresco. It also holds the shared QQ instance, which is created
 * later.
 */
package com.privinex.integralusermanager.base;

import android.app.Application;
import android.content.pm.PackageManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.privinex.integralusermanager.utils.AppValue;
import com.tencent.tauth.Tencent;

public class BaseApplication extends Application {

    /**
     * QQ 分享实例，用户同意隐私政策后在 StartupActivity 中创建
     */
    public static Tencent mTencent;

    @Override
    public void onCreate() {
        super.onCreate();
        // 当前版本号，检查更新时与服务端版本比较
        try {
            // versionName is read from this app's own package info; if the lookup throws,
            // appVersion is left unchanged.
            AppValue.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // SimpleDraweeView 使用前必须初始化 Fresco
        Fresco.initialize(this);
    }
}
