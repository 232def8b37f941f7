/*
 * Saves a bitmap or a view snapshot to the system gallery and shares a bitmap to a WeChat chat or
 * Moments. The View overload takes a snapshot and passes it to the Bitmap overload, which inserts
 * it through MediaStore. shareImageWx gets its API from WXEntryActivity.getWXApi, so when WeChat
 * is missing only a toast appears.
 */
package com.privinex.integralusermanager.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import com.privinex.integralusermanager.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 保存图片到相册、分享图片到微信
 */
public class WxShareUtils {

    // 保存控件截图到系统相册
    public static void SaveImageToSysAlbum(Context context, View view) {
        SaveImageToSysAlbum(context, convertViewToBitmap2(view));
    }

    // 保存图片到系统相册
    public static void SaveImageToSysAlbum(Context context, Bitmap bitmap) {
        // The current time in milliseconds serves as the title, so each save gets its own name; a
        // null URI means the insert failed.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "");
        ToastUtil.showShort(context, uri != null ? "保存成功" : "保存失败");
    }

    // 控件截图
    public static Bitmap convertViewToBitmap2(View view) {
        // A view that has not been laid out has size zero, and createBitmap rejects zero
        // dimensions.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 分享图片到微信
     *
     * @param toSession true 好友会话，false 朋友圈
     */
    public static void shareImageWx(Activity activity, Bitmap bitmap, boolean toSession) {
        IWXAPI api = WXEntryActivity.getWXApi(activity);
        if (api == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 150 wide and keeps the aspect ratio in integer math: 600x900 gives
        // 150x225.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.getHeight() / bitmap.getWidth(), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each request's transaction id distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // true sends the image to a chat session and false posts it to Moments.
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
