// Stand-in for the QQ open SDK entry (com.tencent.tauth.Tencent). The QQ service is not here: a share
// reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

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

    /** 分享到 QQ: 没有 QQ 服务, 回调错误 */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not available", null));
    }
}
