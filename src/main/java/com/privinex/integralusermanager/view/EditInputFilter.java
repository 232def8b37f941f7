/*
 * Caps what can be typed into a decimal field at MAX_VALUE and PONTINT_LENGTH fraction digits,
 * through Android's InputFilter hook. Android passes the proposed source text and the span of dest
 * it would replace. Returning null keeps source as typed, and any other return is used in its
 * place. The filter builds the text the field would hold, then runs in order a leading-dot rule, a
 * character check, a value cap and a fraction-length cap.
 */
package com.privinex.integralusermanager.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.privinex.integralusermanager.utils.DoubleValidator;
import com.privinex.integralusermanager.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {
    /**
     * 小数位数
     */
    public static final int PONTINT_LENGTH = 2;

    /**
     * 允许的最大数值
     */
    public static final double MAX_VALUE = 99999999.99;

    Pattern digitPattern = Pattern.compile("[0-9]*");


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


        String newText;
        //已经输入的字符
        String oldText = dest.toString();
        System.out.println(oldText);

        // An empty source is a deletion, which passes through untouched.
        if ("".equals(source.toString())) {
            return null;
        }

        // Splices source into the old text at the edited span, so the later checks see the exact
        // result of the edit.
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, source.subSequence(start, end).toString());
        newText = builder.toString();

        if (newText.contains(".")) {
            String pre = newText.substring(0, newText.indexOf("."));
            // Typing "." into an empty field gives ".", whose part before the dot is empty, so
            // "0." is inserted instead.
            if (pre.isEmpty()) {
                return "0" + source;
            }
        }

        Matcher matcher = digitPattern.matcher(source);

        // Once the old text has a dot, a lone "." no longer counts as allowed input here.
        if (oldText.contains(".")) {
            if (!matcher.matches()) {
                return null;
            }
        } else {
            if (!matcher.matches() && !source.equals(".")) {
                return null;
            }
        }


        //数值判断
        if (!Utils.isEmpty(source.toString())) {
            if (DoubleValidator.isDouble(source.toString())) {
                // Appends source to the end of the old text rather than at the cursor. E.g.
                // "99999999" plus "9" gives 999999999, which is above the cap, so the replaced
                // span is returned and a plain insert adds nothing.
                double sumText = Double.parseDouble(oldText + source.toString());
                if (sumText > MAX_VALUE) {
                    return dest.subSequence(dstart, dend);
                } else if (sumText == MAX_VALUE) {
                    if (source.toString().equals(".")) {
                        return dest.subSequence(dstart, dend);
                    }
                }
            }
        }


        //小数点判断
        if (newText.contains(".")) {
            int index = newText.indexOf(".");
            // Counts the digits after the dot once the edit is applied. E.g. "12.34" with one more
            // digit anywhere after the dot gives 3, which is over the limit, so the digit is dropped.
            int len = newText.length() - index - 1;
            if (len > PONTINT_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        }

        // For a plain insert dstart equals dend, so this is just source.
        return dest.subSequence(dstart, dend) + source.toString();
    }


}
