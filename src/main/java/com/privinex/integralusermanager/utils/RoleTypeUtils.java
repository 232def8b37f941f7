/*
 * Compares the shared AppValue.roleType with fixed names. equals is called on the literal, so a
 * null role makes every check false, and at most one check can be true at a time.
 */
package com.privinex.integralusermanager.utils;

/**
 * 当前登录角色判断（AppValue.roleType：USER / MERCHANT / PROPERTY / OPERATOR）
 */
public class RoleTypeUtils {

    public static boolean isUser() {
        return "USER".equals(AppValue.roleType);
    }

    public static boolean isMerchant() {
        return "MERCHANT".equals(AppValue.roleType);
    }

    public static boolean isProperty() {
        return "PROPERTY".equals(AppValue.roleType);
    }

    public static boolean isOperator() {
        return "OPERATOR".equals(AppValue.roleType);
    }
}
