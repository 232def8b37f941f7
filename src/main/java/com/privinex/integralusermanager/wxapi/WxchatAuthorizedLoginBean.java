/*
 * Carries a WeChat login result from WXEntryActivity to EventBus subscribers: the SDK error code
 * and the authorization code, both set once in the constructor.
 */
package com.privinex.integralusermanager.wxapi;

/**
 * 微信授权登录结果，由 WXEntryActivity 通过 EventBus 发出
 */
public class WxchatAuthorizedLoginBean {
    private int errCode;
    private String code;

    public WxchatAuthorizedLoginBean(int errCode, String code) {
        this.errCode = errCode;
        this.code = code;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
