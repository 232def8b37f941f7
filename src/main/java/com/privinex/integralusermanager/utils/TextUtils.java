package com.privinex.integralusermanager.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 文字处理：脱敏、取数字、高亮
 */
public class TextUtils {

    /**
     * 保留前 keepStart 位和后 keepEnd 位，中间用 * 代替（如 138****5678）
     */
    public static String maskCenterString(String str, int keepStart, int keepEnd) {
        // Strings no longer than the kept parts are returned unchanged, since there would be
        // nothing to mask; null is returned as null.
        if (str == null || str.length() <= keepStart + keepEnd) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, keepStart));
        // "13812345678" with 3 and 4 gives "138", then 4 stars for indices 3 to 6, then "5678".
        for (int i = keepStart; i < str.length() - keepEnd; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(str.length() - keepEnd)).toString();
    }

    /**
     * 只露出 visibleCount 个字（前一半、后一半），中间用 * 代替
     */
    public static String maskCenterString(String str, int visibleCount) {
        // An odd count gives the extra character to the front: 5 keeps 3 at the start and 2 at the
        // end.
        return maskCenterString(str, (visibleCount + 1) / 2, visibleCount / 2);
    }

    /**
     * 只保留数字（版本号 "1.2.3" 得 "123"）
     */
    public static String getStringNum(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^0-9]", "");
    }

    /**
     * 把 TextView 文字里所有 search 标成 color 色
     */
    public static void highlightSubstring(TextView textView, String search, int color) {
        String text = textView.getText().toString();
        SpannableString spannable = new SpannableString(text);
        // An empty search is skipped, because indexOf("") matches at every position and the index
        // would never move forward.
        int index = search.isEmpty() ? -1 : text.indexOf(search);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: "aa" in "aaa" marks
            // only the first two characters.
            index = text.indexOf(search, index + search.length());
        }
        // The view's text is rebuilt from a plain string, so any spans it held before are
        // replaced.
        textView.setText(spannable);
    }
}
