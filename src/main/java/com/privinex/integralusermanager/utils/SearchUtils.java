/*
 * Normalises a keyword: null becomes an empty string, and any other value is trimmed.
 */
package com.privinex.integralusermanager.utils;

/**
 * 搜索关键字处理
 */
public class SearchUtils {

    public static String getSearchStr(String search) {
        return search == null ? "" : search.trim();
    }
}
