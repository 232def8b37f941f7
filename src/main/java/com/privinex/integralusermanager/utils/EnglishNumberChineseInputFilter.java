/*
 * An input filter that keeps only ASCII letters, digits and the CJK range U+4E00 to U+9FA5 from
 * each piece of inserted or replaced text.
 */
package com.privinex.integralusermanager.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只允许输入英文字母、数字和汉字
 */
public class EnglishNumberChineseInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Pasting "ab-1" keeps "ab1", which is inserted instead; a plain String is returned,
            // so spans on the source are dropped.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c >= '\u4e00' && c <= '\u9fa5')) {
                sb.append(c);
            }
        }
        // 全部合法时返回 null，保留原输入
        return sb.length() == end - start ? null : sb.toString();
    }
}
