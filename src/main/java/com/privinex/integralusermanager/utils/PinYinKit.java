/*
 * Sorts bank and residential-area lists by the first letter of each name. getFirstLetter maps a
 * name to "A" through "Z" or "#", and compare puts "#" last. The two filledData methods tag and
 * sort a list and then mark the first row of each letter group. The getPositionForSection methods
 * then find where a letter's group starts in a list sorted this way.
 */
package com.privinex.integralusermanager.utils;

import android.icu.text.Transliterator;

import com.privinex.integralusermanager.manager_shop.bean.BankCodeBean;
import com.privinex.integralusermanager.manager_user.bean.CellListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按拼音首字母排序（银行、楼盘选择），A-Z 之外的归到 "#" 排最后
 */
public class PinYinKit {
    /**
     * Created on first use and reused by every later call.
     */
    private static Transliterator hanLatin;

    /**
     * 取首字的拼音首字母（大写），不是字母时返回 "#"
     */
    private static String getFirstLetter(String name) {
        if (Utils.isEmpty(name)) {
            return "#";
        }
        if (hanLatin == null) {
            hanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // Only the first character is converted: a Han character becomes pinyin with its accents
        // stripped by "Latin-ASCII", and a Latin letter stays as it is; the result is upper-cased.
        String latin = hanLatin.transliterate(name.substring(0, 1)).trim().toUpperCase();
        // Digits, punctuation and anything else that does not start with A to Z land in the "#"
        // group.
        if (latin.length() > 0 && latin.charAt(0) >= 'A' && latin.charAt(0) <= 'Z') {
            return latin.substring(0, 1);
        }
        return "#";
    }

    /**
     * Orders "A" to "Z" alphabetically and "#" after all of them; two "#" values are equal.
     */
    private static int compare(String a, String b) {
        if (a.equals(b)) return 0;
        if (a.equals("#")) return 1;
        if (b.equals("#")) return -1;
        return a.compareTo(b);
    }

    public static List<BankCodeBean> filledData_bank(List<BankCodeBean> list) {
        // The list is a new copy, but the beans in it are the caller's own objects, so sortLetters
        // and the letter flag are written onto them as well; the sort is stable, so names with the
        // same letter keep their input order.
        List<BankCodeBean> result = new ArrayList<>(list);
        for (BankCodeBean bean : result) {
            bean.setSortLetters(getFirstLetter(bean.getBankName()));
        }
        Collections.sort(result, (o1, o2) -> compare(o1.getSortLetters(), o2.getSortLetters()));
        // Marks the start of each group: letters A, A, B give true, false, true.
        for (int i = 0; i < result.size(); i++) {
            // 每组字母的第一条显示字母标题
            result.get(i).setLetter(i == 0 || !result.get(i).getSortLetters().equals(result.get(i - 1).getSortLetters()));
        }
        return result;
    }

    /**
     * Same steps as filledData_bank, keyed on getName.
     */
    public static List<CellListBean.RowsBean> filledData_cell(List<CellListBean.RowsBean> list) {
        List<CellListBean.RowsBean> result = new ArrayList<>(list);
        for (CellListBean.RowsBean bean : result) {
            bean.setSortLetters(getFirstLetter(bean.getName()));
        }
        Collections.sort(result, (o1, o2) -> compare(o1.getSortLetters(), o2.getSortLetters()));
        for (int i = 0; i < result.size(); i++) {
            result.get(i).setLetter(i == 0 || !result.get(i).getSortLetters().equals(result.get(i - 1).getSortLetters()));
        }
        return result;
    }

    /**
     * 第一个首字母为 letter 的位置，没有返回 -1
     */
    public static int getPositionForSection_bank(List<BankCodeBean> list, char letter) {
        // Requires sortLetters to be set on every bean, as the filledData methods do; on a sorted
        // list the first match is the start of that letter's group.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as getPositionForSection_bank, for area rows.
     */
    public static int getPositionForSection_cell(List<CellListBean.RowsBean> list, char letter) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }
}
