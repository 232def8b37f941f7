/*
 * Both checks use String.matches, so the whole code must fit the pattern: the Alipay check has two
 * prefix digits plus 14 to 22 more, giving 16 to 24 in all. A null code makes both checks false.
 */
package com.privinex.integralusermanager.utils;

/**
 * 识别扫到的付款码：微信付款码 18 位数字、10~15 开头；支付宝付款码 16~24 位数字、25~30 开头
 */
public class QRCodeUtils {

    public static boolean isWechatQRCode(String code) {
        return code != null && code.matches("1[0-5][0-9]{16}");
    }

    public static boolean isAlipayQRCode(String code) {
        return code != null && code.matches("(2[5-9]|30)[0-9]{14,22}");
    }
}
