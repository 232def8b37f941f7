/*
 * Holds the WeChat open platform app id, the payment mini program id and the mini program page
 * routes. WXEntryActivity uses the app id to create and register its API object, and WXPayUtils
 * opens the mini program id with a page path passed to it.
 */
package com.privinex.integralusermanager.wxapi;

/**
 * 微信开放平台参数和支付小程序的页面路径
 */
public class Constants {
    // 微信开放平台 AppID
    public static final String APP_ID = "YOUR_WX_APP_ID";
    // 支付小程序原始 ID
    public static final String MINI_PROGRAM_ID = "YOUR_WX_MINI_PROGRAM_ID";

    // 小程序支付页面
    public static final String path_agentOpenOrder = "pages/pay/agentOpenOrder";
    public static final String path_scanCode = "pages/pay/scanCode";
    public static final String path_confirmOrder = "pages/pay/confirmOrder";
    public static final String path_shopRecharge = "pages/pay/shopRecharge";
    public static final String path_shopRechargeActivity = "pages/pay/shopRechargeActivity";
    public static final String path_shopRechargeDetail = "pages/pay/shopRechargeDetail";
}
