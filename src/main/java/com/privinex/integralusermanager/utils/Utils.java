/*
 * Static helpers used across the app: a lazily created Utils instance, a blank-string check and a
 * mobile-number check, whitespace stripping, clipboard copy, a check on whether the system
 * download provider is enabled, and a logout reset that blanks the session fields held in
 * AppValue. No method calls another, so they can be used in any order.
 */
package com.privinex.integralusermanager.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功  能：工具类
 */
public class Utils {

    public static Utils utils;

    /**
     * Builds the instance on the first call and returns that same one on every later call.
     */
    public static Utils getInetext() {
        if (utils == null) {
            utils = new Utils();
        }
        return utils;
    }

    /**
     * 判断字符串是否为空（null、空串、纯空白或 "null"）
     */
    public static boolean isEmpty(String value) {
        boolean vaule = false;
        // The null test comes first so the later calls can't throw. Trim is used only for the
        // blank test, so "  " counts as empty, but " null " does not: its trimmed length is 4 and
        // it is not exactly "null".
        if (value == null || "".equals(value) || value.equals(null) || (value.length() == 0)
                || (value.trim().length() == 0) || value == "" || value.equals("null")) {
            vaule = true;
        } else {
            vaule = false;
        }
        return vaule;
    }


    /**
     * 退出登录需要清除所有数据
     */
    public static void setQiutLoginNull() {
        // Every session field becomes an empty string rather than null, and isEmpty reports an
        // empty string as empty.
        AppValue.token = "";
        AppValue.refreshToken = "";
        AppValue.serverUrl = "";
        AppValue.shopId = "";
        AppValue.shopName = "";
        AppValue.cellName = "";
        AppValue.cellId = "";
        AppValue.headImg = "";
        AppValue.account_login = "";
        AppValue.account = "";
        AppValue.phone = "";
        AppValue.accountId = "";
        AppValue.userId = "";
        AppValue.parentId = "";
        AppValue.userName = "";
        AppValue.email = "";
        AppValue.payId = "";
    }

    //判断手机合法性
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        // Eleven digits, with a leading 1 and a second digit from 3 to 9: "13812345678" passes,
        // while "12812345678" and "+8613812345678" fail.
        String MOBILE = "^1[3-9]\\d{9}$";
        Pattern p = Pattern.compile(MOBILE);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * 清除特殊字符
     **/
    public static String clearString(String string) {
        String destString = null;
        if (string != null) {
            // The \s* branch already matches all whitespace, tabs and line breaks included, so
            // every whitespace character is removed, even inside the text: "a b" followed by a
            // newline becomes "ab". Null input returns null.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(string);
            destString = m.replaceAll("");
        }
        return destString;
    }

    /**
     * 剪切板复制到剪切板，需获取内容的字符串数据
     */
    public static void copy(Context context, String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        cmb.setPrimaryClip(clip);

    }

    /**
     * 检查下载管理器是否可用
     */
    public static boolean isDownloadManagerAvailable(Context context) {
        int state = context.getPackageManager()
                .getApplicationEnabledSetting("com.android.providers.downloads");
        return !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
    }
}
