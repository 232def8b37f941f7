/*
 * Receives WeChat callbacks and starts WeChat requests for the app. getWXApi builds the API object
 * and registers the app id, or returns null with a toast when WeChat is missing. loginWeixin,
 * WXPayUtils and WxShareUtils all send requests through it. When WeChat returns here, the intent
 * goes to the SDK, which calls onResp. onResp posts the result on the default EventBus and
 * finishes the activity.
 */
package com.privinex.integralusermanager.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privinex.integralusermanager.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页面：授权登录结果发出 WxchatAuthorizedLoginBean，小程序支付返回后发出 "微信支付成功"/"微信支付失败"
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * 微信未安装时提示并返回 null
     */
    static IWXAPI getWXApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort(context, "您还未安装微信客户端");
            return null;
        }
        // Registration comes before any sendReq made with this object.
        api.registerApp(Constants.APP_ID);
        return api;
    }

    /**
     * 发起微信授权登录
     */
    public static void loginWeixin(Activity activity) {
        IWXAPI api = getWXApi(activity);
        if (api == null) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // This scope asks the user to authorize their profile; the state string comes back with
        // the response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        // The SDK reads the WeChat data in the intent and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest WeChat callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The login result is posted as the SDK error code plus the authorization code taken
            // from the auth response.
            EventBus.getDefault().post(new WxchatAuthorizedLoginBean(resp.errCode, ((SendAuth.Resp) resp).code));
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // Only ERR_OK counts as success, so a cancel posts the failure string; subscribers
            // must match these exact strings.
            EventBus.getDefault().post(resp.errCode == BaseResp.ErrCode.ERR_OK ? "微信支付成功" : "微信支付失败");
        }
        // Closes for every response type, including any that neither branch posts.
        finish();
    }
}
