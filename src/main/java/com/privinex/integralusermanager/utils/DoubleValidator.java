/*
 * Requires digits with an optional dot and more digits; null, signs, ".5" and "12." fail.
 */
package com.privinex.integralusermanager.utils;

/**
 * 金额格式校验（整数或小数，如 12、12.5）
 */
public class DoubleValidator {

    public static boolean isDouble(String str) {
        return str != null && str.matches("[0-9]+(\\.[0-9]+)?");
    }
}
