// Stand-in for the QQ open SDK entry (com.tencent.tauth.Tencent). A share is handed to QQ, as the SDK does: an
// mqqapi:// share intent for com.tencent.mobileqq carrying the image's local path. QQ's answer comes back to the
// calling screen's onActivityResult, which the app does not hand on (Tencent.onActivityResultData), so the
// listener hears nothing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** 用户同意隐私政策后才调用; 这里没有需要放开的 SDK 功能 */
    public static void setIsPermissionGranted(boolean granted) {
    }

    /** 手机上是否装有 QQ */
    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 分享到 QQ: 交给手机 QQ (cflag 1 打开 QQ 空间) */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Uri share = Uri.parse("mqqapi://share/to_fri?file_data=" + params.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL)
                + "&cflag=" + params.getInt(QQShare.SHARE_TO_QQ_EXT_INT));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, share).setPackage("com.tencent.mobileqq").putExtras(params));
    }
}
