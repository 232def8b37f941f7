/*
 * Checks an address against one precompiled pattern: a local part, "@", dot-separated labels and a
 * top-level label of two or more letters; null fails.
 */
package com.privinex.integralusermanager.utils;

import java.util.regex.Pattern;

/**
 * 邮箱格式校验
 */
public class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean validate(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
