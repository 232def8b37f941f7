/*
 * Shares a bitmap as an image to a QQ friend or QQ Zone and checks whether a package is installed.
 * shareImageToQQ first makes sure the QQ client is present. It then writes the bitmap to a JPEG in
 * the external cache and passes that path to the caller's Tencent instance. The result is shown as
 * a toast.
 */
package com.privinex.integralusermanager.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.privinex.integralusermanager.utils.ToastUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * QQ 分享图片；应用是否安装的检查
 */
public class QQShareUtils {
    // QQ 互联 AppID
    public static final String APP_ID = "YOUR_QQ_APP_ID";

    /**
     * 软件是否安装
     */
    public static boolean isInstallApp(Context context, String packageName) {
        try {
            // An unknown package throws NameNotFoundException, which is the only not-installed
            // signal here; flag 0 asks for no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 分享图片到 QQ
     *
     * @param toFriend true QQ 好友，false QQ 空间
     */
    public static void shareImageToQQ(Activity activity, Bitmap bitmap, String title, Tencent tencent, boolean toFriend) {
        if (!isInstallApp(activity, "com.tencent.mobileqq")) {
            ToastUtil.showShort(activity, "您还未安装QQ客户端");
            return;
        }
        // QQ 只分享本地图片文件
        File file = new File(activity.getExternalCacheDir(), "share_qq.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // A write failure ends the share before the SDK is ever called.
            ToastUtil.showShort(activity, "分享失败");
            return;
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.getAbsolutePath());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, title);
        if (!toFriend) {
            // For Zone, this flag asks QQ to open its Zone share dialog at once; without it the
            // image goes to a friend chat.
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.showShort(activity, "分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showShort(activity, "分享失败");
            }

            // A cancel or a warning shows no toast.
            @Override
            public void onCancel() {
            }

            public void onWarning(int code) {
            }
        });
    }
}
