/*
 * Starts a payment by opening a page of the released payment mini program. Nothing comes back to
 * this method; the outcome arrives later as a string posted on EventBus by WXEntryActivity.
 */
package com.privinex.integralusermanager.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信支付：打开支付小程序的页面，支付结果由 WXEntryActivity 回传
 */
public class WXPayUtils {

    public static void getWxPay(Activity activity, String path) {
        IWXAPI api = WXEntryActivity.getWXApi(activity);
        if (api == null) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = Constants.MINI_PROGRAM_ID;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
